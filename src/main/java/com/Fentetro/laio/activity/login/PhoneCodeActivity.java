/*
 * Base form for screens that verify a phone number with an SMS code. A single onClick serves both
 * the get-code and submit buttons, and messageBack handles both replies. Subclasses choose the
 * code's VerifyType, the submit command and whether a password is asked for, and onSubmitted
 * decides what happens on success. Both buttons first require a valid phone number; submitting
 * also requires a code and, when needsPassword is true, a password.
 */
package com.fentetro.laio.activity.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.common.Func;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.login.RegisterGetAuthCodeData;
import com.fentetro.laio.data.login.RegisterSubmitData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.teacher.R;
import com.fentetro.sdk.widget.base.Event;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A form of phone number, verification code (5392) and, where needed, a password, sent with the
 * command of the screen that extends it. The extra param_key fills in the phone number.
 */
public abstract class PhoneCodeActivity extends BaseTeaActivity implements View.OnClickListener {

    /**
     * Protected so subclasses can read the form; onSubmitted also receives the phone number and
     * password directly.
     */
    protected EditText edtPhone, edtCode, edtPassword;

    /** The VerifyType of the code request. */
    protected abstract int verifyType();

    /** The command that takes Mobile, VerifyCode and Password. */
    protected abstract short submitCommand();

    /**
     * When false, the password field is hidden and not checked, but the request still carries
     * Password as that field's text.
     */
    protected abstract boolean needsPassword();

    /** The server took the form (Code 1). */
    protected abstract void onSubmitted(String phone, String password, String content);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_code);
        edtPhone = (EditText) findViewById(R.id.phone_code_edtPhone);
        edtCode = (EditText) findViewById(R.id.phone_code_edtCode);
        edtPassword = (EditText) findViewById(R.id.phone_code_edtPassword);
        edtPassword.setVisibility(needsPassword() ? View.VISIBLE : View.GONE);
        ((Button) findViewById(R.id.phone_code_btnGetCode)).setOnClickListener(this);
        ((Button) findViewById(R.id.phone_code_btnSubmit)).setOnClickListener(this);
        // Prefills the phone number when the opener passed one; the user can still edit it.
        String phone = getIntent().getStringExtra("param_key");
        if (phone != null) {
            edtPhone.setText(phone);
        }
    }

    @Override
    public void onClick(View v) {
        // The phone number is trimmed, so surrounding spaces are neither sent nor passed to
        // Func.isMobileNO.
        String phone = edtPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showPrompt("请输入手机号码！");
            return;
        }
        if (!Func.isMobileNO(phone)) {
            showPrompt("输入了错误的手机号");
            return;
        }
        // The get-code branch returns before the code and password checks, so a code can be
        // requested while those fields are empty. It sends MobileType 1 and the user's ObjectType
        // with this screen's verifyType, and shows no wait dialog.
        if (v.getId() == R.id.phone_code_btnGetCode) {
            RegisterGetAuthCodeData data = new RegisterGetAuthCodeData();
            data.setMobile(phone);
            data.setMobileType(1);
            data.setObjectType(ConfigallTea.ObjectType);
            data.setVerifyType(verifyType());
            try {
                DataLoadTask.getInstance().loadData(CommandCode.CMD_GETVERIFYCODE_INTF, data.getAuthCodeData(), this);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return;
        }
        String code = edtCode.getText().toString().trim();
        String password = edtPassword.getText().toString();
        if (TextUtils.isEmpty(code)) {
            showPrompt("请输入验证码！");
            return;
        }
        if (needsPassword() && TextUtils.isEmpty(password)) {
            showPrompt("请输入密码！");
            return;
        }
        JSONObject jo = new JSONObject();
        try {
            jo.put("Mobile", phone);
            jo.put("VerifyCode", code);
            // Password is always included, and it is empty when the screen does not ask for one.
            jo.put("Password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showWaitDialog();
        DataLoadTask.getInstance().loadData(submitCommand(), jo.toString(), this);
    }

    @Override
    public void messageBack(int what, String data) {
        // submitCommand returns a short that is widened to int for this comparison. Replies to any
        // other command go to the base class.
        if (what != 5392 && what != submitCommand()) {
            super.messageBack(what, data);
            return;
        }
        closeWaitDialog();
        try {
            RegisterSubmitData result = RegisterSubmitData.InitData(new JSONObject(data));
            // A code-request reply only shows its Content, whatever its Code. A submit reply calls
            // onSubmitted when its Code is 1 and otherwise shows the Content.
            if (what == submitCommand() && result.getCode() == 1) {
                onSubmitted(edtPhone.getText().toString().trim(), edtPassword.getText().toString(), result.getContent());
            } else {
                showPrompt(result.getContent());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int id, View v, Event event) {
        if (id == 0) {
            finish();
        }
    }
}
