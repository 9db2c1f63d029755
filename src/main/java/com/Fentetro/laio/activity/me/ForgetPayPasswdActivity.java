/*
 * Resets the pay password in two steps: a verification code is requested for the account's bound
 * mobile, then the code and the new password are sent together. onClick routes both buttons, and
 * messageBack routes the two replies to getCodeResult and parseSubmitResult. mHandler drives a
 * once-a-second countdown that keeps the get-code button disabled. The account state in
 * ConfigallTea decides whether a code can be requested at all. onClick fills VerifyCode and
 * Password and submit reads them, so submit relies on that order.
 */
package com.fentetro.laio.activity.me;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.activity.login.LoginActivity;
import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.common.NetworkUtil;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.BaseResponseStatusData;
import com.fentetro.laio.data.login.RegisterGetAuthCodeData;
import com.fentetro.laio.data.login.RegisterSubmitData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.widget.Widget_Image_Text_Btn;
import com.fentetro.laio.widget.Widget_Input;
import com.fentetro.sdk.widget.base.Event;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记支付密码
 *
 */
public class ForgetPayPasswdActivity extends BaseTeaActivity implements View.OnClickListener {
    private Widget_Input mEdtAuthCode, mEdtPassword;
    private TextView mBtnGetCode;
    private Widget_Image_Text_Btn mBtnChange;
    private String Mobile = "";
    private int MobileType = 1;
    private int VerifyType = 3;
    private int ObjectType = 1;

    private RegisterGetAuthCodeData mGetCodeData;

    /**
     * Seconds left in the resend countdown; it is 120 when idle and reset to 120 when the
     * countdown ends.
     */
    private int mTime = 120;

    private Handler mHandler = new Handler() {
        // Each message lowers mTime by one and schedules the next one second later. Starting at
        // 120, the first shows "(119s)"; after the 120th message mTime is 0, so the next one
        // resets the label and re-enables the button, about two minutes in all.
        public void handleMessage(Message msg) {
            if (mTime > 0) {
                mTime--;
                mBtnGetCode.setText("(" + mTime + "s)后重新获取");
                mBtnGetCode.setClickable(false);
                mHandler.sendEmptyMessageDelayed(0, 1000);
            } else {
                mTime = 120;
                mBtnGetCode.setText("获取验证码");
                mBtnGetCode.setClickable(true);
            }
        }
    };

    @Override
    public void messageBack(int what, String json) {
        switch (what) {
            case CommandCode.CMD_GETVERIFYCODE_INTF:
                getCodeResult(json);
                break;
            case CommandCode.CMD_FORGET_PAY_PASSWORD:
                parseSubmitResult(json);
                break;
            default:
                super.messageBack(what, json);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pay_password);
        initView();
    }

    public void initView() {
        mEdtAuthCode = (Widget_Input) findViewById(R.id.edtAuthCode);
        mBtnGetCode = (TextView) findViewById(R.id.btnGetCode);
        mEdtPassword = (Widget_Input) findViewById(R.id.edtPassword);
        mBtnChange = (Widget_Image_Text_Btn) findViewById(R.id.btnChange);

        mBtnGetCode.setOnClickListener(this);
        mBtnChange.setOnClickListener(this);
        mGetCodeData = new RegisterGetAuthCodeData();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnGetCode:
                // Without an account status there is no mobile to send a code to, so the login
                // screen opens with the boolean extra set.
                if (ConfigallTea.accountStatus == null) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.putExtra("param_key", true); // 将数据加入到intent中
                    startActivity(intent);
                } else if (ConfigallTea.accountStatus.MobileIsVerify == 0) {
                    showPrompt("您尚未绑定手机号码，无法找回，请与客服联系");
                } else {
                    // The button is disabled before the request so a second tap cannot send
                    // another; getCodeResult then either re-enables it or starts the countdown.
                    mBtnGetCode.setClickable(false);
                    CMD_getCode();
                }
                break;
            case R.id.btnChange:
                VerifyCode = mEdtAuthCode.getText().toString().trim();
                Password = mEdtPassword.getText().toString().trim();
                // Checks run in order: empty code, empty password, length 6 to 16, not all digits,
                // then network. The first one that fails is prompted and stops the submit.
                if (VerifyCode.equals("")) {
                    showPrompt("请输入验证码");
                    return;
                }
                if (Password.equals("")) {
                    showPrompt("请输入支付密码");
                    return;
                }
                if (Password.length() < 6) {
                    showPrompt("密码位数不能小于6");
                    return;
                }
                if (Password.length() > 16) {
                    showPrompt("密码位数过长");
                    return;
                }
                // 能解析为数字即为纯数字密码
                boolean isNum = false;
                try {
                    // Parsing succeeds for a digits-only string and leaves isNum false, so
                    // "123456" is refused, while "abc123" throws, sets isNum and passes.
                    // Long.parseLong also accepts a leading sign, so "+123456" counts as
                    // digits-only here.
                    Long.parseLong(Password);
                } catch (NumberFormatException e) {
                    isNum = true;
                }
                if (!isNum) {
                    showPrompt("密码不能为纯数字");
                    return;
                }

