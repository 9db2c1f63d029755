/*
 * Holds the iOS update details, where a store link replaces the Android download URL and checksum.
 * The constructor and toJsonObject share the same five keys.
 */
package com.fentetro.laio.data.login;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUpdateIo {

	/**
	 * 升级内容。多条内容时，使用分号“;”分隔
	 */
	private String content;
	/**
	 * 是否强制升级，0-否，1-是
	 */
	private String isForce;
	/**
	 * Apple商店地址
	 */
	private String itunesUrl;
	/**
	 * 升级软件提示文件名（不带后缀）
	 */
	private String name;
	/**
	 * 升级程序对应的版本号
	 */
	private String ver;

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return this.content;
	}

	public void setIsForce(String isForce) {
		this.isForce = isForce;
	}

	public String getIsForce() {
		return this.isForce;
	}

	public void setItunesUrl(String itunesUrl) {
		this.itunesUrl = itunesUrl;
	}

	public String getItunesUrl() {
		return this.itunesUrl;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}

	public void setVer(String ver) {
		this.ver = ver;
	}

	public String getVer() {
		return this.ver;
	}

	/**
	 * Null input leaves all fields null. Each value must be a JSON string or absent, because a
	 * number or object fails the String cast with ClassCastException.
	 */
	public AppUpdateIo(JSONObject data) {
		if (data == null)
			return;
		content = (String) data.opt("Content");
		isForce = (String) data.opt("IsForce");
		itunesUrl = (String) data.opt("ItunesUrl");
		name = (String) data.opt("Name");
		ver = (String) data.opt("Ver");
	}

	public JSONObject toJsonObject() {
		JSONObject data = new JSONObject();
		try {
			// put drops null fields, so the output only has keys that were set.
			data.put("Content", content);
			data.put("IsForce", isForce);
			data.put("ItunesUrl", itunesUrl);
			data.put("Name", name);
			data.put("Ver", ver);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}

}
