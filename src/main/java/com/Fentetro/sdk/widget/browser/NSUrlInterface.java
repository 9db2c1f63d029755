package com.fentetro.sdk.widget.browser;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

/**
 * Decides what NSBrowser does with a URL a page navigates to. An inner interface is a URL with an
 * app scheme (not http, https, file, about, data, javascript, tel, sms or mailto), read as
 * scheme://method?param=value&...; tel:, sms: and mailto: are handed to the system.
 */
public class NSUrlInterface {

	private final Context context;

	public NSUrlInterface(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	/**
	 * Called for each navigation.
	 *
	 * @return true when the URL was handled here and the browser must not load it
	 */
	public boolean onLoadding(WebView view, String url) {
		if (url == null) {
			return false;
		}
		if (isInnerInterface(url)) {
			return true;
		}
		String scheme = Uri.parse(url).getScheme();
		if ("tel".equals(scheme) || "sms".equals(scheme) || "smsto".equals(scheme) || "mailto".equals(scheme)) {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				if (!(context instanceof android.app.Activity)) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				context.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
			return true;
		}
		return false;
	}

	public boolean isInnerInterface(String url) {
		if (url == null) {
			return false;
		}
		String scheme = Uri.parse(url).getScheme();
		if (scheme == null) {
			return false;
		}
		scheme = scheme.toLowerCase();
		return !(scheme.equals("http") || scheme.equals("https") || scheme.equals("file") || scheme.equals("about")
				|| scheme.equals("data") || scheme.equals("javascript") || scheme.equals("tel")
				|| scheme.equals("sms") || scheme.equals("smsto") || scheme.equals("mailto"));
	}

	/** The method of an inner-interface URL: "pay" for "app://pay?orderid=1". Never null. */
	public String getMethod(String url) {
		Uri uri = Uri.parse(url);
		String m = uri.getHost();
		if (m == null || m.length() == 0) {
			m = uri.getSchemeSpecificPart();
			if (m != null) {
				int q = m.indexOf('?');
				if (q >= 0) {
					m = m.substring(0, q);
				}
				while (m.startsWith("/")) {
					m = m.substring(1);
				}
			}
		}
		return m == null ? "" : m;
	}

	/** The query parameters of the URL, name to decoded value. */
	public Map getParam(String url) {
		Map<String, String> map = new HashMap<String, String>();
		int q = url.indexOf('?');
		if (q < 0) {
			return map;
		}
		String query = url.substring(q + 1);
		int hash = query.indexOf('#');
		if (hash >= 0) {
			query = query.substring(0, hash);
		}
		for (String pair : query.split("&")) {
			if (pair.length() == 0) {
				continue;
			}
			int e = pair.indexOf('=');
			String k = e >= 0 ? pair.substring(0, e) : pair;
			String v = e >= 0 ? pair.substring(e + 1) : "";
			map.put(Uri.decode(k), Uri.decode(v));
		}
		return map;
	}
}
