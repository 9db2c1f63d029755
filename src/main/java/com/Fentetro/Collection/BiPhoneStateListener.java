/*
 * Keeps the last signal level reported by the telephony callback in one shared listener. On
 * postSignalData it packs that level with the location speed, network class and device fields into
 * a signal record for the common-data endpoint. Sending follows the same route as the other
 * managers: a REALTIME post when connected, else the commonData cache file.
 */
package com.Fentetro.Collection;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机信号强度监听（onResume 到 onPause 之间），postSignalData 上传最近一次的信号与速度
 * （commonData，type=signal）
 */
class BiPhoneStateListener extends PhoneStateListener {
    private static final String tag = "BiPhoneStateListener";
    private final String COMMONDATA_URL = "/rain/postCommonData";
    /**
     * One process-wide listener; the Context passed on the first getInstance call is the one kept,
     * and later calls ignore theirs.
     */
    private static BiPhoneStateListener instance;
    private Context context;
    /**
     * -1 marks that no level has arrived yet; getLevel gives 0 or more, so any received value
     * passes the check in postSignalData.
     */
    private int signalLevel = -1;

    private BiPhoneStateListener(Context context) {
        this.context = context;
    }

    public static BiPhoneStateListener getInstance(Context context) {
        if (instance == null) {
            synchronized (BiPhoneStateListener.class) {
                if (instance == null)
                    instance = new BiPhoneStateListener(context);
            }
        }
        return instance;
    }

    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        super.onSignalStrengthsChanged(signalStrength);
        if (signalStrength != null) {
            signalLevel = signalStrength.getLevel();
        }
    }

    public void postSignalData() {
        // 没有收到过信号强度时不上传
        if (signalLevel < 0) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appkey", CommonUtil.getAppKey(context));
            jsonObject.put("type", "signal");
            jsonObject.put("signal", signalLevel);
            jsonObject.put("speed", BiLocationManager.getInstance(context).getSpeed());
            jsonObject.put("network", DeviceInfo.getNetworkClass());
            jsonObject.put("time", DeviceInfo.getDeviceTime());
            jsonObject.put("deviceid", DeviceInfo.getDeviceId());
            jsonObject.put("lib_version", BiConstants.SDK_VER);
            jsonObject.put("sign", CommonUtil.generateSign(CommonUtil.getAppKey(context), DeviceInfo.getDeviceId()));
        } catch (JSONException e) {
            BiLog.e(tag, e);
            return;
        }
        if (CommonUtil.getReportPolicyMode(context) == SendPolicy.REALTIME && CommonUtil.isNetworkAvailable(context)) {
            MyMessage message = NetworkUtil.parse(NetworkUtil.Post(context, BiConstants.urlPrefix + COMMONDATA_URL, jsonObject.toString()));
            if (message == null) return;
            // Unlike the other managers, negative flags other than -4 are not logged here; only -4
            // puts the record in the cache.
            if (message.getFlag() == -4) {
                CommonUtil.saveInfoToFile("commonData", jsonObject, context);
            }
        } else {
            CommonUtil.saveInfoToFile("commonData", jsonObject, context);
        }
    }
}
