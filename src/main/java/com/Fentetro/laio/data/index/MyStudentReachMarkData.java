/*
 * Asks for a student's sign-in records and turns the reply into a list of text entries. A caller
 * sets StudentId and ObjectType and sends getMyStudentExamReachMarkData. The info array of the
 * reply goes through the static initDataList, which wraps each element's ReachMarkInfo in an Info,
 * in array order. Nothing is cached; each parse returns a new list.
 */
package com.fentetro.laio.data.index;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学员签到信息 (request and reply 8712).
 */
public class MyStudentReachMarkData {

    // {"StudentId":学员ID,"ObjectType":对象类型}
    private int StudentId;
    private int ObjectType;

    /**
     * Both ints go out as set, or as 0 when never set.
     */
    public String getMyStudentExamReachMarkData() throws JSONException {
        JSONObject data = new JSONObject();
        data.put("StudentId", StudentId);
        data.put("ObjectType", ObjectType);
        return data.toString();
    }

    public int getStudentId() {
        return StudentId;
    }

    public void setStudentId(int studentId) {
        StudentId = studentId;
    }

    public int getObjectType() {
        return ObjectType;
    }

    public void setObjectType(int objectType) {
        ObjectType = objectType;
    }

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
        private String ReachMarkInfo;

        public static Info InitData(JSONObject jbData) throws JSONException {
            Info info = new Info();
            // ReachMarkInfo is required; if any element lacks it, JSONException ends the parse and
            // the partly built list is dropped.
            info.ReachMarkInfo = jbData.getString("ReachMarkInfo");
            return info;
        }

        public String getReachMarkInfo() {
            return ReachMarkInfo;
        }

        public void setReachMarkInfo(String reachMarkInfo) {
            ReachMarkInfo = reachMarkInfo;
        }
    }
}
