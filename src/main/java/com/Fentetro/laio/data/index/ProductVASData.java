/*
 * Holds one value-added product as plain fields with accessors and no logic; ProductVASListData
 * collects these in its VasList.
 */
package com.fentetro.laio.data.index;

import com.fentetro.laio.data.BaseData;

/**
 * 增值产品数据
 */
public class ProductVASData extends BaseData {
    /**
     * Unlike the int Id of ProManagerData, this Id is a String, so compare values with equals
     * rather than ==.
     */
    private String Id;
    private String Name;
    private String Content;
    private float Price;
    private int ClassType;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public float getPrice() {
        return Price;
    }

    public void setPrice(float price) {
        Price = price;
    }

    public int getClassType() {
        return ClassType;
    }

    public void setClassType(int classType) {
        ClassType = classType;
    }

}
