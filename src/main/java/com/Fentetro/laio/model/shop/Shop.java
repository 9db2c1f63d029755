/*
 * Decides whether the coach may enter the shop module from the cached authentication state in
 * ConfigallTea.authState. isEnter maps the status code to one of three outcomes: a prompt shown
 * through enterDialog, a waiting dialog, or a call to the listener's onDoWork. For status 0 with
 * isLoad true, it fetches a fresh state from the server, stores it in ConfigallTea.authState and
 * calls itself again with isLoad false, so each call refreshes at most once. enterDialog offers to
 * open CoachingCertificationActivity or to dismiss.
 */
package com.fentetro.laio.model.shop;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.fentetro.laio.activity.GetAuthStatusListener;
import com.fentetro.laio.activity.applypublist.CoachingCertificationActivity;
import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.data.me.ApplyPulishAuthStateData;
import com.fentetro.laio.dialog.DialogUtils;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.ResponseListener;
import com.fentetro.laio.teacher.R;
import com.fentetro.sdk.utils.Loading;
import com.fentetro.sdk.utils.Utils;

public class Shop {

	/**
	 * 商城模块是否可进状态判断
	 * isLoad是否需要刷新个人认证状态
	 */
	public static void isEnter(final Activity act, final boolean isLoad, final GetAuthStatusListener authStatusListener) {
		// A null cached state gets the same not-authenticated prompt as status -1.
		if (ConfigallTea.authState != null) {
			if (ConfigallTea.authState.AuthStatus == -1) {// 未认证
				enterDialog(act, act.getString(R.string.business_no_auth_tip));
			} else if (ConfigallTea.authState.AuthStatus == -2) {// 认证失败
				enterDialog(act, act.getString(R.string.business_auth_failure_tip));
			} else if (ConfigallTea.authState.AuthStatus == 2) {// 认证审核中
				enterDialog(act, act.getString(R.string.business_wait_sub_tip));
			} else if (ConfigallTea.authState.AuthStatus == 0) {
				if (isLoad) {
					Loading.show(act);
					// 刷新认证状态信息
					DataLoadTask.getInstance().loadData(CommandCode.CMD_GET_AUTH_STATE, null,
							new ResponseListener() {

								@Override
								public void messageBackFailed(int requestCode, String failedReason) {
									super.messageBackFailed(requestCode, failedReason);
									// On failure the spinner closes, the state is left as it was
									// and no dialog appears.
									Loading.close();
								}

								@Override
								public void messageBack(int requestCode, String reslut) {
									Loading.close();
									// Only result code 10001 updates the state; any other code
									// just closes the spinner.
									if (requestCode == 10001) {
										ConfigallTea.authState = JSON.parseObject(reslut,
												ApplyPulishAuthStateData.class);
										// Passing false prevents a second refresh: if the new
										// status is still 0, the waiting dialog is shown instead.
										isEnter(act, false, authStatusListener);
									}
								}
							});
				} else {
					Utils.showDialog(act, act.getString(R.string.business_wait_sub_tip));
				}
			} else {// 认证成功
				if (authStatusListener != null) {
					authStatusListener.onDoWork();
				}
			}
		} else {
			enterDialog(act, act.getString(R.string.business_no_auth_tip));
		}
	}

	public static void enterDialog(final Activity act, String str) {
		DialogUtils.showCustomContentDialog(act, "教练身份认证提示", str, act.getString(R.string.business_go_auth),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(act, CoachingCertificationActivity.class);
						act.startActivity(intent);
					}
				}, act.getString(R.string.cancle), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
	}
}
