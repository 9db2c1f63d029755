/*
 * Holds one promotion's fields and builds it from server JSON. Only keys that are present are
 * copied, so absent ones keep their defaults: 0 for Id and null for the strings. loadpromotion
 * sends the request and hands the raw reply to the caller's listener, which can parse it with
 * prase.
 */
package com.fentetro.laio.activity.index;

import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.IResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PromotionInfo {
	public int Id;
	public String Title;// 标题
	public String Msg;
	public String ImgURL;
	public String Key;
	public String BeginTime;
	public String EndTime;
	public String ShowTime;

	/**
	 * Shared list for the whole process that starts empty; nothing in this class fills or clears
	 * it.
	 */
	public static List<PromotionInfo> Coupon_List = new ArrayList<PromotionInfo>();

	public static void loadpromotion(IResponseListener listener) {
		// Sends request 0x1017 with a null body; the reply goes straight to the given listener.
		DataLoadTask.getInstance().loadData((short) 0x1017, null, listener);
	}

	public static PromotionInfo prase(String json) {
		PromotionInfo result = null;
		try {
			JSONObject jo = new JSONObject(json);
			// If the text is not a JSON object, the exception is swallowed and result stays null,
			// so callers must check for null.
			result = prase(jo);
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Never returns null. A type error, such as an Id that is not a number, stops filling at that
	 * key and returns a partly filled object whose later fields stay unset.
	 */
	public static PromotionInfo prase(JSONObject jo) {
		PromotionInfo info = new PromotionInfo();
		try {
			if (jo.has("Id"))
				info.setId(jo.getInt("Id"));
			if (jo.has("Title"))
				info.setTitle(jo.getString("Title"));
			if (jo.has("Msg"))
				info.setMsg(jo.getString("Msg"));
			if (jo.has("ImgURL"))
				info.setImgURL(jo.getString("ImgURL"));
			if (jo.has("Key"))
				info.setKey(jo.getString("Key"));
			if (jo.has("BeginTime"))
				info.setBeginTime(jo.getString("BeginTime"));
			if (jo.has("EndTime"))
				info.setEndTime(jo.getString("EndTime"));
			if (jo.has("ShowTime"))
				info.setShowTime(jo.getString("ShowTime"));
		} catch (Exception e) {
		}
		return info;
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

	public String getMsg() {
		return Msg;
	}

	public void setMsg(String msg) {
		Msg = msg;
	}

	public String getImgURL() {
		return ImgURL;
	}

	public void setImgURL(String imgURL) {
		ImgURL = imgURL;
	}

	public String getKey() {
		return Key;
	}

	public void setKey(String key) {
		Key = key;
	}

	public String getBeginTime() {
		return BeginTime;
	}

	public void setBeginTime(String beginTime) {
		BeginTime = beginTime;
	}

	public String getEndTime() {
		return EndTime;
	}

	public void setEndTime(String endTime) {
		EndTime = endTime;
	}

	public String getShowTime() {
		return ShowTime;
	}

	public void setShowTime(String showTime) {
		ShowTime = showTime;
	}

}
