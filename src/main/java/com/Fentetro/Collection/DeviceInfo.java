/*
 * Static helpers that read device, SIM, network and display facts. Most getters return an empty
 * string, -1, false or a label instead of throwing. init must run first, because it stores the
 * Context and TelephonyManager in static fields that nearly every other getter reads. The
 * phone-state reads check READ_PHONE_STATE through CommonUtil.checkPermissions and return an empty
 * string when it is missing. getDeviceId hashes the IMEI, the IMSI and a salt through
 * CommonUtil.md5Appkey. The dual-SIM IMSI lookup picks a reflection path by SDK level.
 */
package com.Fentetro.Collection;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import java.io.File;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class DeviceInfo {
	private static final String tag = "DeviceInfo";

	/**
	 * Only getGravityAvailable assigns this field. It is cleared whenever the IMEI check reports a
	 * simulator.
	 */
	private static SensorManager sensorManager;
	private static TelephonyManager telephonyManager;

	/**
	 * Set by init and read by nearly every getter. Getters without their own catch, such as
	 * getResolution, throw if init has not run.
	 */
	private static Context context;
	/**
	 * If getSystemService throws, telephonyManager stays null. getPhoneType checks for this, and
	 * the other telephony getters fall into their catch blocks.
	 */
	static void init(Context context) {
		DeviceInfo.context = context;
		try {
			telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		} catch (Exception e) {
			BiLog.e(tag, e.toString());
		}
	}

	static String getLanguage() {
		String language = Locale.getDefault().getLanguage();
		BiLog.i(tag, "getLanguage()=" + language);
		return language == null ? "" : language;
	}

	static String getResolution() {
		DisplayMetrics display = new DisplayMetrics();
		// There is no catch here, so a missing Context or WindowManager throws to the caller. The
		// result is width and height in pixels, for example "1080x1920".
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(display);
		BiLog.i(tag, "getResolution()=" + display.widthPixels + "x" + display.heightPixels);
		return display.widthPixels + "x" + display.heightPixels;
	}

	static String getDeviceProduct() {
		String deviceProduct = Build.PRODUCT;
		BiLog.i(tag, "getDeviceProduct()=" + deviceProduct);
		return deviceProduct == null ? "" : deviceProduct;
	}

	static boolean isSimulator() {
		String deviceIMEI = getDeviceIMEI();
		// getDeviceIMEI returns an empty string when READ_PHONE_STATE is missing, so a missing
		// permission gives false here, not true.
		if (deviceIMEI.equals("000000000000000")) {
			return true;
		}
		return false;
	}

	static boolean getGravityAvailable() {
		try {
			// A detected simulator clears the cached manager, so the method reports false.
			// Otherwise it reports true whenever the sensor service lookup returns non-null; it
			// checks for the manager only, not for any particular sensor.
			if (isSimulator()) {
				sensorManager = null;
			} else {
				sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
			}
			BiLog.i(tag, "getGravityAvailable()");
			return sensorManager != null;
		} catch (Exception e) {
			return false;
		}
	}

	static String getOsVersion() {
		String version = Build.VERSION.RELEASE;
		BiLog.i(tag, "getOsVersion()=" + version);
		return version == null ? "" : version;
	}

    static int getPhoneType() {
        if (telephonyManager == null) {
            // -1 means init never obtained a TelephonyManager. Otherwise the TelephonyManager
            // phone type constant is returned.
            return -1;
        } else {
            int type = telephonyManager.getPhoneType();
            BiLog.i(tag, "getPhoneType()=" + type);
            return type;
        }
    }

	static String getIMSI() {
		String imsi = "";
		try {
			// Empty is returned for a missing permission, for an exception, and for a null
			// subscriber id, so callers never see null.
			if (!CommonUtil.checkPermissions(context, "android.permission.READ_PHONE_STATE")) {
				BiLog.e(tag, "READ_PHONE_STATE permission should be added into AndroidManifest.xml.");
				return imsi;
			}
			imsi = telephonyManager.getSubscriberId();
			BiLog.i(tag, "getIMSI()=" + imsi);
		} catch (Exception e) {
			BiLog.e(tag, e);
			return imsi;
		}
		if (imsi == null) {
			imsi = "";
		}
		return imsi;
	}

	static String getWifiMac() {
		try {
			// Any failure, including a null WifiManager or connection info, is caught and turns
			// into an empty string.
			WifiManager wifi = (WifiManager) context.getSystemService(context.WIFI_SERVICE);

			WifiInfo winfo = wifi.getConnectionInfo();
			String mac = winfo.getMacAddress();
			if (mac == null) {
				mac = "";
			}
			BiLog.i(tag, "getWifiMac()=" + mac);
			return mac;
		} catch (Exception e) {
			BiLog.e(tag, e);
		}
		return "";

	}

	static String getDeviceTime() {
		try {
			Date now = new Date();

			String str = "";

			// The time is formatted in the default time zone with a 24-hour clock. Locale.US keeps
			// the digits ASCII.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
					Locale.US);
			str = format.format(now);
			return str;
		} catch (Exception e) {
			return "";
		}
	}

	@SuppressLint("DefaultLocale")
	static String getDeviceName() {
		try {
			String manufacturer = Build.MANUFACTURER;
			if (manufacturer == null) {
				manufacturer = "";
			}
			String model = Build.MODEL;
			if (model == null) {
				model = "";
			}
			// When the model already begins with the manufacturer, the model alone is used so the
			// name is not doubled. With manufacturer "foo" and model "foo 1" the result is "Foo
			// 1"; with model "X2" it is "Foo X2".
			if (model.startsWith(manufacturer)) {
				return capitalize(model).trim();
			} else {
				return (capitalize(manufacturer) + " " + model).trim();
			}
		} catch (Exception e) {
			BiLog.e(tag, e);
			return "";
		}
	}

	/**
	 * 获取当前网络类型, ="wifi"表示连接的是wifi, 否则返回移动网络的接入点信息
	 */
	@SuppressLint("DefaultLocale")
	static String getNetworkTypeWIFI2G3G() {
		String netType = "";
		try {
			ConnectivityManager conn = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetInfo = conn.getActiveNetworkInfo(); // 获得当前活动的网络信息，只有它才需要处理:wifi或mobile
			// When there is no active network, the null NetworkInfo throws and the catch returns
			// an empty string. Only a non-"wifi" type leads on to the mobile network's extra info.
			netType = activeNetInfo.getTypeName().toLowerCase(
					Locale.US);
			if (!netType.equals("wifi")) {
				NetworkInfo info = conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				netType = info.getExtraInfo(); // 获得接入点信息cmwap
			}
			return netType;
		} catch (Exception e) {
			return "";
		}
	}

	static boolean getWiFiAvailable() {
		try {
			String wperminssion = "android.permission.ACCESS_WIFI_STATE";
			if (!CommonUtil.checkPermissions(context, wperminssion)) {
				BiLog.e(tag,
						"ACCESS_WIFI_STATE permission should be added into AndroidManifest.xml.");
				return false;
			}

			ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity == null) {
				return false;
			} else {
				// Every network entry is scanned, and true is returned only for a connected entry
				// whose type name is exactly "WIFI". Any exception falls through to false.
				NetworkInfo info[] = connectivity.getAllNetworkInfo();
				if (info != null) {
					for (int i = 0; i < info.length; i++) {
						if (info[i].getTypeName().equals("WIFI") && info[i].isConnected()) {
							return true;
						}
					}
				}
			}
		} catch (Exception e) {
		}
		return false;
	}

	static String getDeviceIMEI() {
		String imei = "";
		try {
			String wperminssion = "android.permission.READ_PHONE_STATE";
			if (!CommonUtil.checkPermissions(context, wperminssion)) {
				BiLog.e(tag,
						"READ_PHONE_STATE permission should be added into AndroidManifest.xml.");
				return imei;
			}
			// A missing permission, an exception or a null id all leave the result as an empty
			// string.
			imei = telephonyManager.getDeviceId();
			if (null == imei) {
				imei = "";
			}
		} catch (Exception e) {
			BiLog.e(tag, e);
		}
		return imei;
	}



    /**
     * 获取运营商SIM 卡的串号
     */
    private static String getSSN() {
        try {
            String wperminssion = "android.permission.READ_PHONE_STATE";
            if (!CommonUtil.checkPermissions(context, wperminssion)) {
                BiLog.e(tag,
                        "READ_PHONE_STATE permission should be added into AndroidManifest.xml.");
                return "";
            }
            // A null serial becomes an empty string, which matches the other permission-gated
            // getters.
            String SSN = telephonyManager.getSimSerialNumber();
            SSN = SSN == null ? "" : SSN;
            return SSN;
        } catch (Exception e) {
            BiLog.e(tag, e);
        }
        return "";
    }

	/**
	 * 获取设备id
	 */
	static String getDeviceId() {
		String deviceId = "";
		try {
			// The hash input is IMEI, then IMSI, then the salt. When both ids are blank, for
			// example without READ_PHONE_STATE, the hash depends only on the salt.
			deviceId = CommonUtil.md5Appkey(getDeviceIMEI() + getIMSI() + CommonUtil.getSALT(context));
		} catch (Exception e) {
			BiLog.e(tag, e);
		}
		return deviceId;
	}

	/**
	 * 获取运营商信息
	 */
	static String getMCCMNC() {
		String info = "";
		try {
			// A null telephonyManager throws here and is caught, so the result stays an empty
			// string.
			info = telephonyManager.getNetworkOperator();
			if (null == info) {
				info = "";
			}
		} catch (Exception e) {
			BiLog.e(tag, e.toString());
		}
		return info;
	}

	/**
	 * 首字母转换成大写
	 */
	private static String capitalize(String str) {
		// Only the first char is changed: "foo" becomes "Foo", while "Foo" and "1abc" come back
		// unchanged. Null or empty input gives an empty string.
		if ((str == null) || (str.length() == 0)) {
			return "";
		}
		char first = str.charAt(0);
		if (Character.isUpperCase(first)) {
			return str;
		} else {
			return Character.toUpperCase(first) + str.substring(1);
		}
	}

	static String getTerminalName() {
		// Unlike getDeviceName, this returns Build.MODEL as it is, with no null check.
		String tName = Build.MODEL;
		return tName;
	}

	/**
	 * 获取手机号码
	 */
	static String getNativePhoneNumber() {
		String phonenum = "";
		try {
			if (!CommonUtil.checkPermissions(context, "android.permission.READ_PHONE_STATE")) {
				BiLog.e(tag, "READ_PHONE_STATE permission should be added into AndroidManifest.xml.");
				return phonenum;
			}
			phonenum = telephonyManager.getLine1Number();
		} catch (Exception e) {
			BiLog.e(tag, e);
		}
		phonenum = phonenum == null ? "" : phonenum;
		return phonenum;
	}

	/**
	 * 获取双卡IMIS号
	 */
	static String[] getIMSI2(Context context) {
		TelephonyManager mTelephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		// Returns the unique subscriber ID, for example, the IMSI for a GSM phone.
		if (android.os.Build.VERSION.SDK_INT >= 21) {
			// This method uses the Context passed in rather than the static one, so it does not
			// depend on init. Both branches return a two-slot array for SIM 0 and SIM 1.
			return getSubImsiFromLOLLIPOP(context, mTelephonyManager);
		} else {
			return getSubImsiFromKITKAT(context, mTelephonyManager);
		}
	}

	@SuppressLint("NewApi")
	static String[] getSubImsiFromLOLLIPOP(Context context, TelephonyManager mTelephonyManager) {
		// Each SIM slot is first turned into its row _id in the siminfo table, and -1 is used when
		// no row matches. The subscriber-id overload found by reflection takes a long on SDK 21
		// and an int on later versions. Any Exception or Error leaves both slots null.
		int simId0 = getIdInDBBySimId(context, 0);
		int simId1 = getIdInDBBySimId(context, 1);
		String[] mImsis = new String[]{null, null};
		try {
			if (android.os.Build.VERSION.SDK_INT == 21) {
				Method mt = mTelephonyManager.getClass().getDeclaredMethod("getSubscriberId", long.class);
				mt.setAccessible(true);
				mImsis[0] = (String) mt.invoke(mTelephonyManager, (long) simId0);
				mImsis[1] = (String) mt.invoke(mTelephonyManager, (long) simId1);
			} else {
				Method mt = mTelephonyManager.getClass().getDeclaredMethod("getSubscriberId", int.class);
				mt.setAccessible(true);
				mImsis[0] = (String) mt.invoke(mTelephonyManager, simId0);
				mImsis[1] = (String) mt.invoke(mTelephonyManager, simId1);
			}
		} catch (Exception e) {

		} catch (Error e) {

		}
		return mImsis;
	}

	static String[] getSubImsiFromKITKAT(Context context, TelephonyManager mTelephonyManager) {
		String[] mImsis = new String[]{null, null};
		Method mt = null;
		try {
			// Three reflective routes are tried in turn: getSubscriberIdGemini, then per-slot
			// service names from PhoneFactory, then MSimTelephonyManager through the "phone_msim"
			// service. Each failure sets the result to null so the next route runs. If all three
			// fail, the method returns null, whereas the SDK 21+ path returns an array with null
			// slots.
			try {

				mt = mTelephonyManager
						.getClass()
						.getDeclaredMethod("getSubscriberIdGemini", int.class);
				mt.setAccessible(true);
				mImsis[0] = (String) mt.invoke(mTelephonyManager, 0);
				mImsis[1] = (String) mt.invoke(mTelephonyManager, 1);
			} catch (Exception e) {
				mImsis = null;
			}
			if (mImsis == null) {
				try {
					Class clss = Class.forName("com.android.internal.telephony.PhoneFactory");
					Method mtd = clss
							.getMethod("getServiceName", String.class, int.class);
					TelephonyManager m0 = (TelephonyManager) context
							.getSystemService((String) mtd.invoke(clss,
									Context.TELEPHONY_SERVICE, 0));
					TelephonyManager m1 = (TelephonyManager) context
							.getSystemService((String) mtd.invoke(clss,
									Context.TELEPHONY_SERVICE, 1));
					mImsis = new String[]{m0.getSubscriberId(), m1.getSubscriberId()};
				} catch (Exception e) {
					mImsis = null;
				}
			}

			if (mImsis == null) {
				try {
					Class<?> msiminfo = Class.forName("android.telephony.MSimTelephonyManager");
					Object msimmgr = context.getSystemService("phone_msim");
					mt = msiminfo.getDeclaredMethod("getSubscriberId", int.class);
					mt.setAccessible(true);
					mImsis = new String[]{(String) mt.invoke(msimmgr, 0), (String) mt.invoke(msimmgr, 1)};
				} catch (Exception e) {
					mImsis = null;
				}
			}
		} catch (IllegalArgumentException e) {
		}
		return mImsis;
	}

	static int getIdInDBBySimId(Context context, int simId) {
		Uri SIMINFO_CONTENT_URI = Uri.parse("content://telephony/siminfo");
		ContentResolver contentResolver = context.getContentResolver();
		Cursor cursor = null;
		try {
			// The query looks for rows whose sim_id equals the slot number and takes _id from the
			// first row. The cursor is closed in finally on every path. Exceptions from query are
			// not caught here.
			cursor = contentResolver.query(SIMINFO_CONTENT_URI, new String[]{"_id",
					"sim_id", "icc_id", "display_name", "number"}, "sim_id = ?",
					new String[]{String.valueOf(simId)}, null);

			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getInt(cursor.getColumnIndex("_id"));
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return -1;
	}

	/**
	 * These two codes are negative, unlike the TelephonyManager network types, so
	 * getNetworkClassByType can tell unavailable and Wi-Fi apart from mobile types.
	 */
	private static final int NETWORK_TYPE_UNAVAILABLE = -1;
	private static final int NETWORK_TYPE_WIFI = -101;

	public static final int NETWORK_TYPE_UNKNOWN = TelephonyManager.NETWORK_TYPE_UNKNOWN;
	public static final int NETWORK_TYPE_GPRS = TelephonyManager.NETWORK_TYPE_GPRS;
	public static final int NETWORK_TYPE_EDGE = TelephonyManager.NETWORK_TYPE_EDGE;
	public static final int NETWORK_TYPE_UMTS = TelephonyManager.NETWORK_TYPE_UMTS;
	public static final int NETWORK_TYPE_CDMA = TelephonyManager.NETWORK_TYPE_CDMA;
	public static final int NETWORK_TYPE_EVDO_0 = TelephonyManager.NETWORK_TYPE_EVDO_0;
	public static final int NETWORK_TYPE_EVDO_A = TelephonyManager.NETWORK_TYPE_EVDO_A;
	public static final int NETWORK_TYPE_1xRTT = TelephonyManager.NETWORK_TYPE_1xRTT;
	public static final int NETWORK_TYPE_HSDPA = TelephonyManager.NETWORK_TYPE_HSDPA;
	public static final int NETWORK_TYPE_HSUPA = TelephonyManager.NETWORK_TYPE_HSUPA;
	public static final int NETWORK_TYPE_HSPA = TelephonyManager.NETWORK_TYPE_HSPA;
	public static final int NETWORK_TYPE_IDEN = TelephonyManager.NETWORK_TYPE_IDEN;
	public static final int NETWORK_TYPE_EVDO_B = TelephonyManager.NETWORK_TYPE_EVDO_B;
	public static final int NETWORK_TYPE_LTE = TelephonyManager.NETWORK_TYPE_LTE;
	public static final int NETWORK_TYPE_EHRPD = TelephonyManager.NETWORK_TYPE_EHRPD;
	public static final int NETWORK_TYPE_HSPAP = TelephonyManager.NETWORK_TYPE_HSPAP;

	static String getNetworkClass() {
		int networkType = NETWORK_TYPE_UNKNOWN;
		try{
			final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

			final NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
			// A network that is available and connected goes on to be classified, and anything
			// else becomes "unavailable". Wi-Fi uses the -101 code, and mobile uses the
			// TelephonyManager network type, so LTE becomes "4G". Other connection types, or an
			// exception, leave the value UNKNOWN, which maps to "unknown".
			if (activeNetwork != null && activeNetwork.isAvailable() && activeNetwork.isConnected()) {
				final int type = activeNetwork.getType();
				switch (type) {
					case ConnectivityManager.TYPE_WIFI:
						networkType = NETWORK_TYPE_WIFI;
						break;
					case ConnectivityManager.TYPE_MOBILE:
						networkType = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkType();
				}
			} else {
				networkType = NETWORK_TYPE_UNAVAILABLE;
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return getNetworkClassByType(networkType);
	}

	static String getNetworkClassByType(int networkType) {
		// Mobile types are grouped into 2G, 3G and 4G labels. Any value not listed, including
		// NETWORK_TYPE_UNKNOWN, falls to "unknown".
		switch (networkType) {
			case NETWORK_TYPE_UNAVAILABLE:
				return "unavailable";
			case NETWORK_TYPE_WIFI:
				return "wifi";
			case NETWORK_TYPE_GPRS:
			case NETWORK_TYPE_EDGE:
			case NETWORK_TYPE_CDMA:
			case NETWORK_TYPE_1xRTT:
			case NETWORK_TYPE_IDEN:
				return "2G";
			case NETWORK_TYPE_UMTS:
			case NETWORK_TYPE_EVDO_0:
			case NETWORK_TYPE_EVDO_A:
			case NETWORK_TYPE_HSDPA:
			case NETWORK_TYPE_HSUPA:
			case NETWORK_TYPE_HSPA:
			case NETWORK_TYPE_EVDO_B:
			case NETWORK_TYPE_EHRPD:
			case NETWORK_TYPE_HSPAP:
				return "3G";
			case NETWORK_TYPE_LTE:
				return "4G";
			default:
				return "unknown";
		}
	}

	/**
	 * CheckEmulatorFiles checks these paths in order and returns true at the first one that
	 * exists.
	 */
	private static String[] known_files = {
			"/system/lib/libc_malloc_debug_qemu.so",
			"/sys/qemu_trace", "/system/bin/qemu-props"};

	static Boolean CheckEmulatorFiles() {
		for (int i = 0; i < known_files.length; i++) {
			String file_name = known_files[i];
			File qemu_file = new File(file_name);
			if (qemu_file.exists()) {
				Log.v("Result:", "Find Emulator Files!");
				return true;
			}
		}
		Log.v("Result:", "Not Find Emulator Files!");
		return false;
	}

	static String getCarrieroperator() {
		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		String mobile_operator="";//计算最终的运营商
		String IMSI = null;
		try {
			// No permission check is made here. A SecurityException or any other failure is
			// caught, which leaves IMSI null and the result empty.
			IMSI = manager.getSubscriberId();//获得sim如果有内容表示有卡
		} catch (Exception e) {
			BiLog.e(tag, e);
		}

		if (IMSI != null) {
			// The carrier label is picked from the first five digits of the IMSI. A prefix not
			// listed, or a missing SIM, gives an empty string.
			if (IMSI.startsWith("46000") || IMSI.startsWith("46002"))
				// 中国移动
				mobile_operator = "中国移动";
			else if (IMSI.startsWith("46001"))
				// 中国联通
				mobile_operator = "中国联通";
			else if (IMSI.startsWith("46003"))
				// 中国电信
				mobile_operator = "中国电信";
		} else {
			mobile_operator="";
		}
		return mobile_operator;
	}


}
