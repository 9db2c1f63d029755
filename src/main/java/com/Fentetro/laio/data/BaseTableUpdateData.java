/*
 * Parses the server's list of per-table update times. The static initData turns each element of
 * the info array into an UpdateInfo holding its ConfType and UpdateTime. The top-level ConfType
 * and UpdateTime are used only by getBaseTableUpdateData for serializing, and parsing does not
 * fill them.
 */
package com.fentetro.laio.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地数据表更新时间 实体类
 */
public class BaseTableUpdateData {
    private int ConfType;
    private String UpdateTime;

    public List<UpdateInfo> info = new ArrayList<UpdateInfo>();

    public int getConfType() {
        return ConfType;
    }

    public void setConfType(int confType) {
        ConfType = confType;
    }

    public String getUpdateTime() {
        return UpdateTime;
    }

    public void setUpdateTime(String updateTime) {
        UpdateTime = updateTime;
    }

    public String getBaseTableUpdateData() throws JSONException {
        JSONObject jso = new JSONObject();
        jso.put("ConfType", this.ConfType);
        jso.put("UpdateTime", this.UpdateTime);
        return jso.toString();
    }

    /**
     * One bad entry fails the whole list: JSONException is thrown when info is missing or any
     * element lacks an int ConfType or a string UpdateTime.
     */
    public static BaseTableUpdateData initData(JSONObject jso) throws JSONException {
        BaseTableUpdateData jsod = new BaseTableUpdateData();
        JSONArray ArrayTemp = jso.getJSONArray("info");
        for (int i = 0; i < ArrayTemp.length(); i++) {
            jsod.info.add(UpdateInfo.initData(ArrayTemp.getJSONObject(i)));
        }
        return jsod;
    }


    /**
     * One element of the info array, pairing a table type number with its update time string.
     */
    public static class UpdateInfo {
        private int ConfType;
        private String UpdateTime;

        public static UpdateInfo initData(JSONObject jso) throws JSONException {
            UpdateInfo jsod = new UpdateInfo();
            jsod.ConfType = jso.getInt("ConfType");
            jsod.UpdateTime = jso.getString("UpdateTime");
            return jsod;
        }

        public int getConfType() {
            return ConfType;
        }

        public void setConfType(int confType) {
            ConfType = confType;
        }

        public String getUpdateTime() {
            return UpdateTime;
        }

        public void setUpdateTime(String updateTime) {
            UpdateTime = updateTime;
        }
    }


}
