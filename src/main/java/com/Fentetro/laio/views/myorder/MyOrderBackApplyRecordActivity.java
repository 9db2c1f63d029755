/*
 * Shows the refund application record for one order. onCreate takes the order id from the
 * "param_key" extra (default -1), and initView requests the record while a wait dialog shows. The
 * reply reaches messageBack, which parses it: code 1 puts the returned HTML content in the text
 * view, and any other code shows that content as a prompt.
 */
package com.fentetro.laio.views.myorder;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.teacher.R;
import com.fentetro.sdk.widget.base.Event;

import org.json.JSONObject;

public class MyOrderBackApplyRecordActivity extends BaseTeaActivity {

	private int OrderId = -1; // 订单id

	private TextView mTxtBackRecord; // 退款记录

	@Override
	public void messageBack(int mid, String jsonData) {
		switch (mid) {
		case CommandCode.CMD_ORDER_MONEY_BACK_APPLY_RECORD:
			parseOrderBackApplyRecord(jsonData);
			break;
		default:
			super.messageBack(mid, jsonData);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, true);

		setContentView(R.layout.activity_order_back_apply_record);

		// Keeps -1 when the caller passes no id, and that -1 is still sent in the request.
		OrderId = getIntent().getIntExtra("param_key", OrderId);

		initView();
	}

	public void initView() {
		mTxtBackRecord = (TextView) findViewById(R.id.txtBackRecord);

		getOrderBackApplyRecord();
	}

	public void loadView(OrdMoneyBackApplyRecordData data) {
		if (data != null) {
			mTxtBackRecord.setText(Html.fromHtml(data.Content));
		}
	}

	public void getOrderBackApplyRecord() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("OrderId", OrderId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The dialog is closed in parseOrderBackApplyRecord, so it stays up until the reply
		// arrives.
		showWaitDialog();
		DataLoadTask.getInstance().loadData(CommandCode.CMD_ORDER_MONEY_BACK_APPLY_RECORD, jo.toString(), this);
	}

	public void parseOrderBackApplyRecord(String jsonData) {
		closeWaitDialog();
		OrdMoneyBackApplyRecordData data = JSON.parseObject(jsonData, OrdMoneyBackApplyRecordData.class);
		if (data.Code == 1) {
			loadView(data);
		} else {
			showPrompt(data.Content);
		}
	}

	@Override
	protected void setTitleFunc() {
		setTitle("申请退款记录");
	}

	@Override
	protected void setActionBarButtonFunc() {
		addLeftButton(Config.abBack.clone());
	}

	@Override
	protected void actionBarButtonCallBack(int index, View v, Event event) {
		switch (index) {
		case 0:
			// The back button returns result code 0, which equals RESULT_CANCELED.
			setResult(0);
			finish();
			break;
		}
	}
}
