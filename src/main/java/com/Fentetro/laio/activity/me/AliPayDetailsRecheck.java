/*
 * Runs a two-step Alipay binding check: the user requests an SMS code for the phone in
 * ConfigallTea.UserPhone, types it in, and the code is sent as command 9360. A reply with Code 1
 * and a URL hands that URL and mHandler to AlipayAuthTask. An SDK_AUTH_FLAG message with status
 * "9000" and result code "200" then sends command 9361, which carries the same typed code plus the
 * Alipay auth code and user id. Every server reply arrives in messageBack keyed by command number,
 * and a 9361 reply with Code 1 opens AccountBankDetailActivity.
 */
package com.fentetro.laio.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.common.AlipayAuthTask;
import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.common.NetworkUtil;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.login.RegisterGetAuthCodeData;
import com.fentetro.laio.data.login.RegisterSubmitData;
import com.fentetro.laio.data.me.AlipayDetilRecheckData;
import com.fentetro.laio.data.me.AuthResult;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.teacher.R;
import com.fentetro.sdk.utils.Utils;
import com.fentetro.sdk.widget.base.Event;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类  描 述：支付宝绑定二次验证
 *
 */
public class AliPayDetailsRecheck extends BaseTeaActivity {
	
	/**
	 * Seconds left before the code button can be used again; it is reset to 120 when the countdown
	 * reaches 0.
	 */
	private int mTime = 120;
	private static final int GET_CODE = 1;
	public static final int SDK_AUTH_FLAG = 2;
	private TextView btn_recheck, btn_recode, tv_rebind, tv_phone;
 	private EditText tv_code;
	private String VerifyCode;//验证码
    /**
     * Drives the resend countdown through GET_CODE messages and turns SDK_AUTH_FLAG messages into
     * the final binding request.
     */
    private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_CODE:
				// Each tick lowers mTime by one and posts the next tick a second later, so the
				// first tick shows 119s and the button stays locked for about two minutes; at 0
				// the label and clickability come back.
				if (mTime > 0) {
					mTime--;
					btn_recode.setText("(" + mTime + "s)重新获取");
					mHandler.sendEmptyMessageDelayed(GET_CODE, 1000);
				} else {
					btn_recode.setClickable(true);
					mTime = 120;
					btn_recode.setText("获取验证码");
					btn_recode.setClickable(true);
				}
				break;
			case SDK_AUTH_FLAG:
				// msg.obj must be a Map of result strings here, or this cast fails.
				@SuppressWarnings("unchecked")
				AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
				String resultStatus = authResult.getResultStatus();
				// resultStatus 为“9000”且 result_code 为“200”代表授权成功
				mylog.e("支付宝:" + authResult.getAlipayOpenId());
				// Any other status or result code sends nothing and shows no message.
				if (TextUtils.equals(resultStatus, "9000")
						&& TextUtils.equals(authResult.getResultCode(), "200")) {
					CMD_Submission(authResult.getAuthCode(),
							authResult.getAlipayOpenId());
				}
			default:
				break;
			}
		}
	};
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, true);
		setContentView(R.layout.activity_alipay_binding);
		initView();
	}
	
	private View.OnClickListener onclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int i = v.getId();
			if (i == R.id.btnGetCode) {
				String mobile = tv_phone.getText().toString().trim();
				// An empty phone or one shorter than 11 characters is rejected before any request,
				// so a 10-character value only shows the dialog.
				if (TextUtils.isEmpty(mobile) || mobile.length() < 11) {
					Utils.showDialog(AliPayDetailsRecheck.this, "账号注册手机号不能为空！");
					return;
				}
				if (!NetworkUtil.isNetworkAvailable(AliPayDetailsRecheck.this)) {
					showToastShortTime("无法连接到网络,请检查网络设置");
				} else {
					// The button is locked before sending so repeated taps send no repeat
					// requests; getCodeResult or the countdown unlocks it.
					btn_recode.setClickable(false);
					CMD_getCode(mobile);
				}
			} else if (i == R.id.btn_recheck) {
				// Kept in a field rather than a local because CMD_Submission sends it again after
				// Alipay authorization.
				VerifyCode = tv_code.getText().toString().trim();
				if (TextUtils.isEmpty(VerifyCode)) {
					showPrompt("请输入验证码");
					return;
				}
				if (!NetworkUtil.isNetworkAvailable(AliPayDetailsRecheck.this)) {
					showToastShortTime("无法连接到网络,请检查网络设置");
				} else {
					CMD_Recheck(VerifyCode);
				}
			} else if (i == R.id.tv_rebind) {
				finish();
			}
		}
	};
	
	private void initView(){
		
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		btn_recode = (TextView) findViewById(R.id.btnGetCode);
		btn_recheck = (TextView) findViewById(R.id.btn_recheck);
		tv_code = (EditText) findViewById(R.id.tv_code);
		tv_rebind = (TextView) findViewById(R.id.tv_rebind);
		btn_recode.setOnClickListener(onclick);
		btn_recheck.setOnClickListener(onclick);
		tv_rebind.setOnClickListener(onclick);
		// A null phone leaves the field blank, and the get-code button then rejects it.
		if (ConfigallTea.UserPhone != null) {
			tv_phone.setText(ConfigallTea.UserPhone);
		}
		
	}
	
	
   /**
    * Builds the final binding request from the code typed earlier and the Alipay results; if a put
    * throws, the request is still sent without the remaining keys.
    */
   private void CMD_Submission(String authCode, String aliUserId) {
		showWaitDialog(R.string.loading);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("VerifyCode", VerifyCode);
			jsonObject.put("AliAuthCode", authCode);
			jsonObject.put("AliUserId", aliUserId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		DataLoadTask.getInstance().loadData
				((short) 9361, jsonObject.toString(), this);
	}
   
	/**
	 * Fills the shared request object with the mobile and the fixed type values, then sends it
	 * only when serialization gives non-empty text; otherwise it only logs.
	 */
	public void CMD_getCode(String mobile) {
		showWaitDialog();
		mGetCodeData.setMobile(mobile);
		mGetCodeData.setMobileType(MobileType);
		mGetCodeData.setVerifyType(VerifyType);
		mGetCodeData.setObjectType(ObjectType);
		String content = null;
		try {
			content = mGetCodeData.getAuthCodeData();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (content != null && !content.equals("")) {
			DataLoadTask.getInstance().loadData(CommandCode.CMD_GETVERIFYCODE_INTF, content, this);
		} else {
			mylog.e("the content is: " + content);
		}
	}
   
   	private RegisterGetAuthCodeData mGetCodeData = new RegisterGetAuthCodeData();
	private int MobileType = 1;
	private int VerifyType = 10;
	private int ObjectType = 0;
   
    /**
     * Sends only the typed code; the reply is handled by parseBandingResult through messageBack.
     */
    private void CMD_Recheck(String code) {
		showWaitDialog(R.string.loading);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("VerifyCode", code);
		} catch (Exception e) {
			e.printStackTrace();
		}
		DataLoadTask.getInstance().loadData((short) 9360, jsonObject.toString(), this);
	}
	/**
	 * A Code of 0 unlocks the button at once and any other code starts the countdown; either way
	 * the server's Content is shown, and unparsable text unlocks the button with no prompt.
	 */
	private void getCodeResult(String mS) {
		try {
			JSONObject jsonObject = new JSONObject(mS);
			RegisterSubmitData info = RegisterSubmitData.InitData(jsonObject);
			if (info.getCode() == 0) {
				btn_recode.setClickable(true);
			} else {
				mHandler.sendEmptyMessage(GET_CODE);
			}
			showPrompt(info.getContent());
		} catch (JSONException e) {
			e.printStackTrace();
			btn_recode.setClickable(true);
		}
	}
	//支付宝绑定返回解析
	private void parseBandingResult(String mS) {
		try {
			JSONObject jsonObject = new JSONObject(mS);
			AlipayDetilRecheckData info = AlipayDetilRecheckData.InitData(jsonObject);
			// Code is checked for null first because comparing it with == unboxes it and a null
			// would throw; a missing Code, or Code 1 without a URL, falls through to the error
			// prompt.
			if (info.getCode() != null && info.getCode() == 0) {
				showPrompt(info.getContent());
			} else if (info.getUrlStr() != null && info.getCode() != null && info.getCode() == 1) {
				AlipayAuthTask alipayAuthTask = new AlipayAuthTask(this, mHandler, info.getUrlStr());
				alipayAuthTask.checkAuth();
			} else {
				showPrompt("数据异常");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void messageBack(int cmdIndex, String mS) {
		switch (cmdIndex) {
		case CommandCode.CMD_GETVERIFYCODE_INTF:
			closeWaitDialog();
			getCodeResult(mS);
			break;
		case 9360:
			closeWaitDialog();
			parseBandingResult(mS);
			break;
		case 9361:
			closeWaitDialog();
			try {
				JSONObject jsonobj = new JSONObject(mS);
				if (jsonobj.has("Code")) {
					int code = jsonobj.getInt("Code");
					// Only Code 1 counts as success; another code shows Content when present, and
					// a reply without Code does nothing.
					if (1==code) {
						showToastShortTime("成功");
						startActivity(new Intent(AliPayDetailsRecheck.this, AccountBankDetailActivity.class));
						finish();
					} else if (jsonobj.has("Content")) {
						showToastShortTime(jsonobj.getString("Content"));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			super.messageBack(cmdIndex, mS);
			break;
		}
	}
	@Override
	public void messageBackFailed(int cmdIndex, String mS) {
		super.messageBackFailed(cmdIndex, mS);
	}


	@Override
	protected void setTitleFunc() {
		setTitle("获取验证码");
	}

	@Override
	protected void setActionBarButtonFunc() {
		addLeftButton(Config.abBack.clone());
	}
	
	@Override
	protected void actionBarButtonCallBack(int id, View v, Event e) {
		if (id == 0) {
			setResult(0);
			finish();
		}
	}
}
