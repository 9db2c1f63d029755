/*
 * Holds the Android update details and converts them to and from a JSONObject using the same six
 * capitalised keys, so toJsonObject output can be fed back to the constructor.
 */
package com.fentetro.laio.data.login;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 升级信息
 * 
 */
public class AppUpdateApk {

	/**
	 * 升级内容。多条内容时，使用分号“;”分隔
	 */
	private String content;
	/**
	 * 安装程序文件下载地址
	 */
	private String downloadUrl;
	/**
	 * 是否强制升级，0-否，1-是
	 */
	private String isForce;
	/**
	 * MD5码，用于升级后的校验
	 */
	private String md5;
	/**
	 * 安装程序文件名（不带后缀）
	 */
	private String name;
	/**
	 * 安装程序对应的版本号
	 */
	private String ver;

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return this.content;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getDownloadUrl() {
		return this.downloadUrl;
	}

	public void setIsForce(String isForce) {
		this.isForce = isForce;
	}

	public String getIsForce() {
		return this.isForce;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public String getMd5() {
		return this.md5;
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
	 * A null object leaves every field null. opt returns null for a missing key, and null casts
	 * without error, but a non-string value such as the number 1 for IsForce makes the cast throw
	 * ClassCastException.
	 */
	public AppUpdateApk(JSONObject data) {
		if (data == null)
			return;
		content = (String) data.opt("Content");
		downloadUrl = (String) data.opt("DownloadUrl");
		isForce = (String) data.opt("IsForce");
		md5 = (String) data.opt("Md5");
		name = (String) data.opt("Name");
		ver = (String) data.opt("Ver");
	}

	public JSONObject toJsonObject() {
		JSONObject data = new JSONObject();
		try {
			// A null field removes its key rather than storing JSON null, so unset fields are
			// absent from the result.
			data.put("Content", content);
			data.put("DownloadUrl", downloadUrl);
			data.put("IsForce", isForce);
			data.put("Md5", md5);
			data.put("Name", name);
			data.put("Ver", ver);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}

}
