/*
 * Shows the training product and date of one order and lets the coach confirm it. onCreate reads
 * the order id, product data and date from the intent and fills the views. The confirm button
 * sends {OrderId} with a wait dialog shown. The reply handler finishes with RESULT_OK only on Code
 * 1, after the success prompt is dismissed.
 */
package com.fentetro.laio.activity.me;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.common.ImageLoaderUtil;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.BaseResponseStatusData;
import com.fentetro.laio.data.me.FindTeacherData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.teacher.R;
import com.fentetro.sdk.widget.base.Event;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认订单：显示培训课程 (extras orderId, param_key 订单类型, param_key_two FindTeacherData,
 * param_key_three 培训日期)，确认后发 10579 (确认上课接口) {OrderId}，成功以 RESULT_OK 返回
 */
public class TrainProDetailsActivity extends BaseTeaActivity {
	private int orderId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_train_pro_details);
		// The id comes from the "orderId" extra, not param_key; without that extra, -1 is sent as
		// the order id.
		orderId = getIntent().getIntExtra("orderId", -1);
		FindTeacherData data = (FindTeacherData) getIntent().getSerializableExtra("param_key_two");
		String date = getIntent().getStringExtra("param_key_three");
		// Without product data, the name, price and picture views keep their layout contents. The
		// date line below is set either way, and a null date gives an empty line instead of a bare
		// label.
		if (data != null) {
			((TextView) findViewById(R.id.txtTrainProName)).setText(data.ProName);
			((TextView) findViewById(R.id.txtTrainProPrice)).setText("¥" + data.ProPrice);
			ImageLoaderUtil.displayImage(data.CarPicUrl, (ImageView) findViewById(R.id.imgTrainProCarPic));
		}
		((TextView) findViewById(R.id.txtTrainProDate)).setText(date == null ? "" : "培训日期：" + date);
		findViewById(R.id.btnTrainProConfirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmOrder();
			}
		});
	}

	private void confirmOrder() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("OrderId", orderId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		showWaitDialog();
		DataLoadTask.getInstance().loadData(CommandCode.CMD_TRAINSTART_COACH, jsonObject.toString(), this);
	}

	@Override
	public void messageBack(int cmd, String json) {
		// Only the confirm reply is handled here; other commands go to the base handler.
		if (cmd != 10579) {
			super.messageBack(cmd, json);
			return;
		}
		closeWaitDialog();
		BaseResponseStatusData bean = JSON.parseObject(json, BaseResponseStatusData.class);
		// On any other code the screen stays open, so the coach can confirm again.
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
		setTitle("确认订单");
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
