/*
 * Carries one student operation as a request and its reply. Setters fill the request fields, and
 * getYueKaoStudentOperationData turns them into a JSON string. The static initData builds a fresh
 * instance from the reply and sets only the result fields, so its request fields stay at their
 * defaults. The caller reads the outcome from the returned instance, not from the one it sent.
 */
package com.fentetro.laio.data.index;

import org.json.JSONException;
import org.json.JSONObject;

public class YueKaoStudentOperationData
{
    private String KeMu;
    private String Ground;
    private String BatchDate;
    private String CarType;
    private int StudentId;
    private int Operation;


    /**
     * Holds the StudentId echoed in the reply; the request StudentId field is separate and stays 0
     * on instances built by initData.
     */
    private int StudentIdResult;
    private boolean IsSuccess;
    private String FailMsg;//失败原因
    private String Topmsg;//消息提示

    /**
     * 字段说明      类型说明
     * KeMu          考试科目
     * Ground        考试场地
     * BatchDate     考试日期
     * CarType       车型名称
     * StudentId     学员ID
     * Operation     操作类
     */
    public String getYueKaoStudentOperationData() throws JSONException
    {
        // StudentId and Operation are ints and are sent as 0 if never set; null String fields are
        // dropped from the object by put.
        JSONObject dataJson = new JSONObject();
        dataJson.put("KeMu", KeMu);
        dataJson.put("BatchDate", BatchDate);
        dataJson.put("CarType", CarType);
        dataJson.put("StudentId", StudentId);
        dataJson.put("Ground", Ground);
        dataJson.put("Operation", Operation);
        return dataJson.toString();
    }

    /**
     * Reads only the result keys and ignores anything else in the reply.
     */
    public static YueKaoStudentOperationData initData(JSONObject dataJson) throws JSONException
    {
        YueKaoStudentOperationData info = new YueKaoStudentOperationData();

        // All four keys are required; any missing one throws JSONException and no instance is
        // returned.
        info.StudentIdResult = dataJson.getInt("StudentId");
        info.IsSuccess = dataJson.getBoolean("IsSuccess");
        info.FailMsg = dataJson.getString("FailMsg");
        info.Topmsg = dataJson.getString("Topmsg");
        return info;
    }


    public String getKeMu()
    {
        return KeMu;
    }

    public void setKeMu(String keMu)
    {
        KeMu = keMu;
    }

    public String getGround()
    {
        return Ground;
    }

    public void setGround(String ground)
    {
        Ground = ground;
    }

    public String getBatchDate()
    {
        return BatchDate;
    }

    public void setBatchDate(String batchDate)
    {
        BatchDate = batchDate;
    }

    public String getCarType()
    {
        return CarType;
    }

    public void setCarType(String carType)
    {
        CarType = carType;
    }

    public int getStudentId()
    {
        return StudentId;
    }

    public void setStudentId(int studentId)
    {
        StudentId = studentId;
    }

    public int getOperation()
    {
        return Operation;
    }

    public void setOperation(int operation)
    {
        Operation = operation;
    }

    public int getStudentIdResult()
    {
        return StudentIdResult;
    }

    public void setStudentIdResult(int studentIdResult)
    {
        StudentIdResult = studentIdResult;
    }

    public boolean isIsSuccess()
    {
        return IsSuccess;
    }

    public void setIsSuccess(boolean isSuccess)
    {
        IsSuccess = isSuccess;
    }

    public String getFailMsg()
    {
        return FailMsg;
    }

    public void setFailMsg(String failMsg)
    {
        FailMsg = failMsg;
    }

    public String getTopmsg()
    {
        return Topmsg;
    }

    public void setTopmsg(String topmsg)
    {
        Topmsg = topmsg;
    }
}
