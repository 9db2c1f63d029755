/*
 * Pages through the complaint, inquiry and suggestion list. The caller sets MsgType, asks for the
 * current page or the next one, and passes each reply to addSuggestListDataInfoList, which appends
 * rows to one growing list. Page is the shared state, and getNextSuggestListDataInfoList advances
 * it before building the request.
 */
package com.fentetro.laio.data.me;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 投诉、咨询、建议列表（9489）：请求分页参数与回包列表
 */
public class SuggestListData {

    /**
     * Sent as PageNum in every request, so each page holds at most 10 rows.
     */
    private static final int PAGE_NUM = 10;

    private int MsgType;
    private int Page;

    public List<Info> SuggestListDataList = new ArrayList<Info>();

    /**
     * 当前页的请求；页码小于 1 时从第 1 页开始
     */
    public String getSuggestListDataInfoList() throws JSONException {
        // Clamps Page before use and keeps the clamped value. With the default 0, or a value such
        // as -3, the request asks for page 1 and Page stays 1.
        if (Page < 1) {
            Page = 1;
        }
        JSONObject o = new JSONObject();
        o.put("MsgType", MsgType);
        o.put("Page", Page);
        o.put("PageNum", PAGE_NUM);
        return o.toString();
    }

    /**
     * 翻到下一页并返回其请求
     */
    public String getNextSuggestListDataInfoList() throws JSONException {
        // From a fresh object (Page 0) this asks for page 1. After getSuggestListDataInfoList has
        // set page 1, it asks for page 2.
        Page++;
        return getSuggestListDataInfoList();
    }

    /**
     * 把一页回包追加到列表
     */
    public void addSuggestListDataInfoList(JSONObject root) throws JSONException {
        // A reply without an info array leaves the list unchanged. Rows are only appended, never
        // replaced, so earlier pages stay in the list; null fields become empty strings.
        JSONArray array = root.optJSONArray("info");
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            Info info = new Info();
            info.setContent(o.isNull("Content") ? "" : o.getString("Content"));
            info.setStatus(o.isNull("Status") ? "" : o.getString("Status"));
            info.setStatusResult(o.isNull("StatusResult") ? "" : o.getString("StatusResult"));
            SuggestListDataList.add(info);
        }
    }

    public List<Info> getSuggestListDataList() {
        return SuggestListDataList;
    }

    public void setMsgType(int msgType) {
        MsgType = msgType;
    }

    public int getPage() {
        return Page;
    }

    public void setPage(int page) {
        Page = page;
    }

    public static class Info {
        private String Content;
        /** 处理状态，如“未处理” */
        private String Status;
        /** 处理结果（HTML） */
        private String StatusResult;

        public String getContent() {
            return Content;
        }

        public void setContent(String content) {
            Content = content;
        }

        public String getStatus() {
            return Status;
        }

        public void setStatus(String status) {
            Status = status;
        }

        public String getStatusResult() {
            return StatusResult;
        }

        public void setStatusResult(String statusResult) {
            StatusResult = statusResult;
        }
    }

}
