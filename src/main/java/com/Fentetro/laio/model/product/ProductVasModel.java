/*
 * Extends ProductVASData with a checked flag and builds instances from org.json; prase never sets
 * checked, so every parsed item starts unchecked.
 */
package com.fentetro.laio.model.product;

import com.fentetro.laio.data.index.ProductVASData;

import org.json.JSONObject;

/**
 * 增值服务（10497 回包 VasList 的一项）：即 ProductVASData，另记发布页上是否选中
 */
public class ProductVasModel extends ProductVASData {

    private static final long serialVersionUID = 1L;

    /** 发布页上是否选中（本地状态） */
    private boolean checked;

    public static ProductVasModel prase(JSONObject object) {
        ProductVasModel model = new ProductVasModel();
        // optString gives an empty string rather than null for a missing key, and turns a numeric
        // Id into its text form.
        model.setId(object.optString("Id"));
        model.setName(object.optString("Name"));
        model.setContent(object.optString("Content"));
        model.setPrice((float) object.optDouble("Price", 0));
        model.setClassType(object.optInt("ClassType"));
        return model;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

}
