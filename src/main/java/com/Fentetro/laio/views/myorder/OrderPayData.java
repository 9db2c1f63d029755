package com.fentetro.laio.views.myorder;

/**
 * 收银台信息 (fastjson bean). PayWay 0 pays with coupons and balance; the IC fields are the
 * class-hour card.
 */
public class OrderPayData {
    public String OrderNum;
    public double PaySum;
    public int PayWay;
    public int LaioTickectEnabled;
    public double LaioBalance;
    public int ICTimes;
    public double ICBalance;
    public String ICInfo;
}
