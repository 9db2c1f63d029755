package com.fentetro.sdk.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.fentetro.laio.tcp.IResponseListener;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Dialog, failure-report and number helpers.
 */
public class Utils {

	public static void showDialog(Context context, String msg) {
		showDialog(context, msg, "确定", null);
	}

	public static void showDialog(Context context, String msg, DialogInterface.OnClickListener ok) {
		showDialog(context, msg, "确定", ok);
	}

	public static void showDialog(Context context, String msg, String button, DialogInterface.OnClickListener ok) {
		if (!canShow(context)) {
			return;
		}
		new AlertDialog.Builder(context).setTitle("提示").setMessage(msg).setCancelable(false)
				.setPositiveButton(button, ok).show();
	}

	/**
	 * Two buttons; listener a belongs to textA and b to textB. A null listener just dismisses.
	 */
	public static void showDialog(Context context, String msg, String textA, String textB,
			DialogInterface.OnClickListener a, DialogInterface.OnClickListener b) {
		if (!canShow(context)) {
			return;
		}
		new AlertDialog.Builder(context).setTitle("提示").setMessage(msg).setCancelable(false)
				.setPositiveButton(textA, a).setNegativeButton(textB, b).show();
	}

	private static boolean canShow(Context context) {
		return context != null && !(context instanceof Activity && ((Activity) context).isFinishing());
	}

	/** Reports a failure found before sending (e.g. building the request) as a failed request. */
	public static void rFailed(IResponseListener listener, int cmd, String msg) {
		if (listener != null) {
			listener.messageBackFailed(cmd, msg);
		}
	}

	/**
	 * Same as rFailed(IResponseListener, ...) when the activity is a listener; otherwise the
	 * message is shown in a dialog.
	 */
	public static void rFailed(Activity activity, int cmd, String msg) {
		if (activity instanceof IResponseListener) {
			((IResponseListener) activity).messageBackFailed(cmd, msg);
		} else {
			showDialog(activity, msg);
		}
	}

	/** A money amount with at most two decimals and no trailing zeros: 360.0 gives "360". */
	public static String toAccurate(double value) {
		return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
	}

	public static void CloseWaitDialog() {
		Loading.close();
	}
}
