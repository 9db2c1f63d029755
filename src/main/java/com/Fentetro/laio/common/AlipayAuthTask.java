/*
 * Runs the Alipay SDK authorization off the main thread and posts its result map to the caller's
 * Handler.
 */
package com.fentetro.laio.common;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.AuthTask;

import java.util.Map;

/**
 * 在后台线程调用支付宝授权，结果通过Handler发送（what = 2）
 */
public class AlipayAuthTask {
	private Activity activity;
	private Handler mHandler;
	private String authInfo;

	public AlipayAuthTask(Activity activity, Handler mHandler, String authInfo) {
		this.mHandler = mHandler;
		this.activity = activity;
		this.authInfo = authInfo;
	}

	Runnable authRunnable = new Runnable() {

		@Override
		public void run() {
			// 构造AuthTask 对象
			AuthTask authTask = new AuthTask(activity);
			// 调用授权接口，获取授权结果
			Map<String, String> result = authTask.authV2(authInfo, true);

			Message msg = new Message();
			msg.what = 2;
			msg.obj = result;
			mHandler.sendMessage(msg);
		}
	};

	public void checkAuth() {
		// Each call starts a fresh thread with the same Runnable, so the result comes back only as
		// a Handler message, never as a return value.
		Thread authThread = new Thread(authRunnable);
		authThread.start();
	}
}
