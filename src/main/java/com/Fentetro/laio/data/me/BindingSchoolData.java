package com.fentetro.laio.data.me;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定驾校 ERP 账号（10005）：请求参数与回包
 */
public class BindingSchoolData {

    private String SchoolNum;
    private String UserName;
    private String Password;

    private int Code;
    private String Content;

    public String getApplyErpBindingData() throws JSONException {
        JSONObject o = new JSONObject();
        o.put("SchoolNum", SchoolNum);
        o.put("UserName", UserName);
        o.put("Password", Password);
        return o.toString();
    }

    public static BindingSchoolData InitData(JSONObject o) throws JSONException {
        BindingSchoolData data = new BindingSchoolData();
        data.Code = o.getInt("Code");
        data.Content = o.isNull("Content") ? "" : o.getString("Content");
        return data;
    }

    public void setSchoolNum(String schoolNum) {
        SchoolNum = schoolNum;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public int getCode() {
        return Code;
    }

    public String getContent() {
        return Content;
    }

}
