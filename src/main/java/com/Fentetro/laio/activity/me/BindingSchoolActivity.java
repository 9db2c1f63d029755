/*
 * Binds the coach account to a school using the school number, user name and password of its ERP
 * system. initView chooses between two panels from ConfigallTea.schoolStatusData.BindStatus: the
 * read-only details panel for 1, or the input form for -1 and 0. Other values, or missing status
 * data, leave the layout as inflated. The apply button checks the three fields and the agreement
 * checkbox, sends the request, and handles the reply in bindingResult through messageBack.
 */
package com.fentetro.laio.activity.me;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.activity.login.RegisterProtocolActivity;
import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.common.MyLog;
import com.fentetro.laio.common.ServerConfigall;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.me.BindingSchoolData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.widget.Widget_Image_Text_Btn;
import com.fentetro.laio.widget.Widget_Input;
import com.fentetro.sdk.widget.base.Event;

import org.json.JSONException;
import org.json.JSONObject;

public class BindingSchoolActivity extends BaseTeaActivity implements View.OnClickListener {

    private MyLog myLog = new MyLog(BindingSchoolActivity.class);

    @Override
    public void messageBack(int type, String msg) {
        switch (type) {
            // result of the ERP binding request
            case CommandCode.CMD_ERP_BINGING_SCHOOL:
                bindingResult(msg);
                break;
            default:
                super.messageBack(type, msg);
                break;
        }
    }

    private LinearLayout mLlay_One;
    private LinearLayout mLlay_Two;
    private TextView mTxtSchoolNum;
    private TextView mTxtSchoolName;
    private TextView mTxtUserName;
    private Widget_Input mEdtSchoolNum;
    private Widget_Input mEdtUserName;
    private Widget_Input mEdtPassword;
    private CheckBox mChkRead;
    private TextView txtRegisterAgreement;
    private Widget_Image_Text_Btn mBtnApply;
    /**
     * Captured from the inputs in onClick and read by CMD_applyBinding; they are only valid after
     * a click that passed validation.
     */
    private String SchoolNum;
    private String UserName;
    private String Password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_school);
        initView();
    }

    public void initView() {
        mLlay_One = (LinearLayout) findViewById(R.id.Llay_One);
        mLlay_Two = (LinearLayout) findViewById(R.id.Llay_Two);
        mTxtSchoolNum = (TextView) findViewById(R.id.txtSchoolNum);
        mTxtSchoolName = (TextView) findViewById(R.id.txtSchoolName);
        mTxtUserName = (TextView) findViewById(R.id.txtUserName);
        mEdtSchoolNum = (Widget_Input) findViewById(R.id.edtSchoolNum);
        mEdtUserName = (Widget_Input) findViewById(R.id.edtUserName);
        mEdtPassword = (Widget_Input) findViewById(R.id.edtPassword);
        mChkRead = ((CheckBox) findViewById(R.id.chkRead));
        txtRegisterAgreement = ((TextView) findViewById(R.id.txtRegisterAgreement));
        mBtnApply = (Widget_Image_Text_Btn) findViewById(R.id.applyErpBinding);
        mBtnApply.setOnClickListener(this);
        txtRegisterAgreement.setOnClickListener(this);
        if (ConfigallTea.schoolStatusData != null) {
            // BindStatus 1 shows the bound school's number, name and user; -1 and 0 show the form
            // for entering new credentials.
            switch (ConfigallTea.schoolStatusData.BindStatus) {
                case -1:
                case 0:
                    mLlay_One.setVisibility(View.GONE);
                    mLlay_Two.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    mLlay_One.setVisibility(View.VISIBLE);
                    mLlay_Two.setVisibility(View.GONE);
                    mTxtSchoolNum.setText(ConfigallTea.schoolStatusData.SchoolNum);
                    mTxtSchoolName.setText(ConfigallTea.schoolStatusData.SchoolName);
                    mTxtUserName.setText(ConfigallTea.schoolStatusData.UserName);
                    break;
                default:
                    break;
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtRegisterAgreement:
                Intent intent = new Intent(this, RegisterProtocolActivity.class);
                // The agreement page is loaded from the configured web host, so it changes with
                // ServerConfigall.WebHost.
                intent.putExtra("URL", ServerConfigall.WebHost + "/agreement/registers.html");
                startActivity(intent);
                break;
            case R.id.applyErpBinding:
                SchoolNum = mEdtSchoolNum.getText().toString().trim();
                UserName = mEdtUserName.getText().toString().trim();
                Password = mEdtPassword.getText().toString().trim();
                if (SchoolNum.equals("")) {
                    showPrompt("请输入驾校编号");
                    return;
                }
                if (UserName.equals("")) {
                    showPrompt("请输入用户名");
                    return;
                }
                if (Password.equals("")) {
                    showPrompt("请输入密码");
                    return;
                }
                // The agreement must be accepted last, after all three fields are non-empty.
                if (!mChkRead.isChecked()) {
                    showPrompt("请先阅读并同意示例服务协议");
                    return;
                }
                CMD_applyBinding();
                break;
            default:
                break;
        }
    }

    public void CMD_applyBinding() {
        BindingSchoolData data = new BindingSchoolData();
        data.setSchoolNum(SchoolNum);
        data.setUserName(UserName);
        data.setPassword(Password);
        String json = null;
        try {
            json = data.getApplyErpBindingData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        showWaitDialog();
        DataLoadTask.getInstance().loadData(CommandCode.CMD_ERP_BINGING_SCHOOL, json, this);
    }

    public void bindingResult(String string) {
        closeWaitDialog();
        try {
            BindingSchoolData data = BindingSchoolData.InitData(new JSONObject(string));
            // Code 0 only shows the message and keeps the form open for another try; any other
            // code shows it with a button that returns RESULT_OK and closes the screen.
            if (data.getCode() == 0) {
                showPrompt(data.getContent());
            } else {
                showPrompt(data.getContent(), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        setResult(RESULT_OK);
                        finish();
                    }
                });
            }
        } catch (JSONException e) {
            // A reply that is not JSON is only logged; the wait dialog is already closed, and the
            // user sees no prompt.
            e.printStackTrace();
        }
    }


    protected void setTitleFunc() {
        setTitle("绑定驾校");

    }

    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    protected void actionBarButtonCallBack(int type, View v, Event event) {
        // Type 0 is the back button added in setActionBarButtonFunc; it reports RESULT_CANCELED.
        switch (type) {
            case 0:
                setResult(RESULT_CANCELED);
                finish();
                break;
            default:
                break;
        }
    }
}
