package com.fentetro.laio.activity.productdetails;

import java.util.List;

/**
 * 报名产品详情 (fastjson bean, reply 10514). SalePriceMax is null when the product has one price.
 */
public class EnrollProData {
    public int Id;
    public String Name;
    public String CoachName;
    public String CarPicUrl;
    /**
     * 订金
     */
    public Double Deposit;
    public Double SalePrice;
    public Double SalePriceMax;
    /**
     * 已教学人数
     */
    public int DealNo;
    public int RegType;
    /**
     * 产品简介 (HTML)
     */
    public String Intro;
    public List<VasData> VasList;
    public List<AddrRegData> AddrRegList;
}
