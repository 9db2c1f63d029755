/*
 * Builds paged JSON requests and collects the parsed replies into one list. getDataInfoList resets
 * to page 1 and clears infoList, while getNextDataInfoList advances Page. Both return a request
 * with ObjectType, Page and a fixed PageNum of 10. addDataInfoList appends each reply item's
 * Content and records more, so the next page is worth requesting only while isMore is true.
 */
package com.fentetro.laio.data;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 软件改善计划（5461）：请求分页参数与回包列表
 */
public class FeekbackData {

    private static final int PAGE_NUM = 10;

    private int ObjectType;
    private int Page = 1;
    private boolean more;

    public List<Info> infoList = new ArrayList<Info>();

    public void setObjectType(int objectType) {
        ObjectType = objectType;
    }

    public boolean isMore() {
        return more;
    }

    /**
     * 第一页请求；清空已有列表
     */
    public String getDataInfoList() throws JSONException {
        Page = 1;
        infoList.clear();
        return getRequest();
    }

    /**
     * 下一页请求
     */
    public String getNextDataInfoList() throws JSONException {
        // Page is raised before the request is built, so each call moves one page on from the last
        // one requested.
        Page++;
        return getRequest();
    }

    private String getRequest() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("ObjectType", ObjectType);
        json.put("Page", Page);
        json.put("PageNum", PAGE_NUM);
        return json.toString();
    }

    /**
     * 把一页回包追加到列表
     */
    public void addDataInfoList(JSONObject jdata) throws JSONException {
        // more falls back to false when missing, so a reply without it ends paging; a missing info
        // array adds nothing.
        more = jdata.optBoolean("more", false);
        JSONArray array = jdata.optJSONArray("info");
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            Info info = new Info();
            // optString gives an empty string, not null, when Content is absent.
            info.setContent(o.optString("Content"));
            infoList.add(info);
        }
    }

    public static class Info {
        private String Content;

        public String getContent() {
            return Content;
        }

        public void setContent(String content) {
            Content = content;
        }
    }

}
