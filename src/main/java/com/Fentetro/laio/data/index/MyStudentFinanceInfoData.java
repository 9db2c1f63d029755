/*
 * Sends a student id and an object type and keeps the finance text of the reply.
 * getMyStudentFinanceInfoData serializes the two ints set on this instance. The static initData
 * builds a fresh object holding only StudentInfo, so its StudentId and ObjectType stay 0.
 */
package com.fentetro.laio.data.index;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学员财务信息 (request and reply 8709). StudentInfo is HTML text shown as is.
 */
public class MyStudentFinanceInfoData {

    // {"StudentId":学员ID,"ObjectType":对象类型}
    private int StudentId;
    private int ObjectType;

    /**
     * Fields that were never set are sent as 0, since both are primitive ints.
     */
    public String getMyStudentFinanceInfoData() throws JSONException {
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

    // {"StudentInfo":"信息"}
    private String StudentInfo;

    /**
     * "StudentInfo" is required; a missing key throws JSONException.
     */
    public static MyStudentFinanceInfoData initData(JSONObject jbData) throws JSONException {
        // A new instance is returned on each call; the object that built the request is not filled
        // in.
        MyStudentFinanceInfoData data = new MyStudentFinanceInfoData();
        data.StudentInfo = jbData.getString("StudentInfo");
        return data;
    }

    public String getStudentInfo() {
        return StudentInfo;
    }

    public void setStudentInfo(String studentInfo) {
        StudentInfo = studentInfo;
    }
}
