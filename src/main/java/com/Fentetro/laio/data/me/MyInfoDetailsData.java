/*
 * Parses the coach's detailed introduction with initData, which turns a missing or null MasterInfo
 * into an empty string, so parsed objects never return null from the getter.
 */
package com.fentetro.laio.data.me;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 教练详细介绍
 */
public class MyInfoDetailsData {

    private String MasterInfo;

    public static MyInfoDetailsData initData(JSONObject o) throws JSONException {
        MyInfoDetailsData data = new MyInfoDetailsData();
        data.MasterInfo = o.isNull("MasterInfo") ? "" : o.getString("MasterInfo");
        return data;
    }

    public String getMasterInfo() {
        return MasterInfo;
    }

}
