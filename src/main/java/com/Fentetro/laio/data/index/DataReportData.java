package com.fentetro.laio.data.index;

/**
 * 数据报表 (fastjson bean): 成交金额, 订单数, 学员数, 成交课时.
 */
public class DataReportData {
    public double DealTotal;
    public int OrderNo;
    public int StuNo;
    public int DealTimes;
}
