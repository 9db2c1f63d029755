/*
 * Parses the coach's training-ground description with initData; a missing or null
 * MasterChangdiInfo becomes an empty string, so parsed objects give empty text instead of null.
 */
package com.fentetro.laio.data.me;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 教练场地介绍
 */
public class MyInfoPlaceData {

    private String MasterChangdiInfo;

    public static MyInfoPlaceData initData(JSONObject o) throws JSONException {
        MyInfoPlaceData data = new MyInfoPlaceData();
        data.MasterChangdiInfo = o.isNull("MasterChangdiInfo") ? "" : o.getString("MasterChangdiInfo");
        return data;
    }

    public String getMasterChangdiInfo() {
        return MasterChangdiInfo;
    }

}
