package com.fentetro.laio.data.login;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取短信验证码的请求参数
 */
public class RegisterGetAuthCodeData {

    private String Mobile;
    private int MobileType;
    private int VerifyType;
    private int ObjectType;

    public String getAuthCodeData() throws JSONException {
        JSONObject o = new JSONObject();
        o.put("Mobile", Mobile);
        o.put("MobileType", MobileType);
        o.put("VerifyType", VerifyType);
        o.put("ObjectType", ObjectType);
        return o.toString();
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public int getMobileType() {
        return MobileType;
    }

    public void setMobileType(int mobileType) {
        MobileType = mobileType;
    }

    public int getVerifyType() {
        return VerifyType;
    }

    public void setVerifyType(int verifyType) {
        VerifyType = verifyType;
    }

    public int getObjectType() {
        return ObjectType;
    }

    public void setObjectType(int objectType) {
        ObjectType = objectType;
    }

}
