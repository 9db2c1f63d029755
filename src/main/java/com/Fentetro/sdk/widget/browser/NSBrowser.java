package com.fentetro.sdk.widget.browser;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * An embedded browser: a WebView with a load progress bar. Navigation goes through the
 * NSUrlInterface given, and the NSJavascriptInterface is exposed to the pages.
 */
public class NSBrowser extends FrameLayout {

	/** The URL of the page shown (or being loaded) last. */
	public static String UrlforExamination = "";
	/** When set by a screen, its back button takes one history step and then closes the screen. */
	public static boolean gobackTwiceformap = false;
	/** True once the page shown has finished loading; false while one loads. */
	public static boolean isFinish = false;
	/** Set by a screen when it starts a load; cleared here when a page finishes loading. */
	public static boolean isOutofTime = false;

	private final WebView webView;
	private final ProgressBar progressBar;
	private NSUrlInterface urlInterface;

	@SuppressLint("SetJavaScriptEnabled")
	public NSBrowser(Context context) {
		super(context);
		webView = new WebView(context);
		WebSettings ws = webView.getSettings();
		ws.setJavaScriptEnabled(true);
		ws.setDomStorageEnabled(true);
		ws.setUseWideViewPort(true);
		ws.setLoadWithOverviewMode(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (urlInterface != null) {
					return urlInterface.onLoadding(view, url);
				}
				return false;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				UrlforExamination = url == null ? "" : url;
				isFinish = false;
				progressBar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				UrlforExamination = url == null ? "" : url;
				isFinish = true;
				isOutofTime = false;
				progressBar.setVisibility(View.GONE);
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progressBar.setProgress(newProgress);
			}
		});
		addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		progressBar.setMax(100);
		progressBar.setVisibility(View.GONE);
		addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (3 * getResources().getDisplayMetrics().density + 0.5f)));
	}

	public void loadUrl(String url) {
		webView.loadUrl(url);
	}

	public boolean canGoBack() {
		return webView.canGoBack();
	}

	/** Goes one page back; false when there is no page to go back to. */
	public boolean goBack() {
		if (webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return false;
	}

	public void clearCache(boolean includeDiskFiles) {
		webView.clearCache(includeDiskFiles);
	}

	@SuppressLint("JavascriptInterface")
	public void setJavascriptInterface(NSJavascriptInterface jsInterface) {
		webView.removeJavascriptInterface(NSJavascriptInterface.NAME);
		if (jsInterface != null) {
			webView.addJavascriptInterface(jsInterface, NSJavascriptInterface.NAME);
		}
	}

	public void setUrlInterface(NSUrlInterface urlInterface) {
		this.urlInterface = urlInterface;
	}
}
