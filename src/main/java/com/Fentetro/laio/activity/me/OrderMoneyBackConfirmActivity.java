/*
 * Shows a student's refund request for one order and lets the coach answer it. onCreate starts
 * loading the request record at once. Both buttons share one click handler, which sends the same
 * order id plus a status. The reply handler dispatches on command: the record reply fills the text
 * view as HTML. The decision reply either finishes with RESULT_OK after the success prompt is
 * dismissed, or shows the server message.
 */
package com.fentetro.laio.activity.me;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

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
 * 退款处理：显示学员的退款申请记录 (10552 {OrderId})，教练同意或拒绝 (10550 教练审核订单退款申请
 * {OrderId, Status 1 同意 / 0 拒绝})；成功以 RESULT_OK 返回订单详情
 */
public class OrderMoneyBackConfirmActivity extends BaseTeaActivity implements View.OnClickListener {
	private int orderId;
	private TextView txtRecord;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_money_back_confirm);
		// A missing extra leaves the id at -1, and that value is still sent as-is.
		orderId = getIntent().getIntExtra("param_key", -1);
		txtRecord = (TextView) findViewById(R.id.txtMoneyBackRecord);
		findViewById(R.id.btnMoneyBackAgree).setOnClickListener(this);
		findViewById(R.id.btnMoneyBackRefuse).setOnClickListener(this);
		showWaitDialog();
		DataLoadTask.getInstance().loadData(CommandCode.CMD_ORDER_MONEY_BACK_APPLY_RECORD, orderJson(null), this);
	}

	/**
	 * Builds the shared request body. A null status gives {OrderId} for the record query, and a
	 * status of 1 gives {OrderId, Status: 1} for the decision.
	 */
	private String orderJson(Integer status) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("OrderId", orderId);
			if (status != null) {
				jsonObject.put("Status", status.intValue());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	@Override
	public void onClick(View v) {
		// Any clicked view other than the agree button counts as a refusal, so only the two
		// buttons may use this listener.
		int status = v.getId() == R.id.btnMoneyBackAgree ? 1 : 0;
		showWaitDialog();
		DataLoadTask.getInstance().loadData(CommandCode.CMD_ORDERREFUND_CONFIRM_COACH, orderJson(status), this);
	}

	@Override
	public void messageBack(int cmd, String json) {
		switch (cmd) {
		case CommandCode.CMD_ORDER_MONEY_BACK_APPLY_RECORD: {
			closeWaitDialog();
			BaseResponseStatusData bean = JSON.parseObject(json, BaseResponseStatusData.class);
			// An empty record leaves the text view with its current text instead of blanking it.
			if (!TextUtils.isEmpty(bean.getContent())) {
				txtRecord.setText(Html.fromHtml(bean.getContent()));
			}
			break;
		}
		case CommandCode.CMD_ORDERREFUND_CONFIRM_COACH: {
			closeWaitDialog();
			BaseResponseStatusData bean = JSON.parseObject(json, BaseResponseStatusData.class);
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
			break;
		}
		default:
			super.messageBack(cmd, json);
			break;
		}
	}

	@Override
	protected void setTitleFunc() {
		setTitle("退款处理");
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
