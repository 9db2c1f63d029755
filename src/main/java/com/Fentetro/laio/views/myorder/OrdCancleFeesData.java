package com.fentetro.laio.views.myorder;

/**
 * 取消订单费用说明 (fastjson bean); Url holds the HTML text.
 */
public class OrdCancleFeesData {
    public String Url;
}
