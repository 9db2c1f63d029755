package com.fentetro.laio.data.me;

/**
 * 订单分组及数量
 */
public class OrdGrpData {

    /** 分组代码 */
    public int GroupDM;
    /** 数量 */
    public int Quantity;

}
