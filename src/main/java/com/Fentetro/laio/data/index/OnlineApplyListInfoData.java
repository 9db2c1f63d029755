package com.fentetro.laio.data.index;

/**
 * One application of the online application list (fastjson bean). ApplyForStatus -1 shows
 * ApplyForCheckMsg (the reason it was refused).
 */
public class OnlineApplyListInfoData {
    public int RegfeeId;
    public int Status;
    public int ApplyForStatus;
    public String BuyerName;
    public String BuyerTel;
    public String ApplyForCheckMsg;
}
