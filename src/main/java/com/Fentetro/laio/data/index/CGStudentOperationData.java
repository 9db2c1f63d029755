package com.fentetro.laio.data.index;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车管预约操作 (request and reply 8964). The reply (StudentId, IsSuccess, FailMsg, Topmsg) is the
 * one of YueKaoStudentOperationData; the request carries no KeMu or Ground and sends the student
 * id as a string.
 */
public class CGStudentOperationData extends YueKaoStudentOperationData
{
    private String StudentId;

    /**
     * BatchDate, CarType, StudentId and Operation.
     */
    public String getCGStudentOperationData() throws JSONException
    {
        JSONObject dataJson = new JSONObject();
        dataJson.put("BatchDate", getBatchDate());
        dataJson.put("CarType", getCarType());
        dataJson.put("StudentId", StudentId);
        dataJson.put("Operation", getOperation());
        return dataJson.toString();
    }

    /**
     * Only the reply fields are set. All four keys are required.
     */
    public static CGStudentOperationData initData(JSONObject dataJson) throws JSONException
    {
        CGStudentOperationData info = new CGStudentOperationData();
        info.setStudentIdResult(dataJson.getInt("StudentId"));
        info.setIsSuccess(dataJson.getBoolean("IsSuccess"));
        info.setFailMsg(dataJson.getString("FailMsg"));
        info.setTopmsg(dataJson.getString("Topmsg"));
        return info;
    }

    public void setStudentId(String studentId)
    {
        StudentId = studentId;
    }
}
