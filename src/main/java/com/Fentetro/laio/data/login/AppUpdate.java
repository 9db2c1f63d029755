/*
 * Pairs the Android and iOS update descriptors and builds them from, or writes them to, a
 * JSONObject under the keys Apk and Ios.
 */
package com.fentetro.laio.data.login;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUpdate {
	private AppUpdateApk apk;

	private AppUpdateIo ios;

	public void setApk(AppUpdateApk apk) {
		this.apk = apk;
	}

	public AppUpdateApk getApk() {
		return this.apk;
	}

	public void setIos(AppUpdateIo ios) {
		this.ios = ios;
	}

	public AppUpdateIo getIos() {
		return this.ios;
	}

	public AppUpdate(JSONObject data) {
		if (data == null)
			return;
		// Both sides are always created for non-null data; a missing key yields null from
		// optJSONObject, which leaves that side's fields null.
		apk = new AppUpdateApk(data.optJSONObject("Apk"));
		ios = new AppUpdateIo(data.optJSONObject("Ios"));
	}

	public JSONObject toJsonObject() {
		JSONObject data = new JSONObject();
		try {
			data.put("Apk", apk == null ? null : apk.toJsonObject());
			data.put("Ios", ios == null ? null : ios.toJsonObject());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}

}
