/*
 * Serves both sides of the feedback exchange. The setters fill the device and content fields, and
 * getFanKuiSubmitData turns them into the JSON request string. initData builds a separate instance
 * from the reply, holding Code, Content and MsgContent. Request and reply fields share the class
 * but not an instance, because initData always creates a fresh object.
 */
package com.fentetro.laio.data.me;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 软件意见反馈提交（5456）：请求参数与回包
 */
public class FanKuiSubmitData {

    private int SoftVersion;
    private String SystemType;
    private String SystemVersion;
    private String PhoneManufacturers;
    private String PhoneModel;
    private int ObjectType;
    private String Content;

    private int Code;
    private String ResultContent;
    private String MsgContent;

    /**
     * String fields left unset are null, and JSONObject.put with a null value removes the key, so
     * those fields are left out of the request instead of being sent as null; unset ints are sent
     * as 0.
     */
    public String getFanKuiSubmitData() throws JSONException {
        JSONObject o = new JSONObject();
        o.put("SoftVersion", SoftVersion);
        o.put("SystemType", SystemType);
        o.put("SystemVersion", SystemVersion);
        o.put("PhoneManufacturers", PhoneManufacturers);
        o.put("PhoneModel", PhoneModel);
        o.put("ObjectType", ObjectType);
        o.put("Content", Content);
        return o.toString();
    }

    public static FanKuiSubmitData initData(JSONObject o) throws JSONException {
        FanKuiSubmitData data = new FanKuiSubmitData();
        // getInt throws JSONException if Code is missing or not numeric, so a reply without Code
        // aborts parsing.
        data.Code = o.getInt("Code");
        // The reply's Content goes into ResultContent so it does not overwrite the request's
        // Content field; a missing or null Content becomes an empty string.
        data.ResultContent = o.isNull("Content") ? "" : o.getString("Content");
        // 提示信息取 MsgContent，没有时用 Content
        data.MsgContent = o.isNull("MsgContent") ? data.ResultContent : o.getString("MsgContent");
        return data;
    }

    public void setSoftVersion(int softVersion) {
        SoftVersion = softVersion;
    }

    public void setSystemType(String systemType) {
        SystemType = systemType;
    }

    public void setSystemVersion(String systemVersion) {
        SystemVersion = systemVersion;
    }

    public void setPhoneManufacturers(String phoneManufacturers) {
        PhoneManufacturers = phoneManufacturers;
    }

    public void setPhoneModel(String phoneModel) {
        PhoneModel = phoneModel;
    }

    public void setObjectType(int objectType) {
        ObjectType = objectType;
    }

    public void setContent(String content) {
        Content = content;
    }

    public int getCode() {
        return Code;
    }

    /**
     * 回包的提示信息
     */
    public String getMsgContent() {
        return MsgContent;
    }

    /**
     * 回包的 Content
     */
    public String getContent() {
        return ResultContent;
    }

}
