package com.fentetro.laio.views.myorder;

/**
 * 取消订单结果 (fastjson bean).
 */
public class OrdCancleData {
    public int Code;
    public String Content;
}
