/*
 * Turns string-keyed maps into JSON object text with org.json, and reads an integer "Code" field
 * from a JSON reply. Logging goes through Log.i under the TEACHER_CLIENT tag. A key whose put
 * throws is skipped after a stack trace, so the output can hold fewer keys than the map.
 */
package com.fentetro.laio.common;

import android.util.Log;

import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 完成本地转Json，目前有Map转Json
 */
public class JsonTools {
    //async http client 的标识
    public static final String TEACHER_CLIENT = "laio teacher";

    /**
     * 将Map转为Json字符串，数据为空时返回null
     *
     * @param urlparams 传入 key（string） value（String）
     */
    public static String convertJsonData(Map<String, String> urlparams) {
        // The size test is always true for a non-null map, so only a null map reaches the log
        // branch and returns null; an empty map yields "{}".
        if (urlparams != null && urlparams.size() >= 0) {
            JSONObject json = new JSONObject();
            Set<String> keys = urlparams.keySet();
            for (String key : keys) {
                try {
                    // JSONObject.put with a null value leaves the key out of the output.
                    json.put(key, urlparams.get(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return json.toString();
        } else {
            myLog("传入的数据为空，请查看");
        }
        return null;
    }

    /**
     * 拼接Json字符串，键值对中的值可以是任意对象
     */
    public static String ConvertJsonDataNew(Map<String, Object> urlparams) {
        if (urlparams != null && urlparams.size() >= 0) {
            JSONObject json = new JSONObject();
            Set<String> keys = urlparams.keySet();
            for (String key : keys) {
                try {
                    // put throws for non-finite numbers such as NaN, so those keys are dropped. A
                    // null value is also left out.
                    json.put(key, urlparams.get(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return json.toString();
        } else {
            myLog("传入的数据为空，请查看");
        }
        return null;
    }

    public static void myLog(String msg) {
        Log.i(TEACHER_CLIENT, msg);
    }


    /**
     * 判断验证码返回code
     */
    public static int checkVerifyCode(String strJson) {
        // Any parse failure, including a missing or non-numeric "Code", returns 0. For example,
        // "{\"Code\":1}" gives 1, while "{}" gives 0.
        int resultCode = 0;
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(strJson);
            resultCode = jsonObject.getInt("Code");
        } catch (JSONException e) {
            resultCode = 0;
            e.printStackTrace();
            myLog("check验证码时错误");
        }
        return resultCode;
    }


}
