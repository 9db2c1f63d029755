/*
 * Builds a JSON report of device identifiers and network traffic counters, then posts it or caches
 * it, and finally resets the stored counters. postTrafficInfo drives the flow.
 * prepareTrafficInfoJSON adds the identifiers and an embedded detail object. That detail comes
 * either from live counters through the get*Traffic helpers or, for "lastData", from saved values
 * in shared preferences. After the send attempt, restSharedPref starts a new counting period from
 * the current counters; for "lastData" only the running totals and end time are cleared. All
 * methods share state through "bi_" keys in SharedPrefUtil that one call writes and a later call
 * reads.
 */
package com.Fentetro.Collection;

import android.content.Context;
import android.net.ConnectivityManager;

import org.json.JSONException;
import org.json.JSONObject;

class TrafficInfoManager {

	private final String tag = "TrafficInfoManager";

	/**
	 * Used by SharedPrefUtil, by Base64Util to decode every JSON key, and by the CommonUtil calls.
	 */
	private Context context;

	public TrafficInfoManager(Context context) {
		this.context = context;
	}

	/**
	 * Appended to BiConstants.urlPrefix when a single report is posted directly in
	 * postTrafficInfo.
	 */
	private final String COMMONDATA_URL = "/rain/postCommonData";

	/**
	 * 获取流量信息json数据
	 */
	JSONObject prepareTrafficInfoJSON(String dataGetMethod)
			throws JSONException {
		SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(context);
		JSONObject jsonObject = new JSONObject();
		// Each key is produced at run time by Base64Util.decodeString; the values come from
		// CommonUtil and DeviceInfo.
		jsonObject.put(Base64Util.decodeString("tuQ5r+wY", context),
				CommonUtil.getAppKey(context));
		jsonObject.put(Base64Util.decodeString("ouEgpfgh", context),
				CommonUtil.getUserIdentifier(context));
		jsonObject.put(Base64Util.decodeString("rv02rB==", context),
				DeviceInfo.getIMSI());
		jsonObject.put(Base64Util.decodeString("rv0grB==", context),
				DeviceInfo.getDeviceIMEI());
		jsonObject.put(Base64Util.decodeString("ofw3p+g6ql==", context),
				CommonUtil.getAppVersion(context));
		jsonObject.put(Base64Util.decodeString("ovN=", context),
				DeviceInfo.getTerminalName());
		jsonObject.put(Base64Util.decodeString("pfw5q/I1oLg8sB==", context),
				DeviceInfo.getDeviceTime());
		jsonObject.put(Base64Util.decodeString("tuQ5rvB=", context),
				CommonUtil.getAppid(context));
		jsonObject.put(Base64Util.decodeString("sLw+rvEgrvB=", context),
				DeviceInfo.getDeviceId());
		jsonObject.put(Base64Util.decodeString("p+Aau/sgpl==", context),
				"0.0.5");
		jsonObject.put(Base64Util.decodeString("qLUeoKg5sB==", context),
				"trafficinfo");
		// Session id from shared preferences, or an empty string when none has been saved.
		jsonObject.put(
				Base64Util.decodeString("p+w2p+g6qfgh", context),
				sharedPrefUtil.getValue(
						"besttone_session_id", ""));

		// Only "lastData", in any letter case, selects the saved last-period values; any other
		// string builds live detail. The detail is stored as its string form rather than as a
		// nested object.
		if (dataGetMethod.equalsIgnoreCase("lastData")) {
			jsonObject.put(Base64Util.decodeString("rvY2oLM9qLM5pR==",
					context), prepareLastTrafficDetailJSON().toString());
		} else {
			jsonObject.put(Base64Util.decodeString("rvY2oLM9qLM5pR==",
					context),
					prepareTrafficDetailJSON(dataGetMethod).toString());
		}

		// Same CommonUtil.generateSign(app key, device id) value that UploadHisroryPartLog
		// recomputes when it checks cached records.
		jsonObject.put(
				Base64Util.decodeString("p+geql==", context),
				CommonUtil.generateSign(CommonUtil.getAppKey(context),
						DeviceInfo.getDeviceId()));
		return jsonObject;
	}

