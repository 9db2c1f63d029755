/*
 * Requests home-page ad lists and turns their replies into Ad beans held in static lists shared by
 * the whole process. get sends the list command (reply 5424) and getAdNew the 5425 one, both with
 * no body, passing any send failure to Utils.rFailed with error 10001's name. praseList extracts
 * one array by key with fastjson, and the static setters replace a shared list by reference.
 */
package com.fentetro.laio.model.sys;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.config.ExceptionType;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.IResponseListener;
import com.fentetro.sdk.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告：5424 首页轮播广告列表（info），5425 首页各位置广告（TopBannerList、MidBannerList、
 * FloatBannerList、PopupBannerList）
 */
public class Ad {

    /**
     * Declared here rather than in CommandCode; getAdNew boxes it with Short.valueOf for loadData.
     */
    public final static short CMD_GETADVERTISEMENT_LIST_NEW = 5425;

    /** 轮播广告（5424） */
    public static List<Ad> list = new ArrayList<Ad>();
    /** 顶部轮播 */
    public static List<Ad> TopBannerList = new ArrayList<Ad>();
    /** 中部广告 */
    public static List<Ad> MidBannerList = new ArrayList<Ad>();
    /** 浮动图标 */
    public static List<Ad> FloatBannerList = new ArrayList<Ad>();
    /** 弹窗广告 */
    public static List<Ad> PopupBannerList = new ArrayList<Ad>();

    /**
     * toJavaList fills these through the setters, matching element keys such as Title or Url. A
     * key absent from an element leaves the field null or 0.
     */
    private int Id;
    private String Title;
    private String Desc;
    /** 图片地址 */
    private String Url;
    /** 点击跳转的链接 */
    private String Link;
    private String Uuid;

    /**
     * 获取轮播广告列表，回包 5424
     */
    public static void get(IResponseListener listener) {
        try {
            DataLoadTask.getInstance().loadData(CommandCode.CMD_GETADVERTISEMENT_LIST, null, listener);
        } catch (Exception e) {
            Utils.rFailed(listener, CommandCode.CMD_GETADVERTISEMENT_LIST, ExceptionType.getName(10001));
        }
    }

    /**
     * 获取首页各位置广告，回包 5425
     */
    public static void getAdNew(IResponseListener listener) {
        try {
            DataLoadTask.getInstance().loadData(Short.valueOf(CMD_GETADVERTISEMENT_LIST_NEW), null, listener);
        } catch (Exception e) {
            Utils.rFailed(listener, CMD_GETADVERTISEMENT_LIST_NEW, ExceptionType.getName(10001));
        }
    }

    /**
     * 取回包中 key 对应的广告数组；解析失败或没有该键时返回空列表
     */
    public static List<Ad> praseList(String json, String key) {
        List<Ad> result = new ArrayList<Ad>();
        try {
            // parseObject gives null for null input, which returns the empty list here instead of
            // throwing below.
            JSONObject obj = JSON.parseObject(json);
            if (obj == null) {
                return result;
            }
            // getJSONArray returns null when the key is absent, so a reply lacking the requested
            // key yields an empty list.
            JSONArray array = obj.getJSONArray(key);
            if (array != null) {
                // For {"MidBannerList":[{"Id":1},{"Id":2}]} and key MidBannerList, this adds two
                // Ads with Ids 1 and 2. If conversion throws, nothing has been added yet, so no
                // partial list is returned.
                result.addAll(array.toJavaList(Ad.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 与 praseList 相同，用于 5425 回包的各位置广告
     */
    public static List<Ad> praseListNew(String json, String key) {
        // Delegates unchanged, so both names give identical results for the same input.
        return praseList(json, key);
    }

    public static List<Ad> getList() {
        return list;
    }

    /**
     * Replaces the shared reference; anyone holding the old list keeps its old contents.
     */
    public static void setList(List<Ad> list) {
        Ad.list = list;
    }

    public static void setTopBannerList(List<Ad> topBannerList) {
        TopBannerList = topBannerList;
    }

    public static void setMidBannerList(List<Ad> midBannerList) {
        MidBannerList = midBannerList;
    }

    public static void setFloatBannerList(List<Ad> floatBannerList) {
        FloatBannerList = floatBannerList;
    }

    public static void setPopupBannerList(List<Ad> popupBannerList) {
        PopupBannerList = popupBannerList;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String desc) {
        Desc = desc;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getLink() {
        return Link;
    }

    public void setLink(String link) {
        Link = link;
    }

    public String getUuid() {
        return Uuid;
    }

    public void setUuid(String uuid) {
        Uuid = uuid;
    }

}
