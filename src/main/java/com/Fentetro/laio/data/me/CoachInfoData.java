package com.fentetro.laio.data.me;

/**
 * 教练信息
 */
public class CoachInfoData {

    public String MasterPicURL;
    public String MasterAccount;
    public String MasterName;
    public String MasterPhone;
    /** 教练简介（以 &lt;br&gt; 分行） */
    public String MasterInfo;
    /** 证件信息（以 &lt;br&gt; 分行） */
    public String CardInfo;
    /** 推荐指数 */
    public int MasterRecommendIndex;

}