	/**
	 * 获取设备流量详情
	 */
	JSONObject prepareTrafficDetailJSON(String dataGetMethod) throws JSONException {
		SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(context);
		JSONObject jsonObject = new JSONObject();
		// getIMSI2 must return at least two entries; index 1 is written before index 0, under
		// different keys.
		String[] IMSIs = DeviceInfo.getIMSI2(context);
		jsonObject.put(Base64Util.decodeString("rv02ryN=", context), IMSIs[1]);
		jsonObject.put(Base64Util.decodeString("rv02ryJ=", context), IMSIs[0]);
		// Period start in milliseconds, formatted by CommonUtil; it is 0 until restSharedPref has
		// run once.
		jsonObject.put(Base64Util.decodeString("p/AkpeA1rv0g", context),
				CommonUtil.getDateByMillisecond(String.valueOf(sharedPrefUtil
						.getValue("bi_traffic_starttime", 0L))));

		// A stored end time of 0 means the period is still open. In that case the current time is
		// reported and then saved, so later calls report that same end time until restSharedPref
		// sets it back to 0.
		if (sharedPrefUtil.getValue("bi_traffic_endtime", 0L) != 0L) {
			jsonObject.put(Base64Util.decodeString("svYhoLg8sB==", context),
					CommonUtil.getDateByMillisecond(String.valueOf(sharedPrefUtil
							.getValue("bi_traffic_endtime", 0L))));
		} else {
			jsonObject.put(Base64Util.decodeString("svYhoLg8sB==", context),
					CommonUtil.getDateByMillisecond(String.valueOf(System
							.currentTimeMillis())));
			sharedPrefUtil.setValue("bi_traffic_endtime",
					System.currentTimeMillis());
		}

		// Each traffic value is a decimal string computed by the helpers below.
		jsonObject.put(
				Base64Util.decodeString("oLU1tv4moKIksfsct5==", context),
				getTraffic(sharedPrefUtil));
		jsonObject.put(
				Base64Util.decodeString("qvUjrv4gu/A3tvsfrvF=", context),
				getMobileTraffic(sharedPrefUtil));
		jsonObject.put(
				Base64Util.decodeString("o+gfrwU1pfMfsfgi", context),
				getWifiTraffic(sharedPrefUtil));
		jsonObject.put(
				Base64Util.decodeString("sfg9swU8q+IcqLwmoKIksfsct5==", context),
				getFileMobileTraffic(sharedPrefUtil));
		jsonObject
				.put(Base64Util.decodeString("sfg9swU/rvscu/A3tvsfrvF=",
						context), getFileWifiTraffic(sharedPrefUtil));
		return jsonObject;
	}

	/**
	 * 获取上次保存的设备流量详情
	 */
	JSONObject prepareLastTrafficDetailJSON() throws JSONException {
		SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(context);
		JSONObject jsonObject = new JSONObject();
		String[] IMSIs = DeviceInfo.getIMSI2(context);
		jsonObject.put(Base64Util.decodeString("rv02ryN=", context), IMSIs[1]);
		jsonObject.put(Base64Util.decodeString("rv02ryJ=", context), IMSIs[0]);
		jsonObject.put(
				Base64Util.decodeString("p/AkpeA1rv0g", context),
				CommonUtil.getDateByMillisecond(String.valueOf(sharedPrefUtil
						.getValue("bi_traffic_starttime", 0L))));

		if (sharedPrefUtil.getValue("bi_traffic_endtime", 0L) != 0L) {
			jsonObject.put(
					Base64Util.decodeString("svYhoLg8sB==", context),
					CommonUtil.getDateByMillisecond(String.valueOf(sharedPrefUtil
							.getValue("bi_traffic_endtime", 0L))));
		} else {
			// Unlike the live path, an open end time is reported but not saved.
			jsonObject.put(Base64Util.decodeString("svYhoLg8sB==", context),
					CommonUtil.getDateByMillisecond(String.valueOf(System
							.currentTimeMillis())));
		}

		jsonObject.put(
				Base64Util.decodeString("oLU1tv4moKIksfsct5==", context),
				sharedPrefUtil.getValue("bi_last_total_traffic",
						"0"));
		jsonObject.put(
				Base64Util.decodeString("qvUjrv4gu/A3tvsfrvF=", context),
				sharedPrefUtil.getValue("bi_last_mobile_traffic",
						"0"));
		jsonObject.put(
				Base64Util.decodeString("o+gfrwU1pfMfsfgi", context),
				sharedPrefUtil.getValue("bi_last_wifi_traffic", "0"));
		jsonObject
				.put(Base64Util
						.decodeString("sfg9swU8q+IcqLwmoKIksfsct5==", context),
						sharedPrefUtil.getValue(
								"bi_last_file_mobile_traffic", "0"));

		jsonObject
				.put(Base64Util.decodeString("sfg9swU/rvscu/A3tvsfrvF=",
						context), sharedPrefUtil.getValue(
						"bi_last_file_wifi_traffic", "0"));
		return jsonObject;
	}

