package com.fentetro.sdk.widget.base;

import android.util.Log;

/**
 * Front of the data-collection uploads (the Collection library's BiAgent). Nothing in the app
 * initialises BiAgent, so these calls only record and log what would be uploaded.
 */
public class JasonDataCollection {

	private static final String TAG = "JasonDataCollection";

	/** True once the login data of the current session has been uploaded; reset on logout. */
	public static boolean hasuploadlogindata = false;

	/** Uploads the login data once per login session. */
	public static void uploadLoginData() {
		if (hasuploadlogindata) {
			return;
		}
		hasuploadlogindata = true;
		Log.i(TAG, "uploadLoginData");
	}

	/** Records a click on a module (e.g. an advert) with the clicked item's id. */
	public static void uploadModuleClickData(String module, String id) {
		Log.i(TAG, "uploadModuleClickData " + module + " " + id);
	}
}
