/*
 * Exposes two methods to page JavaScript through @JavascriptInterface; each forwards a fixed
 * command name to the JsCallBack.
 */
package com.fentetro.laio.projectInterface;

import android.content.Context;
import android.webkit.JavascriptInterface;

public class JsInterface {

	private Context context;
	public JsCallBack callBack;

	public JsInterface(Context context, JsCallBack callBack) {
		this.context = context;
		this.callBack = callBack;
	}

	@JavascriptInterface
	public void shareToStudent() {
		callBack.call("shareToStudent");
	}

	@JavascriptInterface
	public void shareToTeacher() {
		callBack.call("shareToTeacher");
	}

}
