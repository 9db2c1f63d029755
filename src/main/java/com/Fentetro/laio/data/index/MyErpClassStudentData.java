/*
 * Turns the info array of a reply into a list of Info rows, each a student type code with its name
 * and head count. initDataList walks the array in order and passes each element to Info.InitData,
 * so the list keeps the server's order. No state is kept between calls.
 */
package com.fentetro.laio.data.index;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ERP学员分类 (reply 8705): one row per student type with its name and count.
 */
public class MyErpClassStudentData {

    /**
     * Reads the "info" array; a missing key throws JSONException.
     */
    public static List<Info> initDataList(JSONObject jbData) throws JSONException {
        List<Info> list = new ArrayList<Info>();
        JSONArray array = jbData.getJSONArray("info");
        for (int i = 0; i < array.length(); i++) {
            list.add(Info.InitData(array.getJSONObject(i)));
        }
        return list;
    }

    public static class Info {
        // "StudentType":学员类型, "StudentTypeName":"类型名称", "StudentNo":人数
        private int StudentType;
        private String StudentTypeName;
        private int StudentNo;

        public static Info InitData(JSONObject jbData) throws JSONException {
            Info info = new Info();
            // StudentType is required: getInt throws JSONException when it is missing, which
            // aborts the whole list.
            info.StudentType = jbData.getInt("StudentType");
            // The name and count are optional: optString gives an empty string and optInt gives 0
            // when the key is absent, so such a row still appears with a blank name and a zero
            // count.
            info.StudentTypeName = jbData.optString("StudentTypeName");
            info.StudentNo = jbData.optInt("StudentNo");
            return info;
        }

        public int getStudentType() {
            return StudentType;
        }

        public void setStudentType(int studentType) {
            StudentType = studentType;
        }

        public String getStudentTypeName() {
            return StudentTypeName;
        }

        public void setStudentTypeName(String studentTypeName) {
            StudentTypeName = studentTypeName;
        }

        public int getStudentNo() {
            return StudentNo;
        }

        public void setStudentNo(int studentNo) {
            StudentNo = studentNo;
        }
    }
}
