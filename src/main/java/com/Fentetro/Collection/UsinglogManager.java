/*
 * Measures how long a screen was shown. onResume refreshes the session and stamps a start time;
 * onPause builds an activityInfo record with start, end and duration, refreshes the session again,
 * and posts or caches the record. The start time is shared between the two calls, so one manager
 * tracks one visible screen at a time.
 */
package com.Fentetro.Collection;

import android.content.Context;

import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 页面使用时长（activityInfo）：onResume 记开始时间，onPause 上传该页面的使用记录
 */
class UsinglogManager {
    private final String tag = "UsinglogManager";
    private final String USINGLOG_URL = "/rain/postActivityLog";
    private Context context;
    /**
     * 0 means no onResume since the last report; onPause resets it to 0 after building a record.
     */
    private long startMillis = 0;

    public UsinglogManager(Context context) {
        this.context = context;
    }

    public void onResume() {
        try {
            CommonUtil.generateSession(context);
        } catch (ParseException e) {
            BiLog.e(tag, e);
        }
        startMillis = System.currentTimeMillis();
    }

    public void onPause(String activityName) {
        long endMillis = System.currentTimeMillis();
        if (startMillis == 0) {
            // Without a matching onResume the start equals the end, so the record reports a
            // duration of 0.
            startMillis = endMillis;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(context);
            jsonObject.put("appkey", CommonUtil.getAppKey(context));
            jsonObject.put("session_id", sharedPrefUtil.getValue("besttone_session_id", ""));
            jsonObject.put("activities", activityName);
            jsonObject.put("start_millis", CommonUtil.getDateByMillisecond(String.valueOf(startMillis)));
            jsonObject.put("end_millis", CommonUtil.getDateByMillisecond(String.valueOf(endMillis)));
            // Example: a start of 1000 ms and an end of 6500 ms give the string "5500".
            jsonObject.put("duration", String.valueOf(endMillis - startMillis));
            jsonObject.put("userid", CommonUtil.getUserIdentifier(context));
            jsonObject.put("version", CommonUtil.getAppVersion(context));
            jsonObject.put("deviceid", DeviceInfo.getDeviceId());
            jsonObject.put("lib_version", BiConstants.SDK_VER);
            jsonObject.put("sign", CommonUtil.generateSign(CommonUtil.getAppKey(context), DeviceInfo.getDeviceId()));
        } catch (JSONException e) {
            BiLog.e(tag, e);
            return;
        }
        // 会话结束时间随之后移
        try {
            // The record already holds the id read above. A visit longer than
            // kContinueSessionMillis makes this call start a new id, which only later records
            // carry.
            CommonUtil.generateSession(context);
        } catch (ParseException e) {
            BiLog.e(tag, e);
        }
        startMillis = 0;
        if (CommonUtil.getReportPolicyMode(context) == SendPolicy.REALTIME && CommonUtil.isNetworkAvailable(context)) {
            MyMessage message = NetworkUtil.parse(NetworkUtil.Post(context, BiConstants.urlPrefix + USINGLOG_URL, jsonObject.toString()));
            if (message == null) return;
            if (message.getFlag() < 0) {
                BiLog.e(tag, "Error Code=" + message.getFlag() + ",Message=" + message.getMsg());
                if (message.getFlag() == -4) {
                    CommonUtil.saveInfoToFile("activityInfo", jsonObject, context);
                }
            }
        } else {
            CommonUtil.saveInfoToFile("activityInfo", jsonObject, context);
        }
    }
}
