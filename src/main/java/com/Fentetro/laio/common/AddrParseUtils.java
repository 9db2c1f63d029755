/*
 * Looks up an address through a geocoding HTTP service and delivers the parsed AddrParseData to a
 * listener. parseAddr starts an AsyncTask whose background step calls getLocationInfo, which
 * returns the JSON body or an empty string. onPostExecute then parses that on the main thread and
 * calls the listener with the data, or with null when the lookup or the parsing failed.
 */
package com.fentetro.laio.common;

import android.os.AsyncTask;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.fentetro.laio.data.AddrParseData;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class AddrParseUtils {
	/** Host of the geocoding service (setting laio.baidu.api; on this machine nothing answers there). */
	public static String apiHost = System.getProperty("laio.baidu.api", "http://127.0.0.1:18031");

	public static void parseAddr(String addr, AddrResultListener resultListener) {
		AddrTask addrParseTask=new AddrTask(resultListener);
		// Each call runs its own task, and the listener is called once, later, never from inside
		// parseAddr.
		addrParseTask.execute(addr);
	}

	static class AddrTask extends AsyncTask<String, Integer, String> {
		AddrResultListener resultListener;
		public AddrTask(AddrResultListener resultListener) {
			this.resultListener=resultListener;
		}

		@Override
		protected String doInBackground(String... params) {
			return getLocationInfo(params[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			AddrParseData apData = null;
			// The empty string is the failure marker from getLocationInfo, so parsing is skipped
			// and apData stays null.
			if (!(result.equals(""))) {
				try {
					 apData = JSON.parseObject(result, new TypeReference<AddrParseData>() {
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			resultListener.onAddrResultListener(apData);
		}

	}

	/**
	 * 通过百度地理编码接口查询地址，返回JSON字符串，失败时返回空串
	 */
	public static String getLocationInfo(String address) {
		if (null == address || address.equals("")) {
			return "";
		}

		try {
			// The address is percent-encoded as UTF-8 so that spaces and non-ASCII characters
			// survive in the query string.
			String Url = apiHost + "/geocoder/v2/?address=" + URLEncoder.encode(address, "UTF-8") + "&ak=YOUR_BAIDU_AK&output=json";
			Log.i("parseAddress", "url=" + Url);
			HttpGet request = new HttpGet(Url);
			HttpClient client = new DefaultHttpClient();
			StringBuilder strBuf = new StringBuilder();
			HttpResponse response = client.execute(request);

			// Any status other than 200 falls through to the empty-string result, as do the caught
			// network errors.
			if (response.getStatusLine().getStatusCode() == 200) {
				InputStreamReader inputStream = new InputStreamReader(response.getEntity().getContent(), "UTF-8");
				int read;
				while ((read = inputStream.read()) != -1) {
					strBuf.append((char) read);
				}
				return strBuf.toString();
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		return "";
	}

	public interface AddrResultListener {
		void onAddrResultListener(AddrParseData addrParseData);
	}
}
