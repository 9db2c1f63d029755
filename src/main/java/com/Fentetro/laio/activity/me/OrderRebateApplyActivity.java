/*
 * Sends a rebate request for one back id passed in the intent, then reports the outcome. The
 * button checks the id, builds {BackId}, shows a wait dialog and sends the request. The reply
 * handler closes the dialog and, on Code 1, finishes with RESULT_OK once the success prompt is
 * dismissed.
 */
package com.fentetro.laio.activity.me;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.BaseResponseStatusData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.teacher.R;
import com.fentetro.sdk.widget.base.Event;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请返款 (param_key BackId)：10594 (CMD_ORDER_MONEY_BACK_APPLY_COACH) {BackId}；成功以 RESULT_OK 返回学员列表
 */
public class OrderRebateApplyActivity extends BaseTeaActivity {
	/**
	 * -1 marks a missing intent extra and blocks the request in apply.
	 */
	private int backId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_rebate_apply);
		backId = getIntent().getIntExtra("param_key", -1);
		findViewById(R.id.btnRebateApply).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				apply();
			}
		});
	}

	private void apply() {
		// Stopping here keeps -1 from being sent to the server; the screen stays open with an
		// error prompt.
		if (backId == -1) {
			showPrompt("请求参数错误");
			return;
		}
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("BackId", backId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		showWaitDialog();
		DataLoadTask.getInstance().loadData(CommandCode.CMD_ORDER_MONEY_BACK_APPLY_COACH, jsonObject.toString(), this);
	}

	@Override
	public void messageBack(int cmd, String json) {
		if (cmd != 10594) {
			super.messageBack(cmd, json);
			return;
		}
		closeWaitDialog();
		BaseResponseStatusData bean = JSON.parseObject(json, BaseResponseStatusData.class);
		// On failure the screen stays open so the user can try again, and no result is set.
		if (bean.getCode() == 1) {
			showPrompt(bean.getContent(), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					setResult(RESULT_OK);
					finish();
				}
			});
		} else {
			showPrompt(bean.getContent());
		}
	}

	@Override
	protected void setTitleFunc() {
		setTitle("申请返款");
	}

	@Override
	protected void setActionBarButtonFunc() {
		addLeftButton(Config.abBack.clone());
	}

	@Override
	protected void actionBarButtonCallBack(int id, View v, Event e) {
		if (id == 0) {
			finish();
		}
	}
}
