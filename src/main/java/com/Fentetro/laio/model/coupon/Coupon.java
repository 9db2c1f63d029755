/*
 * Sends coupon requests through DataLoadTask: code 10640 asks for the list and code 10641 grants
 * coupons. Responses go to the calling activity, which must implement IResponseListener. parseJson
 * turns a response body into a Coupon that carries only Code and Content.
 */
package com.fentetro.laio.model.coupon;

import android.app.Activity;

import com.fentetro.laio.config.ExceptionType;
import com.fentetro.laio.data.BaseData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.IResponseListener;
import com.fentetro.sdk.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Coupon extends BaseData {
    public static Coupon COUPON_GRANT;
    private int code;
    private String content;

    /**
     * Starts as an empty list, so callers can iterate without a null check until setTicketList
     * replaces it.
     */
    public List<TicketDataList> TicketList = new ArrayList<TicketDataList>();


    /**
     * 获取优惠券列表
     */
    public static void get(Activity activity) {

        // The request has no body. Casting an activity that does not implement IResponseListener
        // throws ClassCastException here.
        DataLoadTask.getInstance().loadData((short) 10640, null, (IResponseListener) activity);
    }


    /**
     * 发放优惠券
     */
    public static void grant(Activity activity, String TicketReleaseUUID,
                             String BuyerUUID, int TicketQuantity) {
        // If building the JSON body fails, the failure is reported through Utils.rFailed under the
        // same code 10641, using ExceptionType 10001's message, so the listener sees a failed
        // response for this request.
        try {
            JSONObject json = new JSONObject();
            json.put("TicketReleaseUUID", TicketReleaseUUID);
            json.put("TicketQuantity", TicketQuantity);
            json.put("BuyerUUID", BuyerUUID);

            DataLoadTask.getInstance().loadData((short) 10641, json.toString(), (IResponseListener) activity);
        } catch (Exception e) {
            Utils.rFailed(activity, 10641, ExceptionType.getName(10001));
        }

    }

    /**
     * Missing keys leave code at 0 and content at null; malformed JSON returns null. TicketList is
     * not filled here.
     */
    public static Coupon parseJson(String json) {
        try {
            JSONObject jo = new JSONObject(json);
            Coupon obj = new Coupon();
            if (jo.has("Code"))
                obj.setCode(jo.getInt("Code"));
            if (jo.has("Content"))
                obj.setContent(jo.getString("Content"));
            return obj;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<TicketDataList> getTicketList() {
        return TicketList;
    }

    public void setTicketList(List<TicketDataList> ticketList) {
        TicketList = ticketList;
    }
}
