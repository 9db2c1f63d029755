package com.fentetro.laio.recruit;

/**
 * Statistics of one old student (fastjson bean): 已返款 DoneAmount, 待奖励 WaitAmount.
 */
public class StatisticsData {
    public String StuName;
    public double DoneAmount;
    public double WaitAmount;
    public String StuUUID;
}
