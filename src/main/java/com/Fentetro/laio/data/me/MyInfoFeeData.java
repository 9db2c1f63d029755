/*
 * Turns the coach fee reply into a list of Info items, each holding one fee description; the outer
 * class only hosts the static parser.
 */
package com.fentetro.laio.data.me;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 教练收费列表（9523 回包）
 */
public class MyInfoFeeData {

    public static List<Info> initDataList(JSONObject o) throws JSONException {
        List<Info> list = new ArrayList<Info>();
        // optJSONArray returns null when info is absent or not an array, and then the method
        // returns an empty list instead of null.
        JSONArray array = o.optJSONArray("info");
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            Info info = new Info();
            info.FYInfo = item.isNull("FYInfo") ? "" : item.getString("FYInfo");
            list.add(info);
        }
        return list;
    }

    public static class Info {
        /** 收费说明（HTML） */
        private String FYInfo;

        public String getFYInfo() {
            return FYInfo;
        }
    }

}
