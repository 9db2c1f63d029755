/*
 * Public-field holder for one order's details: ids, times kept as strings, the amount, several
 * integer status codes, remaining training minutes and the buyer's contact. Unlike the list rows,
 * it is not Serializable.
 */
package com.fentetro.laio.data.me;

/**
 * 订单详情（10577 回包）
 */
public class OrdDetailsData {

    public int Id;
    public String Num;
    public String OrderTime;
    public String ProPicUrl;
    public double DealSum;
    public String Name;
    public String ViewOrder;
    public String ViewPro;
    public int OrderType;
    public int Status;
    public int StatusAccepted;
    public int StatusTrain;
    public int TrainType;
    public int DepositStatus;
    public int TrainRemainMin;
    public String BuyerName;
    public String BuyerTel;
    public String DeadTime;
    public String CoachUserUUID;
    public String StartTime;
    public String CarType;

}
