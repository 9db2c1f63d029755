package com.fentetro.laio.data.index;

/**
 * 销售情况 (fastjson bean): Times is the period text, Status its state (-2 已过期 …).
 */
public class SaleStatusData {
    public String Times;
    public int Status;
}
