/*
 * Sends a coach's order-count requests and parses the pending-count reply. getCnts and
 * getReportCnts both call getGroup, which sends the order-group command with body {"Model":n}.
 * getNewCnt sends the pending-order command with no body. Replies go to the activity as
 * IResponseListener, and send failures reach Utils.rFailed with error 10001's name instead of
 * being thrown.
 */
package com.fentetro.laio.model.order;

import android.app.Activity;

import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.config.ExceptionType;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.IResponseListener;
import com.fentetro.sdk.utils.Utils;

import org.json.JSONObject;

/**
 * 订单：各分组订单数（10562）与待处理订单数（10326）
 */
public class Order {

    /** 待处理订单数（首页角标） */
    public static int ORDER_NEW_CNT = 0;

    private int cnt;

    /**
     * 获取教练各分组的订单数，回包 10562（OrdGrpListData）
     *
     * @param model 请求的 Model 值
     */
    public static void getCnts(Activity activity, int model) {
        getGroup(activity, model);
    }

    /**
     * 获取上报订单的分组，回包 10562（OrdGrpListData）
     *
     * @param model 请求的 Model 值
     */
    public static void getReportCnts(Activity activity, int model) {
        getGroup(activity, model);
    }

    private static void getGroup(Activity activity, int model) {
        try {
            JSONObject jo = new JSONObject();
            jo.put("Model", model);
            // The cast sits inside the try, so an activity that is not an IResponseListener ends
            // in the catch, not a crash.
            DataLoadTask.getInstance().loadData(CommandCode.CMD_ORDERGROUP_COACH, jo.toString(),
                    (IResponseListener) activity);
        } catch (Exception e) {
            Utils.rFailed(activity, CommandCode.CMD_ORDERGROUP_COACH, ExceptionType.getName(10001));
        }
    }

    /**
     * 获取教练未处理的订单数，回包 10326
     */
    public static void getNewCnt(Activity activity) {
        try {
            DataLoadTask.getInstance().loadData(CommandCode.CMD_WAIT_HANDLE_ORDER, null,
                    (IResponseListener) activity);
        } catch (Exception e) {
            Utils.rFailed(activity, CommandCode.CMD_WAIT_HANDLE_ORDER, ExceptionType.getName(10001));
        }
    }

    /**
     * 解析 10326 回包 {"OrderCount":n}；解析失败时订单数为 0
     */
    public static Order prase(String json) {
        Order order = new Order();
        try {
            JSONObject jo = new JSONObject(json);
            // For {"OrderCount":3} cnt is 3. A reply lacking the key gives 0, and so does
            // malformed JSON, which is caught below.
            order.setCnt(jo.optInt("OrderCount", 0));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return order;
    }

    public int getCnt() {
        return cnt;
    }

    public void setCnt(int cnt) {
        this.cnt = cnt;
    }

}
