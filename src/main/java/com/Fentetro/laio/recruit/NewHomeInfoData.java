/*
 * MasterCreditRank is a boxed Double that may be null; Balance, a primitive, starts at 0.
 */
package com.fentetro.laio.recruit;

/**
 * 首页/我的页教练信息
 */
public class NewHomeInfoData {

    public String MasterPicURL;
    public String MasterName;
    public String MasterSchoolName;
    /** 教学车型 */
    public String TrainCarType;
    /** 信用评分 */
    public Double MasterCreditRank;
    /** 余额 */
    public double Balance;

}
