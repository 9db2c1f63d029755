package com.fentetro.laio.views.myorder;

/**
 * 退款申请结果 (fastjson bean).
 */
public class MyOrdMoneyBackApplyData {
    public int Code;
    public String Content;
}
