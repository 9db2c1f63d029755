/*
 * Carries a login in both directions: the server's 4096 reply with the session key and user
 * details, and the request fields that are saved locally and replayed. parseLoginData restores the
 * request side from the JSON that getLoginData wrote, and getLoginData turns it back into the 4096
 * request. InitData fills the reply side, plus Username, Userpassword and UserToken when the reply
 * carries them. Whatever a parser does not read stays null, or 0 for CoachType.
 */
package com.fentetro.laio.data.login;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * 登录数据：4096 登录回包（Key、Session、用户信息）及本地保存的登录请求（用户名、密码、设备信息），
 * 后者由 getLoginData 重新生成 4096 请求
 */
public class LoginData implements Serializable {

    /**
     * Kept fixed so instances serialized with this class still read back; changing it makes
     * earlier serialized copies fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    // 回包
    private String Key;
    /**
     * Key and Session come only from the reply and are not written by getLoginData, so they are
     * absent from an object rebuilt by parseLoginData.
     */
    private String Session;
    private String UserPhone;
    private String UserERPName;
    private String UserERPDanwei;
    private String UserUUID;
    private int CoachType;

    // 请求
    private String Username;
    private String Userpassword;
    private String Type;
    private String Danwei;
    private String Ver;
    private String PhoneManufacturers;
    private String PhoneModel;
    private String SystemVersion;
    private String SystemType;
    /**
     * UserToken appears in both directions: read from the reply by InitData and sent by
     * getLoginData.
     */
    private String UserToken;
    private String GUID;

    /**
     * 解析 4096 登录回包
     */
    public static LoginData InitData(JSONObject o) throws JSONException {
        LoginData data = new LoginData();
        // optString and optInt do not throw: a missing key gives an empty string, or 0 for
        // CoachType.
        data.setKey(o.optString("Key"));
        data.setSession(o.optString("Session"));
        data.setUserPhone(o.optString("UserPhone"));
        data.setUserERPName(o.optString("UserERPName"));
        data.setUserERPDanwei(o.optString("UserERPDanwei"));
        data.setUserUUID(o.optString("UserUUID"));
        data.setCoachType(o.optInt("CoachType"));
        // These three are set only when present and not JSON null; otherwise they stay null rather
        // than becoming empty strings.
        if (!o.isNull("Username")) {
            data.setUsername(o.getString("Username"));
        }
        if (!o.isNull("Userpassword")) {
            data.setUserpassword(o.getString("Userpassword"));
        }
        if (!o.isNull("UserToken")) {
            data.setUserToken(o.getString("UserToken"));
        }
        return data;
    }

    /**
     * 解析本地保存的登录请求（getLoginData 的内容）
     */
    public static LoginData parseLoginData(JSONObject o) throws JSONException {
        LoginData data = new LoginData();
        // Each key is optional: missing or JSON null becomes a null field, which matches
        // getLoginData dropping null fields, so a saved request round-trips with the same keys.
        data.setUsername(o.isNull("Username") ? null : o.getString("Username"));
        data.setUserpassword(o.isNull("Userpassword") ? null : o.getString("Userpassword"));
        data.setType(o.isNull("Type") ? null : o.getString("Type"));
        data.setDanwei(o.isNull("Danwei") ? null : o.getString("Danwei"));
        data.setVer(o.isNull("Ver") ? null : o.getString("Ver"));
        data.setPhoneManufacturers(o.isNull("PhoneManufacturers") ? null : o.getString("PhoneManufacturers"));
        data.setPhoneModel(o.isNull("PhoneModel") ? null : o.getString("PhoneModel"));
        data.setSystemVersion(o.isNull("SystemVersion") ? null : o.getString("SystemVersion"));
        data.setSystemType(o.isNull("SystemType") ? null : o.getString("SystemType"));
        data.setUserToken(o.isNull("UserToken") ? null : o.getString("UserToken"));
        data.setGUID(o.isNull("GUID") ? null : o.getString("GUID"));
        return data;
    }

    /**
     * 4096 登录请求
     */
    public String getLoginData() throws JSONException {
        JSONObject o = new JSONObject();
        // JSONObject.put removes the key when the value is null, so unset fields are left out of
        // the request instead of sent as null. The reply fields Key, Session and the user details
        // are never part of it.
        o.put("Username", Username);
        o.put("Userpassword", Userpassword);
        o.put("Type", Type);
        o.put("Danwei", Danwei);
        o.put("Ver", Ver);
        o.put("PhoneManufacturers", PhoneManufacturers);
        o.put("PhoneModel", PhoneModel);
        o.put("SystemVersion", SystemVersion);
        o.put("SystemType", SystemType);
        o.put("UserToken", UserToken);
        o.put("GUID", GUID);
        return o.toString();
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        Key = key;
    }

    public String getSession() {
        return Session;
    }

    public void setSession(String session) {
        Session = session;
    }

    public String getUserPhone() {
        return UserPhone;
    }

    public void setUserPhone(String userPhone) {
        UserPhone = userPhone;
    }

    public String getUserERPName() {
        return UserERPName;
    }

    public void setUserERPName(String userERPName) {
        UserERPName = userERPName;
    }

    public String getUserERPDanwei() {
        return UserERPDanwei;
    }

    public void setUserERPDanwei(String userERPDanwei) {
        UserERPDanwei = userERPDanwei;
    }

    public String getUserUUID() {
        return UserUUID;
    }

    public void setUserUUID(String userUUID) {
        UserUUID = userUUID;
    }

    public int getCoachType() {
        return CoachType;
    }

    public void setCoachType(int coachType) {
        CoachType = coachType;
    }

    public String getUsername() {
        return Username;
    }

    public void setUsername(String username) {
        Username = username;
    }

    public String getUserpassword() {
        return Userpassword;
    }

    public void setUserpassword(String userpassword) {
        Userpassword = userpassword;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getDanwei() {
        return Danwei;
    }

    public void setDanwei(String danwei) {
        Danwei = danwei;
    }

    public String getVer() {
        return Ver;
    }

    public void setVer(String ver) {
        Ver = ver;
    }

    public String getPhoneManufacturers() {
        return PhoneManufacturers;
    }

    public void setPhoneManufacturers(String phoneManufacturers) {
        PhoneManufacturers = phoneManufacturers;
    }

    public String getPhoneModel() {
        return PhoneModel;
    }

    public void setPhoneModel(String phoneModel) {
        PhoneModel = phoneModel;
    }

    public String getSystemVersion() {
        return SystemVersion;
    }

    public void setSystemVersion(String systemVersion) {
        SystemVersion = systemVersion;
    }

    public String getSystemType() {
        return SystemType;
    }

    public void setSystemType(String systemType) {
        SystemType = systemType;
    }

    public String getUserToken() {
        return UserToken;
    }

    public void setUserToken(String userToken) {
        UserToken = userToken;
    }

    public String getGUID() {
        return GUID;
    }

    public void setGUID(String GUID) {
        this.GUID = GUID;
    }

}
