/*
 * Adds a driving-school system account and makes it the default. A tap on the bind button
 * validates the inputs and sends the add request. On success the returned ERPId is sent to set the
 * default account, and that reply is copied into static fields of ConfigallTea. Command 8496 is
 * then requested, and its version levels are stored the same way. Each step starts only from the
 * previous reply inside messageBack, so the requests run in this order, and the screen ends with
 * RESULT_OK once the final prompt is confirmed.
 */
package com.fentetro.laio.activity.me;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.alibaba.fastjson.JSON;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.SchoolAccountAddData;
import com.fentetro.laio.data.me.DpVersionData;
import com.fentetro.laio.data.me.SettingDefaultErpAccountData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.widget.Widget_Image_Text_Btn;
import com.fentetro.laio.widget.Widget_Input;
import com.fentetro.sdk.widget.base.Event;

import org.json.JSONException;
import org.json.JSONObject;

public class SchoolAccountAddActivity extends BaseTeaActivity implements View.OnClickListener {
    /*平台账号*/
    private Widget_Input mEdtSchoolNum, mEdtUserName, mEdtPassword;
    private CheckBox mChkRead;
    private Widget_Image_Text_Btn mBtnAdd;

    /**
     * Filled from the inputs on each tap and read later by addAccountSubmit.
     */
    private String SchoolNum, ERPUserName, ERPPassword;

    @Override
    protected void setTitleFunc() {
        setTitle("星途系统账号添加");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    /**
     * Leaving with back sets no result, so the caller receives RESULT_CANCELED.
     */
    @Override
    protected void actionBarButtonCallBack(int buttonId, View v, Event event) {
        switch (buttonId) {
            case 0:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_account_add);
        initView();
    }

    public void initView() {
        /*平台账号*/
        mEdtSchoolNum = (Widget_Input) findViewById(R.id.edtSchoolNum);
        mEdtUserName = (Widget_Input) findViewById(R.id.edtUserName);
        mEdtPassword = (Widget_Input) findViewById(R.id.edtPassword);
        mChkRead = (CheckBox) findViewById(R.id.chkRead);
        mBtnAdd = (Widget_Image_Text_Btn) findViewById(R.id.btnBinding);
        mBtnAdd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBinding:
                /*添加账号*/
                SchoolNum = mEdtSchoolNum.getText().toString().trim();
                ERPUserName = mEdtUserName.getText().toString().trim();
                ERPPassword = mEdtPassword.getText().toString().trim();

                // Checks run in order and stop at the first failure. With every field empty only
                // the school number prompt appears, and the agreement box is checked last.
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
                if (!mChkRead.isChecked()) {
                    showPrompt("请先阅读并同意星途服务协议");
                    return;
                }
                addAccountSubmit();
                break;
            default:
                break;
        }
    }

    @Override
    public void messageBack(int cmd, String msg) {
        switch (cmd) {
            case CommandCode.CMD_ADD_ERP_ACCOUNT:
                parseAddResult(msg);
                break;
            case CommandCode.CMD_SETTING_DEFAULT_ERP_ACCOUNT:
                parseSettingDefaultAccount(msg);
                break;
            case 8496:
                parseDpVersionData(msg);
                break;
            default:
                super.messageBack(cmd, msg);
                break;
        }
    }

    /**
     * For failure code 10100 the screen closes with result 1, which is Activity.RESULT_FIRST_USER.
     * Other failures go to the base class.
     */
    @Override
    public void messageBackFailed(int messageId, String message) {
        switch (messageId) {
            case 10100:
                this.showPrompt(message, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setResult(1);
                        finish();
                    }
                });
                break;
            default:
                super.messageBackFailed(messageId, message);
                break;
        }
    }

    public void addAccountSubmit() {
        JSONObject json = new JSONObject();
        try {
            json.put("SchoolNum", SchoolNum);
            json.put("ERPUserName", ERPUserName);
            json.put("Password", ERPPassword);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // The wait dialog opened here is closed in parseAddResult, and the two later requests run
        // without one.
        showWaitDialog();
        DataLoadTask.getInstance().loadData(CommandCode.CMD_ADD_ERP_ACCOUNT, json.toString(), this);
    }

    public void parseAddResult(String msg) {
        closeWaitDialog();
        SchoolAccountAddData addData = JSON.parseObject(msg, SchoolAccountAddData.class);
        // On success the chain continues with the new ERPId. Otherwise the server's Content is
        // shown and nothing else happens.
        if (addData.getCode() == 1) {
            settingDefaultAccount(addData.ERPId);
        } else {
            showPrompt(addData.getContent());
        }
    }

    public void settingDefaultAccount(int ERPId) {
        JSONObject json = new JSONObject();
        try {
            json.put("ERPId", ERPId);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        DataLoadTask.getInstance().loadData(CommandCode.CMD_SETTING_DEFAULT_ERP_ACCOUNT, json.toString(), this);
    }

    public void parseSettingDefaultAccount(String msg) {
        SettingDefaultErpAccountData defaultErpAccountData = JSON.parseObject(msg, SettingDefaultErpAccountData.class);
        // The account fields are stored in shared static ConfigallTea fields. A null reply stops
        // the chain, and no success prompt appears.
        if (defaultErpAccountData != null) {
            ConfigallTea.UserPhone = defaultErpAccountData.UserPhone;
            ConfigallTea.UserERPName = defaultErpAccountData.UserERPName;
            ConfigallTea.UserERPDanwei = defaultErpAccountData.UserERPDanwei;
            loadDpVersionInfo();
        }
    }

    private void parseDpVersionData(String msg) {
        DpVersionData result = JSON.parseObject(msg, DpVersionData.class);
        // The version levels are stored only when Code is 1, but the success prompt is shown
        // either way.
        if (result.Code == 1) {
            ConfigallTea.dpVersionData = result.DPVerLevel;
            ConfigallTea.dpsVersionData = result.DPSiteVerLevel;
        }
        this.showPrompt("设置成功！", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    private void loadDpVersionInfo() {
        // Sent with no body, and the reply comes back through messageBack under the same number.
        DataLoadTask.getInstance().loadData((short) 8496, null, this);
    }
}
