package com.fentetro.sdk.widget.browser;

import android.content.Context;

/**
 * Base of the object NSBrowser exposes to the page's JavaScript (as window.android); subclasses
 * add @JavascriptInterface methods.
 */
public class NSJavascriptInterface {

	/** The name the object has in the page's JavaScript. */
	public static final String NAME = "android";

	private final Context context;

	public NSJavascriptInterface(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}
}
