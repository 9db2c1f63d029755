/*
 * Shows a full-screen popup over an activity, holding a WebView above a 关闭 bar that dismisses it.
 * getInstence keeps one shared instance and rebuilds it when asked for a different activity,
 * dismissing the old one first. A lifecycle callback registered in the constructor cleans up when
 * that activity is destroyed: it dismisses the popup, destroys the WebView and clears the shared
 * instance. Call show() first, then load a URL or HTML.
 */
package com.fentetro.sdk;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A full-screen popup with a web view, for protocol pages: show() then loadUrl or loadHtml. One
 * instance per activity; a tap on 关闭 closes it.
 */
public class BrowserPopupwindow {

	/**
	 * Tied to a single activity; getInstence replaces it and onActivityDestroyed clears it.
	 */
	private static BrowserPopupwindow instance;

	private final Activity activity;
	private final PopupWindow popupWindow;
	private final WebView webView;

	public static BrowserPopupwindow getInstence(Activity activity) {
		if (instance == null || instance.activity != activity) {
			if (instance != null) {
				instance.close();
			}
			instance = new BrowserPopupwindow(activity);
		}
		return instance;
	}

	private BrowserPopupwindow(Activity activity) {
		this.activity = activity;
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		webView = new WebView(activity);
		webView.setWebViewClient(new WebViewClient());
		// Height 0 with weight 1 makes the web view fill everything above the fixed-height close
		// bar.
		root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		TextView closeTv = new TextView(activity);
		closeTv.setText("关闭");
		closeTv.setGravity(Gravity.CENTER);
		closeTv.setTextColor(Color.WHITE);
		closeTv.setTextSize(16);
		closeTv.setBackgroundColor(0xFF1E90FF);
		// 48dp, rounded to the nearest pixel.
		int h = (int) (48 * activity.getResources().getDisplayMetrics().density + 0.5f);
		root.addView(closeTv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
		closeTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		});
		// Created focusable, so the web page can receive key input.
		popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
				true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityDestroyed(Activity a) {
				// The callback hears about every activity in the application, so it ignores all
				// but its own.
				if (a != BrowserPopupwindow.this.activity) {
					return;
				}
				a.getApplication().unregisterActivityLifecycleCallbacks(this);
				close();
				webView.destroy();
				// Cleared only if no newer instance has already taken its place.
				if (instance == BrowserPopupwindow.this) {
					instance = null;
				}
			}

			@Override
			public void onActivityCreated(Activity a, Bundle b) {
			}

			@Override
			public void onActivityStarted(Activity a) {
			}

			@Override
			public void onActivityResumed(Activity a) {
			}

			@Override
			public void onActivityPaused(Activity a) {
			}

			@Override
			public void onActivityStopped(Activity a) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity a, Bundle b) {
			}
		});
	}

	public BrowserPopupwindow show() {
		// Avoids showing twice, and avoids attaching a window to an activity that is finishing.
		if (!popupWindow.isShowing() && !activity.isFinishing()) {
			popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
		}
		return this;
	}

	public void close() {
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	public void loadUrl(String url) {
		webView.loadUrl(url);
	}

	public void loadHtml(String html) {
		// A null string loads an empty page. With no base URL, relative links in the HTML have
		// nothing to resolve against.
		webView.loadDataWithBaseURL(null, html == null ? "" : html, "text/html", "utf-8", null);
	}
}
