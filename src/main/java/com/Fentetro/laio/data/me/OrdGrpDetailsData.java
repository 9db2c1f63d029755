/*
 * Serializable list row for a grouped order, with status codes, an HTML view and the buyer's
 * phone; InviteCanRegister is boxed, so it can be null.
 */
package com.fentetro.laio.data.me;

import java.io.Serializable;

/**
 * 分组订单列表项
 */
public class OrdGrpDetailsData implements Serializable {

    private static final long serialVersionUID = 1L;

    public int Id;
    public int OrderType;
    public int Status;
    public int StatusAccepted;
    public int StatusTrain;
    /** 是否可邀请报名（1 可以） */
    public Integer InviteCanRegister;
    /** 列表显示内容（HTML） */
    public String View;
    public String BuyerTel;

}