	/**
	 * t1 is parsed from CommonUtil.TrafficToString of the current counter and the baseline saved
	 * by restSharedPref; t2 is the accumulated total, stored as a string with default "0.0". The
	 * sum is returned as a string, for example "1.5" plus "2.0" gives "3.5". A non-numeric string
	 * makes Double.valueOf throw, which postTrafficInfo catches.
	 */
	private String getTraffic(SharedPrefUtil sharedPrefUtil) {
		Long cur_traffic = CommonUtil.traffic(context);
		Long login_traffic = sharedPrefUtil.getValue(
				"bi_login_traffic", 0L);
		Double t1 = Double.valueOf(CommonUtil.TrafficToString(
				cur_traffic.longValue(), login_traffic.longValue()));
		Double t2 = Double.valueOf(sharedPrefUtil.getValue(
				"bi_total_traffic", "0.0"));
		return String.valueOf(t1.doubleValue() + t2.doubleValue());
	}

	/**
	 * Reads the same counter, CommonUtil.traffic, as getTraffic; only the baseline and total keys
	 * differ.
	 */
	private String getMobileTraffic(SharedPrefUtil sharedPrefUtil) {
		Long cur_traffic = CommonUtil.traffic(context);
		Long login_traffic = sharedPrefUtil.getValue(
				"bi_login_mobile_traffic", 0L);
		Double t1 = Double.valueOf(CommonUtil.TrafficToString(
				cur_traffic.longValue(), login_traffic.longValue()));
		Double t2 = Double.valueOf(sharedPrefUtil.getValue(
				"bi_total_mobile_traffic", "0.0"));
		return String.valueOf(t1.doubleValue() + t2.doubleValue());
	}

	/**
	 * restSharedPref refreshes only one of the mobile or wifi baselines per call, chosen by the
	 * current network type.
	 */
	private String getWifiTraffic(SharedPrefUtil sharedPrefUtil) {
		Long cur_traffic = CommonUtil.traffic(context);
		Long login_traffic = sharedPrefUtil.getValue(
				"bi_login_wifi_traffic", 0L);
		Double t1 = Double.valueOf(CommonUtil.TrafficToString(
				cur_traffic.longValue(), login_traffic.longValue()));
		Double t2 = Double.valueOf(sharedPrefUtil.getValue(
				"bi_total_wifi_traffic", "0.0"));
		return String.valueOf(t1.doubleValue() + t2.doubleValue());

	}

	/**
	 * Uses the file-based counters with their own baseline and total keys.
	 */
	private String getFileMobileTraffic(SharedPrefUtil sharedPrefUtil) {
		Long cur_traffic = CommonUtil.getFileMobileTraffic();
		Long login_traffic = sharedPrefUtil.getValue(
				"bi_file_mobile_traffic", 0L);
		Double t1 = Double.valueOf(CommonUtil.TrafficToString(
				cur_traffic.longValue(), login_traffic.longValue()));
		Double t2 = Double.valueOf(sharedPrefUtil.getValue(
				"bi_file_total_mobile_traffic", "0.0"));
		return String.valueOf(t1.doubleValue() + t2.doubleValue());

	}

	private String getFileWifiTraffic(SharedPrefUtil sharedPrefUtil) {
		Long cur_traffic = CommonUtil.getFileWifiTraffic();
		Long login_traffic = sharedPrefUtil.getValue(
				"bi_file_wifi_traffic", 0L);
		Double t1 = Double.valueOf(CommonUtil.TrafficToString(
				cur_traffic.longValue(), login_traffic.longValue()));
		Double t2 = Double.valueOf(sharedPrefUtil.getValue(
				"bi_file_total_wifi_traffic", "0.0"));
		return String.valueOf(t1.doubleValue() + t2.doubleValue());

	}

