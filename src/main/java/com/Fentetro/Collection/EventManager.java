/*
 * Turns one custom event (the id, label and acc count given to the constructor) into an eventInfo
 * record stamped with the current session id, user, app version, device and sign. With REALTIME
 * policy and a connection it is posted to the event endpoint; otherwise it is appended to the
 * eventInfo cache file.
 */
package com.Fentetro.Collection;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传自定义事件（eventInfo）：实时策略且有网时发送，否则存入缓存文件
 */
class EventManager {
    private final String tag = "EventManager";
    private final String EVENT_URL = "/rain/postEventInfo";
    private Context context;
    private String eventId;
    private String label;
    private int acc;

    public EventManager(Context context, String eventId, String label, int acc) {
        this.context = context;
        this.eventId = eventId;
        this.label = label;
        this.acc = acc;
    }

    private JSONObject prepareEventJSON() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("appkey", CommonUtil.getAppKey(context));
        jsonObject.put("event_identifier", eventId);
        jsonObject.put("label", label);
        jsonObject.put("acc", acc);
        jsonObject.put("time", DeviceInfo.getDeviceTime());
        jsonObject.put("userid", CommonUtil.getUserIdentifier(context));
        // Reads the id generateSession stored under the same key; before any session exists this
        // is an empty string.
        jsonObject.put("session_id", new SharedPrefUtil(context).getValue("besttone_session_id", ""));
        jsonObject.put("version", CommonUtil.getAppVersion(context));
        jsonObject.put("deviceid", DeviceInfo.getDeviceId());
        jsonObject.put("lib_version", BiConstants.SDK_VER);
        jsonObject.put("sign", CommonUtil.generateSign(CommonUtil.getAppKey(context), DeviceInfo.getDeviceId()));
        return jsonObject;
    }

    public void postEventInfo() {
        JSONObject jsonObject;
        try {
            jsonObject = prepareEventJSON();
        } catch (Exception e) {
            BiLog.e(tag, e);
            return;
        }
        if (CommonUtil.getReportPolicyMode(context) == SendPolicy.REALTIME && CommonUtil.isNetworkAvailable(context)) {
            MyMessage message = NetworkUtil.parse(NetworkUtil.Post(context, BiConstants.urlPrefix + EVENT_URL, jsonObject.toString()));
            // A null parsed reply returns without caching, so the event is lost.
            if (message == null) return;
            if (message.getFlag() < 0) {
                BiLog.e(tag, "Error Code=" + message.getFlag() + ",Message=" + message.getMsg());
                // Of the negative flags, which are all logged, only -4 keeps the event for a later
                // upload.
                if (message.getFlag() == -4) {
                    CommonUtil.saveInfoToFile("eventInfo", jsonObject, context);
                }
            }
        } else {
            CommonUtil.saveInfoToFile("eventInfo", jsonObject, context);
        }
    }
}
