/*
 * Security settings screen in which six Widget_Multi_Text_Button rows each open a separate
 * activity for phone binding, password, pay-password and account-binding tasks. initView binds the
 * rows and, when ConfigallTea.accountStatus is set, labels btnBandingAlipay with its
 * AlipayIsVerify state. Only BandingAliPayAccountActivity is started for a result. On RESULT_OK,
 * getAccountStatusInfo requests a fresh status, and messageBack parses the reply and runs initView
 * again to refresh the label.
 */
package com.fentetro.laio.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.activity.login.BindingNewPhoneActivity;
import com.fentetro.laio.activity.login.ModifyPasswordActivity;
import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.widget.Widget_Multi_Text_Button;
import com.fentetro.sdk.widget.base.Event;

/**
 * 安全设置
 */
public class SetActivity extends BaseTeaActivity implements View.OnClickListener {
    private Widget_Multi_Text_Button btnChangeBinding;
    private Widget_Multi_Text_Button btnModifyPassword;
    private Widget_Multi_Text_Button btnBandingAlipay;
    private Widget_Multi_Text_Button btnSetPayPassword;
    private Widget_Multi_Text_Button btnChangePayPassword;
    private Widget_Multi_Text_Button btnForgetPayPassword;
    private final int Request_Code_Banding_Change_Auth = 5;
    /**
     * Request code for BandingAliPayAccountActivity. onActivityResult refreshes the status only
     * for this code.
     */
    private final int Request_Code_Banding_Alipay = 6;

    @Override
    public void messageBack(int messageId, String message) {
        switch (messageId) {
            // The reply is parsed before initView rebinds the rows and rewrites the label from
            // ConfigallTea.accountStatus.
            case CommandCode.CMD_GET_ACOUNT_STATUS_INFO:
                parseAccountStatusInfo(message);
                initView();
                break;
            // Other ids are left to the base class.
            default:
                super.messageBack(messageId, message);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        // The label shows whatever status was loaded before this screen opened; no request is sent
        // here.
        initView();
    }

    public void initView() {
        btnBandingAlipay = (Widget_Multi_Text_Button) findViewById(R.id.set_btnBandingAlipay);
        btnChangeBinding = (Widget_Multi_Text_Button) findViewById(R.id.set_btnChangeBinding);
        btnModifyPassword = (Widget_Multi_Text_Button) findViewById(R.id.set_btnModifyPassword);
        btnSetPayPassword = (Widget_Multi_Text_Button) findViewById(R.id.btn_setPayPassword);
        btnChangePayPassword = (Widget_Multi_Text_Button) findViewById(R.id.btn_changePayPassword);
        btnForgetPayPassword = (Widget_Multi_Text_Button) findViewById(R.id.btn_forgetPayPassword);
        btnBandingAlipay.setOnClickListener(this);
        btnModifyPassword.setOnClickListener(this);
        btnChangeBinding.setOnClickListener(this);
        btnSetPayPassword.setOnClickListener(this);
        btnChangePayPassword.setOnClickListener(this);
        btnForgetPayPassword.setOnClickListener(this);
        // With no status loaded, the row keeps its layout text.
        if (ConfigallTea.accountStatus != null) {
            // Values -2 to 1 map to review failed, not submitted, submitted and verified. Any
            // other value leaves the label unchanged.
            switch (ConfigallTea.accountStatus.AlipayIsVerify) {
                case -2:
                    btnBandingAlipay.setTextRight("审核失败");
                    break;
                case -1:
                    btnBandingAlipay.setTextRight("未提交");
                    break;
                case 0:
                    btnBandingAlipay.setTextRight("已提交");
                    break;
                case 1:
                    btnBandingAlipay.setTextRight("已验证");
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.set_btnModifyPassword:
                intent = new Intent(this, ModifyPasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.set_btnChangeBinding:
                intent = new Intent(this, BindingNewPhoneActivity.class);
                startActivity(intent);
                break;
            case R.id.set_btnBandingAlipay:
                intent = new Intent(this, BandingAliPayAccountActivity.class);
                // This is the only row started for a result, so the status label can be refreshed
                // after binding.
                this.startActivityForResult(intent, Request_Code_Banding_Alipay);
                break;
            case R.id.btn_setPayPassword:
                intent = new Intent(this, SetPayPasswdActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_changePayPassword:
                intent = new Intent(this, ModifyPayPasswdActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_forgetPayPassword:
                intent = new Intent(this, ForgetPayPasswdActivity.class);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, such as a cancelled binding, leaves the status as it
        // was.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    // Other request codes under RESULT_OK are ignored.
                    case Request_Code_Banding_Alipay:
                        // 刷新账户审核状态
                        getAccountStatusInfo();
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    @Override
    protected void setTitleFunc() {
        setTitle("安全设置");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int buttonId, View view, Event event) {
        // Id 0 closes the screen with no result set.
        if (buttonId == 0) {
            finish();
        }
    }
}
