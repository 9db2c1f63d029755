/*
 * Uploads report records that were cached in per-type files under the app cache directory. run
 * calls dealWithCacheFile for six types in a fixed order. For each type it reads
 * <type>_besttone.cache as one JSON object and removes records, in the array named after the type,
 * whose "sign" is missing or differs from the value generated now. It then posts the rest to a
 * per-type list endpoint. The file is deleted only on a positive response flag or when no records
 * remain; failures are logged and the file is kept for a later run.
 */
package com.Fentetro.Collection;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传失败或未上传的历史数据
 * 
 */
class UploadHisroryPartLog extends Thread {

	private static final String tag = "UploadHisroryPartLog";

	/**
	 * Static field set by the constructor; dealWithHistoryData reads it, not the context passed to
	 * dealWithCacheFile.
	 */
	public static Context context;

	public static final String ERROR_LIST_URL = "/rain/postErrorLog";
	public static final String USERINFO_LIST_URL = "/rain/postUseridList";
	public static final String COMMONDATA_LIST_URL = "/rain/postCommonDataList";

	private static final String USINGLOG_LIST_URL = "/rain/postActivityLogList";
	private static final String EVENT_LIST_URL = "/rain/postEventInfoList";
	private static final String CLIENTDATA_LIST_URL = "/rain/postClientDataList";

	public UploadHisroryPartLog(Context context) {
		UploadHisroryPartLog.context = context;
	}

	public void run() {
		dealWithCacheFile(context);
	}

	/**
	 * Upload cache data records to server, this method will go thru all
	 * possible files.
	 * 
	 * @param context
	 */
	public static void dealWithCacheFile(Context context) {
		dealWithCacheFile("clientData", context);
		dealWithCacheFile("activityInfo", context);
		dealWithCacheFile("eventInfo", context);
		dealWithCacheFile("errorInfo", context);
		dealWithCacheFile("useridInfo", context);
		dealWithCacheFile("commonData", context);
	}

	/**
	 * Upload the cache data records of one data type to server.
	 * 
	 * @param dataType
	 * @param context
	 */
	private static void dealWithCacheFile(String dataType, Context context) {

		// The cache file name is the data type followed by "_besttone.cache".
		String cacheFilePath = context.getCacheDir() + "/" + dataType
				+ "_besttone.cache";
		BiLog.i(tag, "Get cache file " + cacheFilePath);

		FileInputStream fis = null;
		try {
			File historyLogFile = new File(cacheFilePath);
			if (!historyLogFile.exists()) {
				BiLog.d(tag, "No history log file found!");
				return;
			}

			fis = new FileInputStream(historyLogFile);
			byte[] buf = new byte[4096];
			StringBuffer sb = new StringBuffer();
			int read;
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// The whole file is read into memory and turned into a String with the platform
			// default charset.
			while ((read = fis.read(buf)) != -1) {
				bos.write(buf, 0, read);
			}
			sb.append(bos.toString());

			BiLog.i(tag, sb.toString());
			// An empty file is neither posted nor deleted.
			if (!TextUtils.isEmpty(sb.toString())) {

				JSONObject reqData = new JSONObject(sb.toString());
				// 网络可用时上传本次历史文件
				if (CommonUtil.isNetworkAvailable(context)) {
					String dstUrl = null;

					// Only the six names passed by dealWithCacheFile(Context) reach this method,
					// so one branch always sets dstUrl.
					if (dataType.equalsIgnoreCase("clientData")) {
						dstUrl = BiConstants.urlPrefix + CLIENTDATA_LIST_URL;
					} else if (dataType
							.equalsIgnoreCase("activityInfo")) {
						dstUrl = BiConstants.urlPrefix + USINGLOG_LIST_URL;
					} else if (dataType
							.equalsIgnoreCase("eventInfo")) {
						dstUrl = BiConstants.urlPrefix + EVENT_LIST_URL;
					} else if (dataType
							.equalsIgnoreCase("errorInfo")) {
						dstUrl = BiConstants.urlPrefix + ERROR_LIST_URL;
					} else if (dataType
							.equalsIgnoreCase("useridInfo")) {
						dstUrl = BiConstants.urlPrefix + USERINFO_LIST_URL;
					} else if (dataType
							.equalsIgnoreCase("commonData")) {
						dstUrl = BiConstants.urlPrefix + COMMONDATA_LIST_URL;
					}

					dealWithHistoryData(reqData, dataType);

					// getJSONArray throws when the type key is missing; the catch below logs it
					// and the file stays.
					if (reqData.getJSONArray(dataType).length() > 0) {

						String response = NetworkUtil.Post(context, dstUrl,
								reqData.toString());
						MyMessage msg = NetworkUtil.parse(response);
						// A null response keeps the file so the records are retried on the next
						// run.
						if (msg == null) {
							return;
						} else if (msg.getFlag() > 0) {
							historyLogFile.delete();
						}
					} else {
						historyLogFile.delete();
					}

				}
			}
		} catch (Exception e) {
			BiLog.e(tag, e);
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					BiLog.e(tag, e);
				}
			}
		}

	}

	/**
	 * 重新组装数据，移除签名缺失或不匹配的记录
	 * 
	 * @param reqData
	 * @param dataType
	 */
	private static void dealWithHistoryData(JSONObject reqData, String dataType) {
		// After each removal the method calls itself to rescan the changed array from index 0. For
		// example, with [bad, good], index 0 is removed and the recursive pass keeps the remaining
		// record.
		try {
			JSONArray array = reqData.getJSONArray(dataType);
			for (int i = 0; i < array.length(); i++) {
				JSONObject jo = array.getJSONObject(i);
				if (jo.has("sign")) {
					if (!jo.getString("sign").equalsIgnoreCase(
							CommonUtil.generateSign(CommonUtil
									.getAppKey(context), DeviceInfo
									.getDeviceId()))) {
						array.remove(i);
						dealWithHistoryData(reqData, dataType);
					}
				} else {
					array.remove(i);
					dealWithHistoryData(reqData, dataType);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
