/*
 * Holds one app-wide configuration object whose static readers pass calls on to the subclass's
 * abstract getters, next to static preferences state. init must run before spHelper or packageName
 * is used, since both stay null until then, while the static readers check instance and return
 * null in the meantime. A later init call replaces instance, context, packageName and spHelper for
 * every caller.
 */
package com.fentetro.sdk.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;

/**
 * The app's configuration base. The app's subclass is made once and init(Context) is called with
 * the application context; after that spHelper reads and writes the app's preferences and the
 * look-and-feel getters are read by the sdk widgets (null means the widget's default).
 */
public abstract class BaseSysConfig {

	/** The app's preferences; set by init. */
	public static SpHelper spHelper;
	/** The system's API level. */
	public static int SDK = Build.VERSION.SDK_INT;
	/** The app's package name; set by init. */
	public static String packageName;

	/**
	 * The last object on which init ran; an init on another subclass object replaces it for all
	 * static readers.
	 */
	private static BaseSysConfig instance;
	private Context context;

	protected BaseSysConfig() {
	}

	public void init(Context context) {
		// Because instance is static, this context is held as long as the class; the application
		// context is kept when there is one, else the given context.
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		instance = this;
		packageName = this.context.getPackageName();
		// The file name is the package name plus "_preferences", e.g. com.example.app gives
		// com.example.app_preferences, opened in private mode.
		spHelper = new SpHelper(this.context.getSharedPreferences(packageName + "_preferences",
				Context.MODE_PRIVATE));
	}

	/**
	 * Null until init has run on this object.
	 */
	public Context getContext() {
		return context;
	}

	/**
	 * Needs init first, since context is null until then.
	 */
	public Resources getResources() {
		return context.getResources();
	}

	protected abstract Integer getLoadingResId();

	protected abstract Integer getActionBarHeight();

	protected abstract Integer getActionBarTitleSize();

	protected abstract Integer getActionBarDrawableResources();

	protected abstract Integer getActionBarColor();

	protected abstract Integer getActionBarTexButtonSize();

	protected abstract Integer getActionBarButtonNormalColor();

	protected abstract Integer getActionBarButtonDownColor();

	protected abstract Integer getActivityAnimLeftInResId();

	protected abstract Integer getActivityAnimLeftOutResId();

	protected abstract Integer getActivityAnimRightInResId();

	protected abstract Integer getActivityAnimRightOutResId();

	protected abstract Integer getActionBarTitleColor();

	protected abstract Integer getActionBarTexButtonDownColor();

	protected abstract Integer getActionBarTexButtonNormalColor();

	protected abstract String getIP();

	/**
	 * Returns a primitive int, so unlike the Integer getters it cannot use null to signal that no
	 * value is set.
	 */
	protected abstract int getPORT();

	protected abstract Integer[] getDefaultImage();

	// Static readers for the sdk widgets; all answer null before init.

	public static Integer loadingResId() {
		// The null check on instance keeps a widget built before init from throwing; the subclass
		// getter is only reached after init.
		return instance == null ? null : instance.getLoadingResId();
	}

	public static Integer actionBarHeight() {
		return instance == null ? null : instance.getActionBarHeight();
	}

	public static Integer actionBarTitleSize() {
		return instance == null ? null : instance.getActionBarTitleSize();
	}

	public static Integer actionBarDrawable() {
		return instance == null ? null : instance.getActionBarDrawableResources();
	}

	public static Integer actionBarColor() {
		return instance == null ? null : instance.getActionBarColor();
	}

	public static Integer actionBarTitleColor() {
		return instance == null ? null : instance.getActionBarTitleColor();
	}

	public static Integer actionBarButtonNormalColor() {
		return instance == null ? null : instance.getActionBarButtonNormalColor();
	}

	public static Integer actionBarButtonDownColor() {
		return instance == null ? null : instance.getActionBarButtonDownColor();
	}

	public static Integer actionBarTextButtonSize() {
		return instance == null ? null : instance.getActionBarTexButtonSize();
	}

	public static Integer actionBarTextButtonNormalColor() {
		return instance == null ? null : instance.getActionBarTexButtonNormalColor();
	}

	public static Integer actionBarTextButtonDownColor() {
		return instance == null ? null : instance.getActionBarTexButtonDownColor();
	}

	public static Integer animLeftIn() {
		return instance == null ? null : instance.getActivityAnimLeftInResId();
	}

	public static Integer animLeftOut() {
		return instance == null ? null : instance.getActivityAnimLeftOutResId();
	}

	public static Integer animRightIn() {
		return instance == null ? null : instance.getActivityAnimRightInResId();
	}

	public static Integer animRightOut() {
		return instance == null ? null : instance.getActivityAnimRightOutResId();
	}

	/**
	 * Typed access to one SharedPreferences file; each put is applied at once.
	 */
	public static class SpHelper {
		/**
		 * The one SharedPreferences object passed in; init gives it the app's private file.
		 */
		private final SharedPreferences sp;

		public SpHelper(SharedPreferences sp) {
			this.sp = sp;
		}

		public String getString(String key, String defValue) {
			// defValue is returned when the key is absent; a value stored under the key with
			// another type makes SharedPreferences throw ClassCastException.
			return sp.getString(key, defValue);
		}

		public void putString(String key, String value) {
			// apply updates the in-memory values at once and writes to disk in the background, so
			// a get right after the put already sees the new value.
			sp.edit().putString(key, value).apply();
		}

		public boolean getBoolean(String key, boolean defValue) {
			return sp.getBoolean(key, defValue);
		}

		public void putBoolean(String key, boolean value) {
			sp.edit().putBoolean(key, value).apply();
		}
	}
}
