package com.fentetro.sdk.config;

/**
 * Base of the app's member models. Keeps the last login (user name, password, save-password and
 * auto-login flags) in BaseSysConfig.spHelper.
 */
public class BaseMember {

	private static final String KEY_NAME = "sdk_login_username";
	private static final String KEY_PW = "sdk_login_password";
	private static final String KEY_SAVE = "sdk_login_save";
	private static final String KEY_AUTO = "sdk_login_auto";

	public BaseMember() {
	}

	/**
	 * Stores the login as the default one. The password is kept only when isSave is true.
	 */
	public static void autoLoginSet(String name, String pw, boolean isAuto, boolean isSave) {
		BaseSysConfig.spHelper.putString(KEY_NAME, name);
		BaseSysConfig.spHelper.putString(KEY_PW, isSave ? pw : "");
		BaseSysConfig.spHelper.putBoolean(KEY_SAVE, isSave);
		BaseSysConfig.spHelper.putBoolean(KEY_AUTO, isAuto);
	}

	/**
	 * Turns auto-login off for this user and forgets its password unless it was to be saved.
	 */
	public static void autoLoginOut(String username) {
		String name = BaseSysConfig.spHelper.getString(KEY_NAME, null);
		if (name == null || !name.equals(username)) {
			return;
		}
		BaseSysConfig.spHelper.putBoolean(KEY_AUTO, false);
		if (!BaseSysConfig.spHelper.getBoolean(KEY_SAVE, false)) {
			BaseSysConfig.spHelper.putString(KEY_PW, "");
		}
	}

	/** The stored login, or null when none was stored. */
	public static LoginEntry getDefaultLogin() {
		String name = BaseSysConfig.spHelper.getString(KEY_NAME, null);
		if (name == null || name.length() == 0) {
			return null;
		}
		LoginEntry e = new LoginEntry();
		e.userName = name;
		e.passWord = BaseSysConfig.spHelper.getString(KEY_PW, "");
		e.savePassWord = BaseSysConfig.spHelper.getBoolean(KEY_SAVE, false);
		e.autoLogin = BaseSysConfig.spHelper.getBoolean(KEY_AUTO, false);
		return e;
	}

	public static class LoginEntry {
		private String userName;
		private String passWord;
		private boolean savePassWord;
		private boolean autoLogin;

		public String getUserName() {
			return userName;
		}

		public String getPassWord() {
			return passWord;
		}

		public boolean isSavePassWord() {
			return savePassWord;
		}

		public boolean isAutoLogin() {
			return autoLogin;
		}
	}
}
