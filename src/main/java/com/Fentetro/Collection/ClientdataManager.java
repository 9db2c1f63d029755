/*
 * Collects device identity and environment fields (IMEI, IMSI, OS, language, resolution, model,
 * Wi-Fi MAC, network, MCC/MNC) with the app key, version and sign into a clientData record, then
 * sends or caches it. With REALTIME policy and a connection it posts to the client-data endpoint.
 * Otherwise, or when the server answers with flag -4, the record goes to the clientData cache
 * file.
 */
package com.Fentetro.Collection;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传设备基本信息（clientData）：实时策略且有网时发送，否则存入缓存文件
 */
class ClientdataManager {
    private final String tag = "ClientdataManager";
    private final String CLIENTDATA_URL = "/rain/postClientData";
    private Context context;

    public ClientdataManager(Context context) {
        this.context = context;
    }

    /**
     * Each getAppKey call reads shared preferences again; the sign is the MD5 of that key followed
     * by the device id.
     */
    private JSONObject prepareClientDataJSON() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("appkey", CommonUtil.getAppKey(context));
        jsonObject.put("deviceid", DeviceInfo.getDeviceId());
        jsonObject.put("imei", DeviceInfo.getDeviceIMEI());
        jsonObject.put("imsi", DeviceInfo.getIMSI());
        jsonObject.put("os_version", DeviceInfo.getOsVersion());
        jsonObject.put("platform", "android");
        jsonObject.put("language", DeviceInfo.getLanguage());
        jsonObject.put("resolution", DeviceInfo.getResolution());
        jsonObject.put("devicename", DeviceInfo.getDeviceName());
        jsonObject.put("modulename", DeviceInfo.getDeviceProduct());
        jsonObject.put("wifimac", DeviceInfo.getWifiMac());
        jsonObject.put("network", DeviceInfo.getNetworkTypeWIFI2G3G());
        jsonObject.put("mccmnc", DeviceInfo.getMCCMNC());
        jsonObject.put("version", CommonUtil.getAppVersion(context));
        jsonObject.put("time", DeviceInfo.getDeviceTime());
        jsonObject.put("lib_version", BiConstants.SDK_VER);
        jsonObject.put("sign", CommonUtil.generateSign(CommonUtil.getAppKey(context), DeviceInfo.getDeviceId()));
        return jsonObject;
    }

    public void postClientData() {
        JSONObject jsonObject;
        try {
            jsonObject = prepareClientDataJSON();
        } catch (Exception e) {
            BiLog.e(tag, e);
            return;
        }
        // The empty-key check comes after the JSON is built, so the record is dropped outright,
        // neither posted nor cached, when no app key is stored or set on BiAgent.
        if (TextUtils.isEmpty(CommonUtil.getAppKey(context))) {
            return;
        }
        if (CommonUtil.getReportPolicyMode(context) == SendPolicy.REALTIME && CommonUtil.isNetworkAvailable(context)) {
            MyMessage message = NetworkUtil.parse(NetworkUtil.Post(context, BiConstants.urlPrefix + CLIENTDATA_URL, jsonObject.toString()));
            // A null parsed reply ends the call without caching.
            if (message == null) return;
            if (message.getFlag() < 0) {
                // Negative flags are logged; of them only -4 leads to caching.
                BiLog.e(tag, "Error Code=" + message.getFlag() + ",Message=" + message.getMsg());
                if (message.getFlag() == -4) {
                    CommonUtil.saveInfoToFile("clientData", jsonObject, context);
                }
            }
        } else {
            CommonUtil.saveInfoToFile("clientData", jsonObject, context);
        }
    }
}
