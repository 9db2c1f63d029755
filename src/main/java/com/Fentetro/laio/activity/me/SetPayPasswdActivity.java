/*
 * Sets the account's pay password after local checks. The OK click runs the checks in a fixed
 * order and stops at the first failure, so the user sees one prompt at a time. Only when every
 * check passes is the password sent in a JSON request, with a wait dialog shown. The reply handler
 * closes the dialog, shows the server message, and finishes the screen only on Code 1, after the
 * prompt is dismissed.
 */
package com.fentetro.laio.activity.me;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.activity.login.LoginActivity;
import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.common.NetworkUtil;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.BaseResponseStatusData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.widget.Widget_Button;
import com.fentetro.laio.widget.Widget_Input;
import com.fentetro.sdk.widget.base.Event;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置支付密码 (8498 CMD_SET_PAY_PASSWORD {Password})，检查同修改支付密码
 */
public class SetPayPasswdActivity extends BaseTeaActivity implements View.OnClickListener {
	Widget_Input edtPassword;
	Widget_Input edtRePassword;
	Widget_Button btnOK;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_pay_password);
		edtPassword = (Widget_Input) findViewById(R.id.edtPayPassword);
		edtRePassword = (Widget_Input) findViewById(R.id.edtRePayPassword);
		btnOK = (Widget_Button) findViewById(R.id.btnSetPayOK);
		btnOK.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() != R.id.btnSetPayOK) {
			return;
		}
		// The password is not trimmed, so spaces count as characters and must match exactly in
		// both fields.
		String strPassword = edtPassword.getText().toString();
		if ("".equals(strPassword)) {
			showPrompt("提示", "请输入支付密码！");
		} else if ("".equals(edtRePassword.getText().toString())) {
			showPrompt("提示", "请再次输入支付密码！");
		} else if (!strPassword.equals(edtRePassword.getText().toString())) {
			showPrompt("提示", "您两次输入的密码不相同，请再次输入！");
		} else if (strPassword.length() < 6 || strPassword.length() > 20) {
			// Length is checked only after the two entries match. For example, a 5-character
			// password typed twice gets this length prompt, not a mismatch prompt.
			showPrompt("支付密码位数不能小于6或者超过20位");
		} else if (strPassword.matches("[0-9]+")) {
			// Rejects digit-only passwords: "123456" matches [0-9]+ and is refused, while "12345a"
			// passes.
			showPrompt("支付密码不能为纯数字");
		} else if (!NetworkUtil.isNetworkAvailable(this)) {
			showPrompt("提示", "网络异常，请稍后再试");
		} else if (ConfigallTea.accountStatus == null) {
			// With no cached account status, the user is sent to login with param_key true, and
			// nothing is submitted from this click.
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("param_key", true);
			startActivity(intent);
		} else if (ConfigallTea.accountStatus.MobileIsVerify == 0) {
			// An unverified phone blocks setting the pay password, even when all input checks
			// pass.
			showPrompt("绑定手机后才能设置支付密码哦");
		} else {
			setPayPassword(strPassword);
		}
	}

	private void setPayPassword(String password) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("Password", password);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		showWaitDialog();
		DataLoadTask.getInstance().loadData(CommandCode.CMD_SET_PAY_PASSWORD, jsonObject.toString(), this);
	}

	@Override
	public void messageBack(int tcpCMD, String mJSONDATA) {
		if (tcpCMD != 8498) {
			super.messageBack(tcpCMD, mJSONDATA);
			return;
		}
		closeWaitDialog();
		BaseResponseStatusData bean = JSON.parseObject(mJSONDATA, BaseResponseStatusData.class);
		if (bean.Code == 1) {
			showPrompt("提示", bean.Content, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
		} else {
			showPrompt("提示", bean.Content);
		}
	}

	@Override
	protected void setTitleFunc() {
		setTitle("设置支付密码");
	}

	@Override
	protected void setActionBarButtonFunc() {
		addLeftButton(Config.abBack.clone());
	}

	@Override
	protected void actionBarButtonCallBack(int ID, View view, Event mEvent) {
		if (ID == 0) {
			finish();
		}
	}
}
