/*
 * Public-field record of one acceptance outcome for a person: name, ID card number, car type,
 * result, fail reason and date. It extends BaseData.
 */
package com.fentetro.laio.data;

public class CheGuanBanJieInfoData extends BaseData{

    public String Name;
    public String IDCardNum;
    public String CarType;
    public String AcceptResult;
    public String FailReason;
    public String AcceptDate;
}
