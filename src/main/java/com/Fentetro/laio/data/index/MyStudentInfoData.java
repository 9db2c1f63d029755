/*
 * Requests a student's basic information by StudentId and ObjectType and holds the reply: the info
 * text, a picture URL and a user name. getMyStudentInfoData serializes the two ints of this
 * instance. initData builds a separate object from the reply, so request and reply fields are
 * never in one instance unless a caller copies them.
 */
package com.fentetro.laio.data.index;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学员基本信息 (request and reply 8707). StudentInfo is HTML text shown as is.
 */
public class MyStudentInfoData {

    // {"StudentId":学员ID,"ObjectType":对象类型}
    private int StudentId;
    private int ObjectType;

    public String getMyStudentInfoData() throws JSONException {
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

    // {"StudentInfo":"信息", "StuPicURL":"", "Username":""}
    private String StudentInfo;
    private String StuPicURL;
    private String Username;

    /**
     * "StudentInfo" is required; a missing key throws JSONException.
     */
    public static MyStudentInfoData initData(JSONObject jbData) throws JSONException {
        MyStudentInfoData data = new MyStudentInfoData();
        data.StudentInfo = jbData.getString("StudentInfo");
        // StuPicURL and Username are optional: optString with a null fallback leaves them null
        // when the key is absent, so callers see null here rather than an empty string, unlike the
        // required StudentInfo.
        data.StuPicURL = jbData.optString("StuPicURL", null);
        data.Username = jbData.optString("Username", null);
        return data;
    }

    public String getStudentInfo() {
        return StudentInfo;
    }

    public void setStudentInfo(String studentInfo) {
        StudentInfo = studentInfo;
    }

    public String getStuPicURL() {
        return StuPicURL;
    }

    public void setStuPicURL(String stuPicURL) {
        StuPicURL = stuPicURL;
    }

    public String getUsername() {
        return Username;
    }

    public void setUsername(String username) {
        Username = username;
    }
}
