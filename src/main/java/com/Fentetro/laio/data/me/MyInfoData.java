/*
 * Parses the profile reply into an object that exposes only getters. initData reads the name,
 * intro and picture URL, turning missing or null values into empty strings, then reads both
 * recommendation numbers.
 */
package com.fentetro.laio.data.me;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的资料（9520 回包）
 */
public class MyInfoData {

    private String MasterName;
    private String MasterInfo;
    private String MasterPicURL;
    /** 推荐指数上限 */
    private double MasterMaxTuiJian;
    /** 推荐指数 */
    private double MasterTuiJian;

    public static MyInfoData initData(JSONObject o) throws JSONException {
        MyInfoData data = new MyInfoData();
        data.MasterName = o.isNull("MasterName") ? "" : o.getString("MasterName");
        data.MasterInfo = o.isNull("MasterInfo") ? "" : o.getString("MasterInfo");
        data.MasterPicURL = o.isNull("MasterPicURL") ? "" : o.getString("MasterPicURL");
        // optDouble returns 0 when the key is missing or not numeric, so a reply without these
        // fields reads as an index of 0 out of a maximum of 0.
        data.MasterMaxTuiJian = o.optDouble("MasterMaxTuiJian", 0);
        data.MasterTuiJian = o.optDouble("MasterTuiJian", 0);
        return data;
    }

    public String getMasterName() {
        return MasterName;
    }

    public String getMasterInfo() {
        return MasterInfo;
    }

    public String getMasterPicURL() {
        return MasterPicURL;
    }

    public double getMasterMaxTuiJian() {
        return MasterMaxTuiJian;
    }

    public double getMasterTuiJian() {
        return MasterTuiJian;
    }

}
