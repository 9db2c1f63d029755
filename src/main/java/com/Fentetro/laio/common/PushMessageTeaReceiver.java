package com.fentetro.laio.common;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.android.pushservice.PushManager;
import com.baidu.android.pushservice.PushMessageReceiver;
import com.fentetro.laio.activity.login.FlashActivity;
import com.fentetro.laio.config.Config;
import com.fentetro.sdk.widget.base.BaseActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the push SDK callbacks. Only a bind result and a notification click do any work; the
 * other callbacks only log or are empty.
 */
public class PushMessageTeaReceiver extends PushMessageReceiver {

	MyLog myLog = new MyLog(PushMessageTeaReceiver.class);
	
	/** 保存推送token的键 */
	public static final String USER_TOCKEN = "UserTocken";

	/**
	 * 调用PushManager.startWork后，sdk将对push
	 * server发起绑定请求，这个过程是异步的。绑定请求的结果通过onBind返回。
	 * 
	 * @param context
	 *            BroadcastReceiver的执行Context
	 * @param errorCode
	 *            绑定接口返回值，0 - 成功
	 * @param appid
	 *            应用id。errorCode非0时为null
	 * @param userId
	 *            应用user id。errorCode非0时为null
	 * @param tocken
	 *            应用channel id。errorCode非0时为null
	 * @param requestId
	 *            向服务端发起的请求id。在追查问题时有用；
	 */
	@Override
	public void onBind(Context context, int errorCode, String appid,
			String userId, String tocken, String requestId) {
		// The token is kept in memory and saved under USER_TOCKEN only when both checks pass. A
		// success code with a null token is treated as a failure.
		if (errorCode == 0 && tocken != null) {// 绑定成功
			ConfigallTea.UserToken = tocken;
			Config.spHelper.putString(USER_TOCKEN, tocken);
		} else {// 绑定失败，重新绑定
			// Binds again with the api_key read from manifest meta-data. Each failed onBind starts
			// another startWork, so repeated failures keep retrying with no limit.
			PushManager.startWork(context.getApplicationContext(),
					0, Utils.getMetaValue(
							context.getApplicationContext(), "api_key"));
		}
	}

	/**
	 * 接收透传消息的函数。
	 * 
	 * @param context
	 *            上下文
	 * @param message
	 *            推送的消息
	 * @param customContentString
	 *            自定义内容,为空或者json字符串
	 */
	@Override
	public void onMessage(Context context, String message,
			String customContentString) {
		
		myLog.i("push onMessage message=" + message
				+ " customContentString=" + customContentString);
	}

	/**
	 * 接收通知点击的函数。注：推送通知被用户点击前，应用无法通过接口获取通知的内容。
	 * 
	 * @param context
	 *            上下文
	 * @param title
	 *            推送的通知的标题
	 * @param description
	 *            推送的通知的描述
	 * @param customContentString
	 *            自定义内容，为空或者json字符串
	 */
	@Override
	public void onNotificationClicked(Context context, String title,
			String description, String customContentString) {
		myLog.i("push onNotificationClicked title=" + title
				+ " description=" + description + " customContent="
				+ customContentString);
		// key is null when the custom content is empty, is not valid JSON, or has no "key".
		String key = getCustomValue(customContentString);
		handlePushMsg(context, key);
	}

	/**
	 * 处理推送通知的点击：刷新消息列表并把应用带到前台
	 * 
	 * @param context
	 * @param key
	 */
	private void handlePushMsg(Context context, String key) {
		Intent mIntent;
		// Sent before any branch, so the message list refreshes even on the early returns below.
		context.sendBroadcast(new Intent(BroadCastNameManager.Msg_List));

		if (!FlashActivity.msgPush) {

			// NEW_TASK is needed because a receiver's context is not an activity.
			mIntent = new Intent(context, FlashActivity.class);
			mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(mIntent);
		} else {
			// When Home_Power is set, nothing is brought to the front.
			if (BaseActivity.Home_Power) {
				return;
			}
			ActivityManager am = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			// Checks up to 100 running tasks. The first one whose top activity belongs to this
			// package is brought forward.
			for (ActivityManager.RunningTaskInfo runningTaskInfo : am
					.getRunningTasks(100)) {
				if (runningTaskInfo.topActivity.getPackageName().equals(
						context.getPackageName())) {
					am.moveTaskToFront(runningTaskInfo.id, 0);
					return;
				}
			}
			// No task of this app was found. SINGLE_TOP avoids a second FlashActivity if one is
			// already on top.
			mIntent = new Intent(context, FlashActivity.class);
			mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			context.startActivity(mIntent);
		}
	}

	/**
	 * 获取自定义内容中的key值
	 * 
	 * @param customContentString
	 * @return
	 */
	private String getCustomValue(String customContentString) {
		// Returns null for null or empty input, for invalid JSON, and when "key" is missing or
		// JSON null. A non-string "key" comes back as its string form.
		String key = null;
		if (!TextUtils.isEmpty(customContentString)) {
			try {
				JSONObject customJson = new JSONObject(customContentString);
				if (!customJson.isNull("key")) {
					key = customJson.getString("key");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return key;
	}

	/**
	 * 接收通知到达的函数。
	 * 
	 * @param context
	 *            上下文
	 * @param title
	 *            推送的通知的标题
	 * @param description
	 *            推送的通知的描述
	 * @param customContentString
	 *            自定义内容，为空或者json字符串
	 */
	@Override
	public void onNotificationArrived(Context context, String title,
			String description, String customContentString) {

	}

	/**
	 * setTags() 的回调函数.
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。0表示某些tag已经设置成功；非0表示所有tag的设置均失败。
	 * @param sucessTags
	 *            设置成功的tag
	 * @param failTags
	 *            设置失败的tag
	 * @param requestId
	 *            分配给对云推送的请求的id
	 */
	@Override
	public void onSetTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId) {

	}

	/**
	 * delTags() 的回调函数.
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。0表示某些tag已经删除成功；非0表示所有tag均删除失败。
	 * @param sucessTags
	 *            成功删除的tag
	 * @param failTags
	 *            删除失败的tag
	 * @param requestId
	 *            分配给对云推送的请求的id
	 */
	@Override
	public void onDelTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId) {

	}

	/**
	 * listTags() 的回调函数.
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。0表示列举tag成功；非0表示失败。
	 * @param tags
	 *            当前应用设置的所有tag。
	 * @param requestId
	 *            分配给对云推送的请求的id
	 */
	@Override
	public void onListTags(Context context, int errorCode, List<String> tags,
			String requestId) {

	}

	@Override
	public void onUnbind(Context context, int i, String s) {

		// i is the error code and s the request id.
		myLog.i("push onUnbind errorCode=" + i + " requestId = "
				+ s);

	}
}
