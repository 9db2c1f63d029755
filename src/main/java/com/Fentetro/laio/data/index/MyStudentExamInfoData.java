/*
 * Builds the request for one student's exam records and parses the reply. A caller sets StudentId
 * and ObjectType and sends the string from getMyStudentExamInfoData. The reply's info array goes
 * through initDataList, which turns each element into an Info holding a test date, subject and
 * grade as text. The request side is instance state, while parsing is static and creates new
 * objects on each call, so the two halves share nothing.
 */
package com.fentetro.laio.data.index;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学员考试信息 (request and reply 8710).
 */
public class MyStudentExamInfoData {

    // {"StudentId":学员ID,"ObjectType":对象类型}
    private int StudentId;
    private int ObjectType;

    /**
     * Both ints are always sent; an id that was never set goes out as 0.
     */
    public String getMyStudentExamInfoData() throws JSONException {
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
        private String TestDate;
        private String TestSub;
        private String Grade;

        public static Info InitData(JSONObject jbData) throws JSONException {
            Info info = new Info();
            // All three keys are required; one missing key in any element throws JSONException,
            // and no list is returned.
            info.TestDate = jbData.getString("TestDate");
            info.TestSub = jbData.getString("TestSub");
            info.Grade = jbData.getString("Grade");
            return info;
        }

        public String getTestDate() {
            return TestDate;
        }

        public void setTestDate(String testDate) {
            TestDate = testDate;
        }

        public String getTestSub() {
            return TestSub;
        }

        public void setTestSub(String testSub) {
            TestSub = testSub;
        }

        public String getGrade() {
            return Grade;
        }

        public void setGrade(String grade) {
            Grade = grade;
        }
    }
}
