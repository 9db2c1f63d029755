/*
 * Sends AES-encrypted text to a server by HTTP POST and turns the JSON reply into a MyMessage.
 * Post encrypts the content with CryptAES and URL-encodes it as a single form field named content.
 * It returns the response body as UTF-8 text only on status 200, and null on any other status or
 * on any exception. parse accepts that result directly, including null, so the two calls chain as
 * parse(Post(...)).
 */
package com.Fentetro.Collection;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

class NetworkUtil {

	/**
	 * Applied to both the connect and the read timeout, so one request can wait up to about 30
	 * seconds in total.
	 */
	private static final int TIMEOUT = 15 * 1000; // 15秒

	/**
	 * Post方式让后台进行返回值
	 * 
	 * @param path
	 *            路径
	 * @return 正确的时候返回结果。错误的时候返回null。
	 */
	public static String Post(Context context, String path, String content) {
		String code = null;
		try {
			code = "content=" + URLEncoder.encode(CryptAES.AES_Encrypt(context, content), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		HttpURLConnection conn;
		ByteArrayOutputStream bops = null;
		InputStream inputStream = null;
		String result = null;
		try {
			URL url = new URL(path);
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("POST");
			// Redirects are not followed, so a 3xx reply fails the 200 check below and yields
			// null.
			conn.setInstanceFollowRedirects(false);
			conn.setDoInput(true);// 打开输入流，以便从服务器获取数据
			conn.setDoOutput(true);// 打开输出流，以便向服务器提交数据
			conn.setRequestProperty("Accept-Charset", "utf-8");
			// 设置提交数据的格式
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			OutputStream outputStream = conn.getOutputStream();
			OutputStreamWriter writer = new OutputStreamWriter(outputStream, "utf-8");
			writer.write(code);
			writer.flush();
			// The writer is closed before the response code is requested, so the whole request
			// body has been sent first.
			writer.close();
			if (conn.getResponseCode() == 200) {// 判断响应码
				inputStream = conn.getInputStream();
				bops = new ByteArrayOutputStream();
				int len = -1;
				// The body is read in 100-byte chunks until read returns -1 and is decoded only
				// once it is complete, so a multi-byte UTF-8 character split across two chunks
				// still decodes correctly.
				byte[] bytes = new byte[100];
				while ((len = inputStream.read(bytes)) != -1) {
					bops.write(bytes, 0, len);
				}
				result = new String(bops.toByteArray(), "utf-8");
			} else {
				result = null;
			}
		} catch (Exception e) {
			result = null;
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Exception e) {
				}
			}
			if (bops != null) {
				try {
					bops.close();
				} catch (Exception e) {
				}
			}
		}
		return result;
	}

	/**
	 * 解析服务端传回的消息
	 * 
	 * @return 如果是错误则返回null。
	 */
	static MyMessage parse(String json) {
		// A null from Post passes straight through. JSON that lacks flag or msg, or has a
		// non-integer flag, throws and falls to the null return.
		if (json == null)
			return null;
		try {
			JSONObject object = new JSONObject(json);
			MyMessage message = new MyMessage();
			message.setFlag(object.getInt("flag"));
			message.setMsg(object.getString("msg"));
			return message;
		} catch (Exception e) {
		}
		return null;
	}
}