                if (!NetworkUtil.isNetworkAvailable(this)) {
                    showPrompt("网络错误，请检查网络再登录！");
                    return;
                }
                submit();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending countdown messages so the handler stops updating views once the screen is
        // destroyed.
        mHandler.removeMessages(0);
    }


    /**
     * 获取验证码
     */
    public void CMD_getCode() {
        // Takes the mobile from the shared account status, which onClick has already checked is
        // non-null.
        mGetCodeData.setMobile(ConfigallTea.accountStatus.Mobile);
        mGetCodeData.setMobileType(MobileType);
        mGetCodeData.setObjectType(ObjectType);
        mGetCodeData.setVerifyType(VerifyType);
        String json = null;
        try {
            json = mGetCodeData.getAuthCodeData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (json != null && !json.equals("")) {
            showWaitDialog();
            DataLoadTask.getInstance().loadData(CommandCode.CMD_GETVERIFYCODE_INTF, json, this);
        }
    }

    /**
     * 获取验证码返回结果，messageBack中调用
     *
     * @param data
     */
    public void getCodeResult(String data) {
        closeWaitDialog();
        try {
            JSONObject jdata = new JSONObject(data);
            RegisterSubmitData result = RegisterSubmitData.InitData(jdata);
            // Code 0 is a failed request, so the button is usable again at once; any other code
            // starts the countdown through mHandler. The server text is shown in both cases.
            if (result.getCode() == 0) {
                mBtnGetCode.setClickable(true);
            } else {
                mHandler.sendEmptyMessage(0);
            }
            showPrompt(result.getContent());
        } catch (JSONException e) {
            e.printStackTrace();
            // A malformed reply re-enables the button so the user can retry.
            mBtnGetCode.setClickable(true);
        }
    }

    private String VerifyCode;//验证码
    private String Password;

    /**
     * 提交验证码和新的支付密码
     */
    public void submit() {
        // Only the code and the new password go in this request; the mobile is not part of it.
        JSONObject json = new JSONObject();
        try {
            json.put("VerifyCode", VerifyCode);
            json.put("Password", Password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showWaitDialog();
        DataLoadTask.getInstance().loadData(CommandCode.CMD_FORGET_PAY_PASSWORD, json.toString(), this);
    }


    /**
     * 提交结果
     *
     * @param data
     */
    public void parseSubmitResult(String data) {
        closeWaitDialog();
        // Parses the reply with fastjson. Only Code 0 and 1 are handled; any other code closes the
        // wait dialog and shows no prompt.
        BaseResponseStatusData result = JSON.parseObject(data, BaseResponseStatusData.class);
        switch (result.Code) {
            case 0:
                showPrompt(result.Content);
                break;
            case 1:
                // On success the screen closes once the prompt is confirmed.
                showPrompt(result.Content, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                });
                break;
        }
    }

    @Override
    protected void setTitleFunc() {
        setTitle("找回支付密码");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int key, View view, Event event) {
        // Key 0 closes the screen; other keys are ignored.
        if (key == 0) {
            finish();
        }
    }
}
