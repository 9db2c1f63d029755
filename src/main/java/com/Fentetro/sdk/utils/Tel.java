/*
 * Opens the dialer with ACTION_DIAL and a tel: URI, which only fills the number in and places no
 * call; callers share one lazily created instance from getInstence.
 */
package com.fentetro.sdk.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the dialer with a number filled in.
 */
public class Tel {

	private static Tel instance;

	public static synchronized Tel getInstence() {
		if (instance == null) {
			instance = new Tel();
		}
		return instance;
	}

	public void dial(Context context, String phone) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + (phone == null ? "" : phone)));
		// A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK before it can start an
		// activity.
		if (!(context instanceof android.app.Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
