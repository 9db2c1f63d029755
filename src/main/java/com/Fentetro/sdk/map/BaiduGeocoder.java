/*
 * Fetches a reverse-geocoding GET URL on an AsyncTask and passes the parsed result to a
 * ResponseListener on the UI thread. The URL is built from a key read from app metadata, a fixed
 * mcode value and the package name. The body is unwrapped from its JSONP callback and mapped with
 * fastjson into BaiduMapProtos. Errors are only logged, so the listener is not called on a null
 * body or a JSONException.
 */
package com.fentetro.sdk.map;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.fentetro.laio.common.Utils;
import com.fentetro.laio.config.Config;
import com.fentetro.sdk.network.HttpTool;

import org.json.JSONException;
import org.json.JSONObject;

public class BaiduGeocoder {
	private static final String TAG = BaiduGeocoder.class.getSimpleName();
	/** Host of the reverse-geocoding service (setting laio.baidu.api; on this machine nothing answers there). */
	public static String apiHost = System.getProperty("laio.baidu.api", "http://127.0.0.1:18031");
	/**
	 * Filled on the first reverse call and reused by later calls on the same instance, like mcode
	 * and packg below.
	 */
	String ak = null;
	String mcode = null;
	String packg = null;

	public void reverse(Context con, double latitude, double longitude, final ResponseListener listener) {
		if (ak == null) {
			ak = Utils.getMetaValue(con, "com.baidu.lbsapi.API_KEY");
		}
		if (mcode == null) {
			mcode = "YOUR_MCODE_PLACEHOLDER";
		}
		if (packg == null) {
			packg = Config.packageName;
		}
		// For latitude 39.9 and longitude 116.4 the location parameter becomes "39.9,116.4"; mcode
		// and package are joined with a semicolon inside one parameter.
		String urlStr = apiHost + "/geocoder/v2/?ak=" + ak + "&mcode=" + mcode + ";" + packg
				+ "&callback=renderReverse&location=" + latitude + "," + longitude + "&output=json&pois=1";
		new ReverseTask().execute(urlStr, listener);
	}

	public interface ResponseListener {
		public void success(BaiduMapProtos.resultBuf resultBuf);
	}

	class ReverseTask extends AsyncTask<Object, Object, Object> {
		private ResponseListener listener;
		private String url;

		@Override
		protected Object doInBackground(Object... params) {
			url = (String) params[0];
			listener = (ResponseListener) params[1];
			Object response = HttpTool.doGet(url, null);
			return response;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (result == null) {
				Log.e(TAG, "地理反编码错误");
				return;
			}
			// Keeps the text between the first "(" and the last ")" when the body contains
			// both; otherwise the body is parsed as it is.
			String jsonStr = result.toString();
			// strip the JSONP callback wrapper
			int start = jsonStr.indexOf("(");
			int end = jsonStr.lastIndexOf(")");
			if (start >= 0 && end > start) {
				jsonStr = jsonStr.substring(start + 1, end);
			}
			try {
				JSONObject jsonObjRoot = new JSONObject(jsonStr);
				// Throws JSONException when the body has no result object, so the listener is not
				// called.
				JSONObject jsonObjRes = jsonObjRoot.getJSONObject("result");
				com.fentetro.sdk.map.BaiduMapProtos.resultBuf resb =JSON.parseObject(jsonStr,BaiduMapProtos.class).getResult();
				listener.success(resb);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}
}
