/*
 * Parses banner picture URLs from JSON and keeps a static list shared by callers. praseList reads
 * the array stored under a caller-given key and turns each element into a BannerList through
 * prase(JSONObject). prase(JSONObject) copies PicURL when present.
 */
package com.fentetro.laio.recruit;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BannerList {

	public static List<BannerList> list = new ArrayList<BannerList>();

	private String PicURL;

	/**
	 * Null input returns null; a missing key or bad JSON returns the items parsed so far, which
	 * may be an empty list.
	 */
	public static List<BannerList> praseList(String reslut, String name) {
		if (reslut == null) {
			return null;
		}
		List<BannerList> list = new ArrayList<BannerList>();
		try {
			JSONObject jo = new JSONObject(reslut);
			JSONArray jsonArray = jo.getJSONArray(name);

			for (int i = 0; i < jsonArray.length(); i++) {
				list.add(prase(jsonArray.getJSONObject(i)));
			}
		} catch (Exception e) {
			e.printStackTrace();
			return list;
		}
		return list;
	}

	public static BannerList prase(String reslut) {
		if (reslut == null) {
			return null;
		}

		try {
			return prase(new JSONObject(reslut));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * JSONObject解析方法
	 */

	public static BannerList prase(JSONObject str_) {

		BannerList bl = new BannerList();

		try {

			// An entry without PicURL still yields an object, with a null URL.
			if (str_.has("PicURL")) {
				bl.setPicURL(str_.getString("PicURL"));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return bl;
	}

	public static List<BannerList> getList() {
		return list;

	}

	public static void setList(List<BannerList> list_) {
		// A null argument leaves the existing list in place.
		if (list_ == null) {
			return;
		}
		list = list_;
	}

	public String getPicURL() {
		return PicURL;
	}

	public void setPicURL(String picURL) {
		PicURL = picURL;
	}

}
