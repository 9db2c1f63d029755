package com.fentetro.laio.views.myorder;

/**
 * 支付下单结果 (fastjson bean): Code 1 with OrderNum, UrlStr and PaySum > 0 goes to Alipay.
 */
public class CreatePayURL {
    public int Code;
    public String Content;
    public String OrderNum;
    public String UrlStr;
    public double PaySum;
}
