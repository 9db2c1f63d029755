/*
 * Pairs a numeric Code with a configuration content string, the same Code and Content shape as
 * ProManagerDropData without its product type or project ID.
 */
package com.fentetro.laio.data.index;

import com.fentetro.laio.data.BaseData;

public class ProductEnrollViewPubData extends BaseData {
    private int Code; // 编号
    private String Content;// 配置内容

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        Code = code;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

}
