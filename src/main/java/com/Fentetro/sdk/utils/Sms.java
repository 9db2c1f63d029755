/*
 * Builds an ACTION_SENDTO intent with an smsto: URI and an sms_body extra, so the messaging app
 * opens with the number and text filled in; callers share one lazily created instance from
 * getInstence.
 */
package com.fentetro.sdk.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the SMS composer with a number and a body filled in.
 */
public class Sms {

	private static Sms instance;

	public static synchronized Sms getInstence() {
		if (instance == null) {
			instance = new Sms();
		}
		return instance;
	}

	public void send(Context context, String phone, String body) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + (phone == null ? "" : phone)));
		intent.putExtra("sms_body", body == null ? "" : body);
		// A context that is not an Activity has no task to start into, so the intent needs
		// FLAG_ACTIVITY_NEW_TASK or startActivity throws.
		if (!(context instanceof android.app.Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
