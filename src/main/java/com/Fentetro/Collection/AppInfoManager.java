/*
 * Builds one appinfo record for the host package (install and update times, version, user and
 * device ids, sign) and routes it by send policy. Under REALTIME with a connection it is posted to
 * the common-data endpoint; otherwise it is appended to the commonData cache file for a later
 * upload. A failed post is cached again only when the reply flag is -4.
 */
package com.Fentetro.Collection;

import android.content.Context;
import android.content.pm.PackageInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传应用信息（commonData，type=appinfo）：实时策略且有网时发送，否则存入缓存文件
 */
class AppInfoManager {
    private final String tag = "AppInfoManager";
    private final String COMMONDATA_URL = "/rain/postCommonData";
    private Context context;

    public AppInfoManager(Context context) {
        this.context = context;
    }

    /**
     * Throws Exception rather than JSONException because getPackageInfo can fail with a checked
     * name-not-found error; postAppInfo catches both and then sends nothing.
     */
    private JSONObject prepareAppInfoJSON() throws Exception {
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("appkey", CommonUtil.getAppKey(context));
        jsonObject.put("appid", CommonUtil.getAppid(context));
        jsonObject.put("type", "appinfo");
        jsonObject.put("packagename", info.packageName);
        jsonObject.put("version", info.versionName);
        jsonObject.put("firstinstalltime", CommonUtil.getDateByMillisecond(String.valueOf(info.firstInstallTime)));
        jsonObject.put("lastupdatetime", CommonUtil.getDateByMillisecond(String.valueOf(info.lastUpdateTime)));
        jsonObject.put("userid", CommonUtil.getUserIdentifier(context));
        jsonObject.put("deviceid", DeviceInfo.getDeviceId());
        jsonObject.put("time", DeviceInfo.getDeviceTime());
        jsonObject.put("lib_version", BiConstants.SDK_VER);
        jsonObject.put("sign", CommonUtil.generateSign(CommonUtil.getAppKey(context), DeviceInfo.getDeviceId()));
        return jsonObject;
    }

    public void postAppInfo() {
        JSONObject jsonObject;
        try {
            jsonObject = prepareAppInfoJSON();
        } catch (Exception e) {
            BiLog.e(tag, e);
            return;
        }
        if (CommonUtil.getReportPolicyMode(context) == SendPolicy.REALTIME && CommonUtil.isNetworkAvailable(context)) {
            MyMessage message = NetworkUtil.parse(NetworkUtil.Post(context, BiConstants.urlPrefix + COMMONDATA_URL, jsonObject.toString()));
            // A null parse result ends here, so that record is neither logged nor cached.
            if (message == null) return;
            if (message.getFlag() < 0) {
                BiLog.e(tag, "Error Code=" + message.getFlag() + ",Message=" + message.getMsg());
                // Other negative flags are only logged, and the record is dropped.
                if (message.getFlag() == -4) {
                    CommonUtil.saveInfoToFile("commonData", jsonObject, context);
                }
            }
        } else {
            CommonUtil.saveInfoToFile("commonData", jsonObject, context);
        }
    }
}
