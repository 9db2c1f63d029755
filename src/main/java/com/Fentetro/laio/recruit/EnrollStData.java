package com.fentetro.laio.recruit;

/**
 * One enrollment brought by an old student (fastjson bean). IsReward tells whether AwardAmount
 * was paid.
 */
public class EnrollStData {
    public String OrderName;
    public int IsReward;
    public double AwardAmount;
    public String OrderNum;
    public String OrderPayName;
    public String StuName;
    public String BuyerName;
    public double DealSum;
    public String OrderTime;
}
