/*
 * Builds and sends the JSON requests for the exam simulation page and the booking page, and parses
 * their replies. teach and teachEx send command 9334 with a page type, a city code and
 * ExaminationActivity.TestUUID; appoint sends CMD_STU_GETAPPOINTMENTURL with the current city. All
 * three pass the calling activity to DataLoadTask as an IResponseListener, and the reply arrives
 * in that activity's messageBack. prase then turns the reply text into an Exam whose fields keep
 * their defaults for missing keys.
 */
package com.fentetro.laio.views;

import android.app.Activity;

import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.config.ExceptionType;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.IResponseListener;
import com.fentetro.sdk.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 考试实体类
 * 
 */
public class Exam {
    /**
     * Any exception, including a failed cast of the activity to IResponseListener, is reported
     * through Utils.rFailed under 9334 with the text for ExceptionType 10001.
     */
    public static void teach(Activity activity, int PageType) {
        try {
            JSONObject jo = new JSONObject();
            jo.put("PageType", PageType);
            jo.put("CityDM", ConfigallTea.setandGetDefaultCityInfo.CityDM);
            // ExaminationActivity sets this static from its intent and clears it after the first
            // 9334 reply, so later requests send an empty value.
            jo.put("TestUUID", ExaminationActivity.TestUUID);
            DataLoadTask.getInstance().loadData((short) 9334, jo.toString(),
                    (IResponseListener) activity);
        } catch (Exception e) {
            Utils.rFailed(activity, 9334, ExceptionType.getName(10001));
        }
    }

    /**
     * Same as teach, but the caller supplies the city code instead of the stored default city.
     */
    public static void teachEx(Activity activity, int PageType, int CityDM) {
        try {
            JSONObject jo = new JSONObject();
            jo.put("PageType", PageType);
            jo.put("CityDM", CityDM);
            jo.put("TestUUID", ExaminationActivity.TestUUID);
            DataLoadTask.getInstance().loadData((short) 9334, jo.toString(),
                    (IResponseListener) activity);
        } catch (Exception e) {
            Utils.rFailed(activity, 9334, ExceptionType.getName(10001));
        }
    }

    /**
     * The inner catch only prints a JSON error, so the request is still sent without CityDM; the
     * outer catch reports failures under 4672.
     */
    public static void appoint(Activity activity) {
        try {

            JSONObject jo = new JSONObject();
            try {
                jo.put("CityDM", Config.CITY_DATA.getDM());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            DataLoadTask.getInstance().loadData(CommandCode.CMD_STU_GETAPPOINTMENTURL, jo.toString(),
                    (IResponseListener) activity);
        } catch (Exception e) {
            Utils.rFailed(activity, 4672, ExceptionType.getName(10001));
        }
    }

    /**
     * Filled only by prase: code defaults to 0 and msg to "", while pageUrl and url stay null when
     * their keys are absent.
     */
    private String pageUrl;
    private int    code = 0;
    private String msg  = "";
    private String url;

    /**
     * Text that fails to parse leaves an empty object, so the result is an Exam with every default
     * and never null.
     */
    public static Exam prase(String data) {
        JSONObject jo = new JSONObject();

        try {
            jo = new JSONObject(data);
        } catch (JSONException e) {
        }
        return prase(jo);
    }

    /**
     * Each key is optional. A JSONException stops parsing at that key: with Code set to "abc",
     * pageUrl is kept but code, msg and url keep their defaults.
     */
    public static Exam prase(JSONObject jo) {
        Exam item = new Exam();

        try {
            if (jo.has("PageURL")) {
                item.setPageUrl(jo.getString("PageURL"));
            }

            if (jo.has("Code")) {
                item.setCode(jo.getInt("Code"));
            }
            if (jo.has("Content")) {
                item.setMsg(jo.getString("Content"));
            }
            if (jo.has("URL")) {
                item.setUrl(jo.getString("URL"));
            }
        } catch (JSONException e) {
        }
        return item;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
