/*
 * getSuggestSubmitData builds the JSON request from the MsgType and Msg set through the setters.
 * initData parses the reply into a new instance holding Code and Content, and a missing Content
 * becomes an empty string. A null Msg drops its key from the request.
 */
package com.fentetro.laio.data.me;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交投诉、咨询、建议（9488）：请求参数与回包
 */
public class SuggestSubmitData {

    /** 信息类型：投诉、咨询、建议 */
    private int MsgType;
    private String Msg;

    private int Code;
    private String Content;

    public String getSuggestSubmitData() throws JSONException {
        JSONObject o = new JSONObject();
        o.put("MsgType", MsgType);
        o.put("Msg", Msg);
        return o.toString();
    }

    public static SuggestSubmitData initData(JSONObject o) throws JSONException {
        SuggestSubmitData data = new SuggestSubmitData();
        // getInt throws JSONException when Code is absent or not numeric, so the reply must carry
        // it.
        data.Code = o.getInt("Code");
        data.Content = o.isNull("Content") ? "" : o.getString("Content");
        return data;
    }

    public void setMsgType(int msgType) {
        MsgType = msgType;
    }

    public void setMsg(String msg) {
        Msg = msg;
    }

    public int getCode() {
        return Code;
    }

    public String getContent() {
        return Content;
    }

}
