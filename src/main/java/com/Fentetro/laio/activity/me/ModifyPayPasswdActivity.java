/*
 * Screen for changing the payment password. onClick checks the input fields in a fixed order and
 * stops at the first failing rule with a prompt. It then checks the network and the account state
 * before modifyPayPassword sends the old and new password as JSON through DataLoadTask, with a
 * wait dialog shown. The reply comes back through messageBack, which passes the matching command
 * code to parseResult. parseResult closes the dialog and, on Code 1, finishes the screen once the
 * prompt is dismissed.
 */
package com.fentetro.laio.activity.me;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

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
import com.fentetro.laio.widget.Widget_Image_Text_Btn;
import com.fentetro.laio.widget.Widget_Input;
import com.fentetro.sdk.widget.base.Event;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigInteger;

/**
 * 修改支付密码功能
 */
public class ModifyPayPasswdActivity extends BaseTeaActivity implements
		View.OnClickListener {
	TextView txtTitle;
	Widget_Image_Text_Btn btnReturn;
	Widget_Input edtOldPassword;
	Widget_Input edtNewPassword;
	Widget_Input edtReNewPassword;
	Widget_Button btnOK;

	/**
	 * Set in onCreate and used only by onTouchEvent to hide the soft keyboard.
	 */
	private InputMethodManager imm;// 输入法管理者

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_pay_password);
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		edtOldPassword = (Widget_Input) findViewById(R.id.edtOldPassword);
		edtNewPassword = (Widget_Input) findViewById(R.id.edtNewPassword);
		edtReNewPassword = (Widget_Input) findViewById(R.id.edtReNewPassword);
		btnOK = (Widget_Button) findViewById(R.id.btnOK);
		btnOK.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnOK) {
			// Read from the confirmation field. Once the match check has passed, it holds the same
			// text as the new-password field, so the length and digit rules apply to the text that
			// is sent.
			String strNewPassword = edtReNewPassword.getText().toString();
			boolean isshuzi;
			if (edtOldPassword.getText().toString().equals("")) {
				showPrompt("提示", "请输入您的旧密码！");
			} else if ("".equals(strNewPassword)) {
				showPrompt("提示", "请输入您的新密码！");
			} else if (edtReNewPassword.getText().toString().equals("")) {
				showPrompt("提示", "请再次输入您的新密码！");
			} else if (!edtReNewPassword.getText().toString()
					.equals(edtNewPassword.getText().toString())) {
				showPrompt("提示", "您两次输入的密码不相同，请再次输入！");
			} else if (strNewPassword.length() < 6
					|| strNewPassword.length() > 20) {
				// Length is counted in Java chars: "abc12" (5) is rejected, "abc123" (6) passes,
				// and any 21-char entry is rejected.
				showPrompt("新密码位数不能小于6或者超过20位");
			} else {
				// 能解析为数字即为纯数字密码
				isshuzi = true;
				try {
					// Any text that parses as an integer counts as all digits, including a signed
					// value such as "-123456".
					new BigInteger(strNewPassword);
				} catch (NumberFormatException e) {
					isshuzi = false;
				}

				// "123456" parses and is rejected here, while "abc123" throws, so it goes on to
				// the network check.
				if (isshuzi) {
					showPrompt("新密码不能为纯数字");
				} else {
					if (!NetworkUtil.isNetworkAvailable(this)) {
						showPrompt("提示", "网络异常，请稍后再试");
					} else {

						// A null accountStatus opens LoginActivity with param_key set to true, and
						// nothing is submitted. A MobileIsVerify of 0 blocks the change until a
						// phone is bound.
						if (ConfigallTea.accountStatus == null) {
							Intent intent = new Intent(this, LoginActivity.class);
							intent.putExtra("param_key", true);
							startActivity(intent);
						} else if (ConfigallTea.accountStatus.MobileIsVerify == 0) {
							showPrompt("绑定手机后才能设置支付密码哦");
						} else {
							modifyPayPassword();
						}

					}

				}
			}

		}

	}

	private void modifyPayPassword() {
		// If a put throws, the exception is only printed and the object is still sent as filled so
		// far.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("OldPassword", edtOldPassword.getText().toString());
			jsonObject.put("NewPassword", edtNewPassword.getText().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String data = jsonObject.toString();
		// The dialog stays up until parseResult closes it when the reply for this command arrives.
		showWaitDialog();
		DataLoadTask.getInstance().loadData(CommandCode.CMD_MODIFY_PAY_PASSWORD, data, this);
	}

	/**
	 * Runs from messageBack with the server's JSON. Code 1 shows Content and finishes on
	 * dismissal; any other code shows Content and leaves the screen open with the fields as typed.
	 */
	public void parseResult(String result) {
		closeWaitDialog();
		BaseResponseStatusData bean = JSON.parseObject(result,
				BaseResponseStatusData.class);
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
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {// 按下。隐藏输入法面板
			if (getCurrentFocus() != null
					&& getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		// Delegating keeps the default handling for every action, including the down that hid the
		// keyboard.
		return super.onTouchEvent(event);
	}

	@Override
	public void messageBack(int tcpCMD, String mJSONDATA) {
		switch (tcpCMD) {
		case CommandCode.CMD_MODIFY_PAY_PASSWORD:
			parseResult(mJSONDATA);
			break;

		default:
			super.messageBack(tcpCMD, mJSONDATA);
			break;
		}
	}

	@Override
	protected void setTitleFunc() {
		setTitle("修改支付密码");
	}

	@Override
	protected void setActionBarButtonFunc() {
		addLeftButton(Config.abBack.clone());
	}

	@Override
	protected void actionBarButtonCallBack(int ID, View view, Event mEvent) {
		if (ID == 0) {
			this.finish();
		}
	}
}
