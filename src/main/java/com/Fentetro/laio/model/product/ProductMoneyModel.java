/*
 * Holds one price entry and builds it from an org.json object, with the price and its lower and
 * upper bounds stored as floats.
 */
package com.fentetro.laio.model.product;

import org.json.JSONObject;

/**
 * 产品价格（10501 回包 PriceList 的一项）：报名类型、建议价格及可填的价格区间
 */
public class ProductMoneyModel {

    /** 报名类型 */
    private int RegType;
    /** 价格 */
    private float Price;
    /** 最低价格 */
    private float MinPrice;
    /** 最高价格 */
    private float MaxPrice;

    public static ProductMoneyModel prase(JSONObject object) {
        ProductMoneyModel model = new ProductMoneyModel();
        // optInt with no default also gives 0 for a missing RegType.
        model.setRegType(object.optInt("RegType"));
        // optDouble falls back to 0 when a key is missing or not numeric. The cast to float keeps
        // about seven significant digits, so 12.34 is stored as the nearest float.
        model.setPrice((float) object.optDouble("Price", 0));
        model.setMinPrice((float) object.optDouble("MinPrice", 0));
        model.setMaxPrice((float) object.optDouble("MaxPrice", 0));
        return model;
    }

    public int getRegType() {
        return RegType;
    }

    public void setRegType(int regType) {
        RegType = regType;
    }

    public float getPrice() {
        return Price;
    }

    public void setPrice(float price) {
        Price = price;
    }

    public float getMinPrice() {
        return MinPrice;
    }

    public void setMinPrice(float minPrice) {
        MinPrice = minPrice;
    }

    public float getMaxPrice() {
        return MaxPrice;
    }

    public void setMaxPrice(float maxPrice) {
        MaxPrice = maxPrice;
    }

}
