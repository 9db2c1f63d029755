/*
 * Holds one configuration entry keyed by Code that ties a content string to a product type and a
 * project, as plain fields with accessors and no checks.
 */
package com.fentetro.laio.data.index;

import com.fentetro.laio.data.BaseData;

public class ProManagerDropData extends BaseData {
    /*
     * drop
     * Code
     * ProType 产品类型 1课程叠加 2星级服务 3辅导产品 4学时卡 5计时卡 
     * ProId 项目ID 
     * Content 配置内容 
     */
    private int Code;
    private int ProType;
    /**
     * Labelled with the same project-ID meaning as the Id of ProManagerData, so records of the two
     * classes can be matched by this value.
     */
    private int ProId;
    private String Content;

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        Code = code;
    }

    public int getProType() {
        return ProType;
    }

    public void setProType(int proType) {
        ProType = proType;
    }

    public int getProId() {
        return ProId;
    }

    public void setProId(int proId) {
        ProId = proId;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

}
