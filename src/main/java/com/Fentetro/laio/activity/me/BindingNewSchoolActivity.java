/*
 * Binds the account to a school system. The user enters a school number, user name and password
 * and ticks the agreement box, then one request sends these together with a verify code and
 * password passed in by the caller. The two intent extras are read in onCreate and kept in fields
 * until the request is built. The reply reaches bindingResult through messageBack, which either
 * just shows the server message or, once the user taps, logs out and restarts at the login screen.
 */
package com.fentetro.laio.activity.me;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.activity.login.LoginActivity;
import com.fentetro.laio.activity.login.RegisterProtocolActivity;
import com.fentetro.laio.common.ActivityMgr;
import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.common.ServerConfigall;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.me.BindingSchoolData;
import com.fentetro.laio.model.member.Member;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.widget.Widget_Image_Text_Btn;
import com.fentetro.laio.widget.Widget_Input;
import com.fentetro.sdk.widget.base.Event;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定ERP系统
 *
 */
public class BindingNewSchoolActivity extends BaseTeaActivity implements
        View.OnClickListener {
    private Widget_Input mEdtUserName;// 用户名
    private Widget_Input mEdtPassword;// 密码
    private Widget_Input mEdtSchoolNum;// 驾校编号
    private CheckBox mChkRead; // 协议Chk
    private Widget_Image_Text_Btn mBtnBanding; // 绑定按钮

    private TextView txtRegisterAgreement; // 服务协议

    /**
     * Read from the "param_key" extra and null if the caller did not set it; org.json's put with a
     * null value leaves the key out of the request.
     */
    private String VerifyCode; // 手机验证码
    private String Password; // 手机密码

    /**
     * Refilled, trimmed, from the inputs on every tap of the bind button, then read by
     * CMD_applyBinding.
     */
    private String SchoolNum; // 驾校编号
    private String ERPUserName; // 用户名
    private String ERPPassword; // 密码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_new_school);

        Intent intent = getIntent();
        VerifyCode = intent.getStringExtra("param_key");
        Password = intent.getStringExtra("param_key_two");

        initView();
    }

    @Override
    public void messageBack(int tag, String message) { // 收到消息接口
        switch (tag) {
            case CommandCode.CMD_ERP_BINGING_NEW_SCHOOL: // 绑定驾校
                bindingResult(message);
                break;
            default:
                super.messageBack(tag, message);
                break;
        }
    }

    public void initView() {
        mEdtSchoolNum = (Widget_Input) findViewById(R.id.edtSchoolNum);
        mEdtUserName = (Widget_Input) findViewById(R.id.edtUserName);
        mEdtPassword = (Widget_Input) findViewById(R.id.edtPassword);
        mChkRead = (CheckBox) findViewById(R.id.chkRead);
        txtRegisterAgreement = (TextView) findViewById(R.id.txtRegisterAgreement);
        mBtnBanding = (Widget_Image_Text_Btn) findViewById(R.id.btnBinding);

        mBtnBanding.setOnClickListener(this);

        txtRegisterAgreement.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnBinding) {
            // Values are trimmed, so input made only of spaces counts as empty. The checks run in
            // order and stop at the first failure.
            SchoolNum = mEdtSchoolNum.getText().toString().trim();
            ERPUserName = mEdtUserName.getText().toString().trim();
            ERPPassword = mEdtPassword.getText().toString().trim();

            if (SchoolNum.equals("")) {
                showPrompt("请输入驾校编号");
                return;
            }

            if (ERPUserName.equals("")) {
                showPrompt("请输入用户名");
                return;
            }

            if (ERPPassword.equals("")) {
                showPrompt("请输入密码");
                return;
            }

            // The agreement box must be ticked; this check comes only after all three fields are
            // filled.
            if (!mChkRead.isChecked()) {
                showPrompt("请先阅读并同意示例服务协议");
                return;
            }
            CMD_applyBinding();
        } else if (id == R.id.txtRegisterAgreement) {
            Intent registerProtocol = new Intent(this,
                    RegisterProtocolActivity.class);
            // The agreement page address is built from the configured web host.
            registerProtocol.putExtra("URL", ServerConfigall.WebHost
                    + "/agreement/registers.html");
            startActivity(registerProtocol);
        }
    }

    public void CMD_applyBinding() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Password", Password);
            jsonObject.put("VerifyCode", VerifyCode);
            jsonObject.put("SchoolNum", SchoolNum);
            jsonObject.put("ERPUserName", ERPUserName);
            jsonObject.put("ERPPassword", ERPPassword);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showWaitDialog();
        DataLoadTask.getInstance().loadData(CommandCode.CMD_ERP_BINGING_NEW_SCHOOL,
                jsonObject.toString(), this);
    }

    public void bindingResult(String result) {
        // Closed before parsing, so a reply that fails to parse does not leave the wait dialog
        // showing.
        closeWaitDialog();
        try {
            BindingSchoolData bindingSchoolData = BindingSchoolData
                    .InitData(new JSONObject(result));
            // Code 0 only shows the content and keeps the screen open; any other code shows it and
            // logs out once the user taps.
            if (bindingSchoolData.getCode() == 0) { // 判断绑定结果
                showPrompt(bindingSchoolData.getContent());
            } else {
                showPrompt(bindingSchoolData.getContent(),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                                logoutAndLogin();
                            }
                        });
            }
        } catch (JSONException e) {
            // A reply that cannot be parsed is printed, and nothing is shown to the user.
            e.printStackTrace();
        }
    }

    public void logoutAndLogin() {
        // The logout comes first, then ActivityMgr.finishActivity() runs, the login screen opens,
        // and this activity finishes last.
        Member.logOut(BindingNewSchoolActivity.this, 1);
        ActivityMgr.finishActivity();
        startActivity(new Intent(BindingNewSchoolActivity.this, LoginActivity.class));
        BindingNewSchoolActivity.this.finish();
    }

    @Override
    protected void setTitleFunc() {
        setTitle("绑定驾校");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int id, View view, Event event) {
        // Only id 0 is handled; it cancels and closes the screen.
        if (id == 0) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }
}
