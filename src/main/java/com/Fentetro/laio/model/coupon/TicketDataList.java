package com.fentetro.laio.model.coupon;

/**
 * 优惠券（10640 回包 TicketList 的一项）
 */
public class TicketDataList {

    public String TicketReleaseUUID;
    public String TicketName;
    /** 面值（元） */
    public String TicketValue;
    /** 使用说明 */
    public String TicketContent;
    /** 适用产品 */
    public String TicketPro;
    /** 每人最多发放张数 */
    public int PerMaxQuantity;

}
