/*
 * Lets the coach type a free-text note and submits it in one request. Clicking submit trims the
 * text and rejects an empty note. Otherwise it wraps the note as OtherInfo in a JSON object and
 * sends it with a wait dialog shown. The reply handler closes that dialog and shows the server's
 * message, and it finishes the screen only after the user dismisses a success prompt.
 */
package com.fentetro.laio.activity.me;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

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
 * 其他资料：提交教练的其他说明 (9993 CMD_SUBMIT_MY_OTHER_INFO {OtherInfo})
 */
public class MyOtherInfoActivity extends BaseTeaActivity {
	private EditText edtOtherInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_other_info);
		edtOtherInfo = (EditText) findViewById(R.id.edtOtherInfo);
		findViewById(R.id.btnOtherInfoSubmit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	private void submit() {
		// Because of the trim, a note of only spaces counts as empty and is never sent.
		String info = edtOtherInfo.getText().toString().trim();
		if (TextUtils.isEmpty(info)) {
			showPrompt("请输入其他说明");
			return;
		}
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("OtherInfo", info);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		showWaitDialog();
		DataLoadTask.getInstance().loadData(CommandCode.CMD_SUBMIT_MY_OTHER_INFO, jsonObject.toString(), this);
	}

	@Override
	public void messageBack(int cmd, String json) {
		// Only the submit reply is handled here; every other command goes to the base handler.
		if (cmd != 9993) {
			super.messageBack(cmd, json);
			return;
		}
		closeWaitDialog();
		BaseResponseStatusData bean = JSON.parseObject(json, BaseResponseStatusData.class);
		// Code 1 means success; any other code shows the server message and keeps the screen open,
		// so the note can be edited and sent again.
		if (bean.getCode() == 1) {
			showPrompt(bean.getContent(), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
		} else {
			showPrompt(bean.getContent());
		}
	}

	@Override
	protected void setTitleFunc() {
		setTitle("其他资料");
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
