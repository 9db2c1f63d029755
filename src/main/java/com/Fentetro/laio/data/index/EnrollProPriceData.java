package com.fentetro.laio.data.index;

/**
 * 报名产品价格 (fastjson bean): RegType 0 一费制, otherwise 先学后付; SalePrice 售价.
 */
public class EnrollProPriceData {
    public int RegType;
    public double SalePrice;
}
