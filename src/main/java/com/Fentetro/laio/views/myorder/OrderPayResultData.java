package com.fentetro.laio.views.myorder;

/**
 * 支付结果 (fastjson bean).
 */
public class OrderPayResultData {
    public int Code;
    public String Content;
}