	/**
	 * 提交使用详情
	 * 
	 * @param dataGetMethod
	 *            应用退出时提交dataGetMethod="lastData"
	 */
	public void postTrafficInfo(String dataGetMethod) {
		JSONObject jsonObject = null;
		try {
			// Any failure while building the report, including a null dataGetMethod, is logged and
			// returns before the counters are reset.
			jsonObject = prepareTrafficInfoJSON(dataGetMethod);
		} catch (Exception e) {
			BiLog.e(tag, e);
			return;
		}
		// The report is posted immediately only under the REALTIME policy with a network
		// available; otherwise it is saved under "commonData" for a later upload.
		if (CommonUtil.getReportPolicyMode(context) == SendPolicy.REALTIME
				& CommonUtil.isNetworkAvailable(context)) {
			MyMessage msg = NetworkUtil.parse(NetworkUtil.Post(context,
					BiConstants.urlPrefix + COMMONDATA_URL,
					jsonObject.toString()));
			// A null parsed response returns early, which also skips the counter reset below.
			if (msg == null) {
				return;
			} else {
				if (msg.getFlag() < 0) {
					BiLog.e(tag, "Error Code=" + msg.getFlag() + ",Message="
							+ msg.getMsg());
					// Only flag -4 caches the report. Other negative flags drop it, and the
					// counters are still reset.
					if (msg.getFlag() == -4) {
						CommonUtil.saveInfoToFile("commonData",
								jsonObject, context);
					}
				} else {
					msg.getFlag();
				}

			}
		} else {
			CommonUtil.saveInfoToFile("commonData", jsonObject,
					context);
		}

		if (!dataGetMethod.equalsIgnoreCase("lastData")) {
			restSharedPref();
		} else {
			// Only the totals and the end time are cleared here; the baselines and the start time
			// keep their values.
			SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(context);
			sharedPrefUtil.setValue("bi_total_traffic", "0.0");
			sharedPrefUtil.setValue("bi_traffic_endtime", 0L);
			sharedPrefUtil
					.setValue("bi_file_total_wifi_traffic", "0.0");
			sharedPrefUtil.setValue(
					"bi_file_total_mobile_traffic", "0.0");
			sharedPrefUtil.setValue("bi_total_mobile_traffic",
					"0.0");
			sharedPrefUtil.setValue("bi_total_wifi_traffic", "0.0");
		}

	}

	/**
	 * 重置流量统计的起点与累计值
	 */
	private void restSharedPref() {
		// The network type decides whether the mobile or the wifi baseline moves to the current
		// counter; the other one is left unchanged. Then the file baselines, the start time and
		// the total baseline are taken now, all totals become "0.0", and an end time of 0 reopens
		// the period.
		SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(context);
		if (CommonUtil.getNetType(context) != ConnectivityManager.TYPE_WIFI) {
			sharedPrefUtil.setValue("bi_login_mobile_traffic",
					CommonUtil.traffic(context).longValue());
		} else {
			sharedPrefUtil.setValue("bi_login_wifi_traffic",
					CommonUtil.traffic(context).longValue());
		}
		sharedPrefUtil.setValue("bi_file_mobile_traffic",
				CommonUtil.getFileMobileTraffic());
		sharedPrefUtil.setValue("bi_file_wifi_traffic",
				CommonUtil.getFileWifiTraffic());
		sharedPrefUtil.setValue("bi_traffic_starttime",
				System.currentTimeMillis());
		sharedPrefUtil.setValue("bi_login_traffic",
				CommonUtil.traffic(context).longValue());
		sharedPrefUtil.setValue("bi_total_traffic", "0.0");
		sharedPrefUtil.setValue("bi_traffic_endtime", 0L);
		sharedPrefUtil.setValue("bi_file_total_wifi_traffic",
				"0.0");
		sharedPrefUtil.setValue("bi_file_total_mobile_traffic",
				"0.0");
		sharedPrefUtil.setValue("bi_total_mobile_traffic", "0.0");
		sharedPrefUtil.setValue("bi_total_wifi_traffic", "0.0");
	}
}
