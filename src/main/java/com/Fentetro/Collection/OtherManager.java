/*
 * Builds a JSON record holding the user id, an optional account, the app key, device identifiers,
 * a fixed version string and a signature. It then either posts the record to the user-id endpoint
 * or saves it locally for later. The constructor used decides which of userid and account are set,
 * and any left unset stay null in the record. postUserId and postUserInfo each build their record
 * and stop if the app key is empty. They post at once only when the report policy is REALTIME and
 * the network is available, and otherwise write the record to the useridInfo file. After a post,
 * the record is saved only when the server returns flag -4; a null reply, other negative flags and
 * success all drop it.
 */
package com.Fentetro.Collection;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

class OtherManager {
    private final String tag = "OtherManager";
    /**
     * Appended to BiConstants.urlPrefix; both postUserId and postUserInfo post to this same path.
     */
    private final String USERID_URL = "/rain/postUserid";
    private String userid;
    private Context context;
    private String account;

    public OtherManager(Context context) {
        this.context = context;
    }

    public OtherManager(Context context, String strUserId) {
        this.context = context;
        userid = strUserId;
    }

    public OtherManager(Context context, String strUserId, String strAccount) {
        this.context = context;
        userid = strUserId;
        account = strAccount;
    }

    /**
     * Each field name is produced by Base64Util.decodeString with the context. If a put throws
     * JSONException, filling stops at that key, the error is logged, and the partly filled object
     * is still returned.
     */
    private JSONObject prepareUserIDJSON() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(Base64Util.decodeString("oLg8sB==", context), DeviceInfo.getDeviceTime());
            jsonObject.put(Base64Util.decodeString("tuQ5r+wY", context), CommonUtil.getAppKey(context));
            jsonObject.put(Base64Util.decodeString("ouEgpfgh", context), userid);
            jsonObject.put(Base64Util.decodeString("sLw+rvEgrvB=", context), DeviceInfo.getDeviceId());
            jsonObject.put(Base64Util.decodeString("rv02rB==", context), DeviceInfo.getIMSI());
            jsonObject.put(Base64Util.decodeString("rv0grB==", context), DeviceInfo.getDeviceIMEI());
            // The version value is a fixed literal here, not read from the app.
            jsonObject.put(Base64Util.decodeString("p+Aau/sgpl==", context), "0.0.5");
            // The signature is computed by generateSign over the app key and device id, and both
            // of those are also sent as separate fields.
            jsonObject.put(Base64Util.decodeString("p+geql==", context), CommonUtil.generateSign(CommonUtil.getAppKey(context), DeviceInfo.getDeviceId()));
        } catch (JSONException e) {
            BiLog.e(tag, e.toString());
        }
        return jsonObject;
    }

    private JSONObject prepareUserInfoJSON() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(Base64Util.decodeString("ouEgpfgh", context), userid);
            // Differs from prepareUserIDJSON by adding the account field; the other fields and
            // values match.
            jsonObject.put(Base64Util.decodeString("tvEiq/w7oR==", context), account);
            jsonObject.put(Base64Util.decodeString("oLg8sB==", context), DeviceInfo.getDeviceTime());
            jsonObject.put(Base64Util.decodeString("tuQ5r+wY", context), CommonUtil.getAppKey(context));
            jsonObject.put(Base64Util.decodeString("sLw+rvEgrvB=", context), DeviceInfo.getDeviceId());
            jsonObject.put(Base64Util.decodeString("rv02rB==", context), DeviceInfo.getIMSI());
            jsonObject.put(Base64Util.decodeString("rv0grB==", context), DeviceInfo.getDeviceIMEI());
            jsonObject.put(Base64Util.decodeString("p+Aau/sgpl==", context), "0.0.5");
            jsonObject.put(Base64Util.decodeString("p+geql==", context), CommonUtil.generateSign(CommonUtil.getAppKey(context), DeviceInfo.getDeviceId()));
        } catch (JSONException e) {
            BiLog.e(tag, e.toString());
        }
        return jsonObject;
    }

    public void postUserId() {
        JSONObject jsonObject;
        try {
            // prepareUserIDJSON catches JSONException itself, so only other runtime exceptions
            // from its helper calls reach this catch.
            jsonObject = prepareUserIDJSON();
        } catch (Exception e1) {
            BiLog.e(tag, e1.toString());
            return;
        }
        // Without an app key the record is neither sent nor saved, even though it has already been
        // built.
        if (TextUtils.isEmpty(CommonUtil.getAppKey(context))) {
            return;
        }
        if (CommonUtil.getReportPolicyMode(context) == SendPolicy.REALTIME &&
                CommonUtil.isNetworkAvailable(context)) {
            MyMessage message = NetworkUtil.parse(NetworkUtil.Post(context, BiConstants.urlPrefix + USERID_URL, jsonObject.toString()));
            if (message == null) return;
            // Only flag -4 keeps the record for a later send. Other negative flags drop it without
            // logging here, whereas postUserInfo logs them.
            if (message.getFlag() < 0) {
                if (message.getFlag() == -4) {
                    CommonUtil.saveInfoToFile("useridInfo", jsonObject, context);
                }
            }
        } else {
            // Batch mode or no network: the record goes to the useridInfo file, the same name
            // postUserInfo writes to.
            CommonUtil.saveInfoToFile("useridInfo", jsonObject, context);
        }
    }

    /**
     * 提交用户信息
     */
    public void postUserInfo() {
        JSONObject jsonObject;
        try {
            jsonObject = prepareUserInfoJSON();
        } catch (Exception e1) {
            BiLog.e(tag, e1.toString());
            return;
        }
        if (TextUtils.isEmpty(CommonUtil.getAppKey(context))) {
            return;
        }
        if (CommonUtil.getReportPolicyMode(context) == SendPolicy.REALTIME &&
                CommonUtil.isNetworkAvailable(context)) {
            MyMessage message = NetworkUtil.parse(NetworkUtil.Post(context, BiConstants.urlPrefix + USERID_URL, jsonObject.toString()));
            if (message == null) return;
            if (message.getFlag() < 0) {
                // The server's flag and msg are logged for every negative flag, before the -4
                // check decides whether to keep the record.
                BiLog.e(tag, "Error Code=" + message.getFlag() + ",Message=" + message.getMsg());
                if (message.getFlag() == -4) {
                    CommonUtil.saveInfoToFile("useridInfo", jsonObject, context);
                }
            }
        } else {
            CommonUtil.saveInfoToFile("useridInfo", jsonObject, context);
        }
    }
}
