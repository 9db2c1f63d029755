package com.fentetro.sdk.widget.base;

import android.content.Context;
import android.util.Log;

import com.Fentetro.Collection.BiAgent;

/**
 * Front of the data-collection uploads (the Collection library's BiAgent). The application hands
 * its context over in init, which initialises BiAgent; module clicks then go on to BiAgent as
 * events. Login data is only recorded and logged: BiAgent's login-time uploads (onStart,
 * bindUserInfo) need an app id and a user identifier that nothing here provides.
 */
public class JasonDataCollection {

	private static final String TAG = "JasonDataCollection";

	private static Context context;

	/** True once the login data of the current session has been uploaded; reset on logout. */
	public static boolean hasuploadlogindata = false;

	/** Initialises BiAgent with the application context; called from the application's onCreate. */
	public static void init(Context appContext) {
		try {
			BiAgent.init(appContext);
			context = appContext;
		} catch (Exception e) {
			Log.w(TAG, "BiAgent.init", e);
		}
	}

	/** Uploads the login data once per login session. */
	public static void uploadLoginData() {
		if (hasuploadlogindata) {
			return;
		}
		hasuploadlogindata = true;
		Log.i(TAG, "uploadLoginData");
	}

	/** Records a click on a module (e.g. an advert) with the clicked item's id, as a BiAgent event. */
	public static void uploadModuleClickData(String module, String id) {
		Log.i(TAG, "uploadModuleClickData " + module + " " + id);
		if (context == null) {
			return;
		}
		try {
			BiAgent.onEvent(context, module, id);
		} catch (Exception e) {
			Log.w(TAG, "BiAgent.onEvent", e);
		}
	}
}
