package com.fentetro.laio.data.login;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验证码类请求的回包 {"Code":0,"Content":"..."}
 */
public class RegisterSubmitData {

    private int Code;
    private String Content;

    public static RegisterSubmitData InitData(JSONObject o) throws JSONException {
        RegisterSubmitData data = new RegisterSubmitData();
        data.setCode(o.getInt("Code"));
        data.setContent(o.isNull("Content") ? "" : o.getString("Content"));
        return data;
    }

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        Code = code;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

}
