/*
 * Sends commands through the DataCenter singleton and routes the replies, which arrive as Handler
 * messages, to an IResponseListener. Each load method first points the shared activityInfo at
 * mHandler and marks it active. It then stores the listener and hands the payload to DataCenter.
 * Replies reach handleMessage, which dispatches on msg.what. Only one listener field exists, so a
 * later load call also takes over any replies still pending from an earlier one.
 */
package com.fentetro.laio.tcp;

import android.os.Handler;
import android.os.Message;

import com.fentetro.laio.common.MyLog;
import com.fentetro.laio.myclass.MyActivityInfo;
import com.fentetro.laio.service.DataCenter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送数据处理回调
 * @className DataLoad
 */
public class DataLoad {

    /**
     * Set only by the load methods; while null, handleMessage logs and drops every reply.
     */
    private IResponseListener mListener;

    private MyLog myLog = new MyLog(DataLoad.class);

    /**
     * A single instance is reused by every send from this object and removed from DataCenter's
     * activity list once a reply other than what 1 arrives.
     */
    MyActivityInfo activityInfo = new MyActivityInfo();

    public Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // A what of 1 leaves activityInfo registered; every other code removes it before
            // dispatching.
            if (DataCenter.getInstance() != null && msg.what != 1) {
                DataCenter.getInstance().delActivityList( activityInfo );
            }

            if (mListener != null) {
                switch (msg.what) {
                    // Codes 2 and 3 skip JSON parsing; String.valueOf turns a null obj into the
                    // text "null".
                    case 2:
                    case 3:
                        myLog.e("=====================消息回调>>>>>>>what=" + msg.what);
                        try {
                            mListener.messageBack(msg.what, String.valueOf(msg.obj));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 1100000:// 无可用网络
                        myLog.e("=====================消息回调>>>>>>>无可用网络");
                        mListener.messageBackFailed(msg.what, "");
                        break;
                    default:
                        myLog.e("=====================消息回调>>>>>>>what=" + msg.what);
                        // An obj that is not a String, null included, produces no callback at all.
                        if (msg.obj instanceof String) {
                            try {
                                JSONObject jb = new JSONObject((String) msg.obj);
                                // A reply whose ErrorCode key is missing or null counts as
                                // success. For example, {"ErrorCode":5,"Error":"x"} yields
                                // messageBackFailed(5, "x"), and a missing Error key gives an
                                // empty message.
                                if (jb.isNull("ErrorCode")) {
                                    if (msg.obj == null) {
                                        mListener.messageBack(msg.what, msg.arg1, msg.arg2);
                                    } else {
                                        mListener.messageBack(msg.what, (String) msg.obj);
                                    }
                                } else {
                                    // getInt throws JSONException when ErrorCode is not numeric,
                                    // which sends control to the catch below.
                                    int ErrorCode = jb.getInt("ErrorCode");
                                    String Error = "";
                                    if (!jb.isNull("Error"))
                                        Error = jb.getString("Error");
                                    mListener.messageBackFailed(ErrorCode, Error);
                                }
                            } catch (JSONException e) {
                                // Text that is not a JSON object, such as "abc", is reported as
                                // code 10200 with the what and the raw reply.
                                int ErrorCode = 10200;
                                String Error = "解析数据异常！,what= " + msg.what + ", result= " + msg.obj;
                                mListener.messageBackFailed(ErrorCode, Error);
                            }
                        }
                        break;
                }
            } else {

                myLog.e("The ResponseListener is null!");
            }
        }

    };


    /**
     * 消息发送
     *
     * @param Cmd      命令
     * @param msg      消息内容
     * @param listener 应答监听
     */
    public void loadData(Short Cmd, String msg, IResponseListener listener) {

        // Without a DataCenter instance nothing is sent and the listener is not stored, so no
        // callback ever arrives.
        if (DataCenter.getInstance() != null) {
            activityInfo.setHandler(mHandler);
            activityInfo.setIsActive(true);

            mListener = listener;

            DataCenter.getInstance().sendContent(activityInfo, Cmd, msg);
        }
    }

    /**
     * 消息发送
     *
     * @param Cmd      命令
     * @param msg      消息内容
     * @param listener 应答监听
     */
    public void loadDataByByte(Short Cmd, byte[] msg,Integer last_insert_id, IResponseListener listener) {

        if (DataCenter.getInstance() != null) {
            activityInfo.setHandler(mHandler);
            activityInfo.setIsActive(true);

            mListener = listener;

            // Same flow as loadData, but sends raw bytes and forwards last_insert_id to
            // DataCenter.
            DataCenter.getInstance().send(activityInfo, Cmd, msg,last_insert_id);
        }
    }
    /**
     * 消息发送
     *
     * @param Cmd      命令
     * @param msg      消息内容
     * @param listener 应答监听
     */
    public void loadDataByByte(Short Cmd, byte[] msg, IResponseListener listener) {

        if (DataCenter.getInstance() != null) {
            activityInfo.setHandler(mHandler);
            activityInfo.setIsActive(true);

            mListener = listener;

            DataCenter.getInstance().send(activityInfo, Cmd, msg);
        }
    }

    /**
     * 重新请求
     *
     */
    public void retry() {
        if (DataCenter.getInstance() != null) {
            // Delegates entirely to DataCenter and leaves activityInfo and the listener unchanged.
            DataCenter.getInstance().retry();
        }
    }
}
