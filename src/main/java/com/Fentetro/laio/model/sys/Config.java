/*
 * Static helpers that send server requests on behalf of an activity and parse JSON replies. Each
 * request method casts the given Activity to IResponseListener so that the reply is delivered to
 * that activity. The activity must implement that interface; otherwise the cast throws inside the
 * try, and the failure is reported through Utils.rFailed with that request's own code.
 */
package com.fentetro.laio.model.sys;

import android.app.Activity;

import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.config.ExceptionType;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.IResponseListener;
import com.fentetro.sdk.utils.Utils;

import org.json.JSONObject;

public class Config {

	/**
	 * 是否支持外部报名
	 */
	public static void isYuyue(Activity activity) {
		// Without a login the method returns before sending anything and reports no failure.
		if (!ConfigallTea.isLogin) {
			return;
		}
		try {
			JSONObject obj = new JSONObject();

			// The request body carries only this one field.
			obj.put("ObjectType", 2);

			DataLoadTask.getInstance().loadData(CommandCode.CMD_COACH_JUDGECGBESPEAKCANOPERATE, obj.toString(),
					(IResponseListener) activity);
		} catch (Exception e) {
			// Any exception, including the listener cast, is reported as a failed request with
			// code 8961.
			Utils.rFailed(activity, 8961, ExceptionType.getName(10001));
		}

	}
	
	/**
	 * 教练证考生进度及授课课时汇总
	 * @param activity
	 */
	public static void getTrainState(Activity activity){
		// Both the login flag and the login data are required. If either is missing the call is
		// silently skipped.
		if(!ConfigallTea.isLogin||ConfigallTea.loginData==null){
			return;
		}
		try {
			DataLoadTask.getInstance().loadData(CommandCode.CMD_GET_TRAIN_ORDER_REMAIN_TIME, null, (IResponseListener) activity);
		} catch (Exception e) {
			Utils.rFailed(activity, 10582, ExceptionType.getName(10001));
		}
	}

	/**
	 * 获取erp平台信息
	 */
	public static void getErpInfo(Activity activity) {

		// Unlike the other two request methods, this one sends without checking the login state.
		try {
			DataLoadTask.getInstance().loadData(CommandCode.CMD_GET_BANGDING_SCHOOL_STATUS, null,
					(IResponseListener) activity);
		} catch (Exception e) {
			Utils.rFailed(activity, 10006, ExceptionType.getName(10001));
		}
	}

	/**
	 * JSONObject解析方法
	 *
	 * @param reslut
	 * @return
	 */
	public static JSONObject prase(String reslut) {
		// Returns null instead of throwing on malformed input, so callers must check for null.
		try {
			return new JSONObject(reslut);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
