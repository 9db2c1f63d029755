/*
 * Shows one school ERP account passed in the launching intent and lets the user make it the
 * default or delete it. onCreate reads the account, initView binds the views, and loadData decides
 * which buttons appear. A button click opens a wait dialog and sends a command with the account's
 * ERPId through DataLoadTask. Replies arrive in messageBack, which picks a parser by command code;
 * each parser closes the wait dialog and, on success, prompts and then finishes with RESULT_OK. A
 * successful default change also copies the returned user fields into the static fields of
 * ConfigallTea.
 */
package com.fentetro.laio.activity.me;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.BaseRespStatusListener;
import com.fentetro.laio.data.BaseResponseStatusData;
import com.fentetro.laio.data.me.SchoolAccountManagerData;
import com.fentetro.laio.data.me.SettingDefaultErpAccountData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.widget.Widget_Image_Text_Btn;
import com.fentetro.sdk.widget.base.Event;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 该类描述： 博软系统账号管理
 *
 */
public class SchoolAccountOptActivity extends BaseTeaActivity implements View.OnClickListener
{
    private Widget_Image_Text_Btn   mBtnDefault,mBtnDel;
    private LinearLayout            mLLayoutAccountOpt;
    private TextView                txtSchoolNum,txtSchoolName,txtERPUserName,txtIsDefault;
    /**
     * Account shown on this screen, read from the "param_key" extra. It may be null; then the
     * labels keep their layout values and both buttons do nothing.
     */
    private SchoolAccountManagerData schoolAccountManagerData;

    @Override
    public void messageBack(int what, String message)
    {
        // Routes replies by command code: the two ERP account commands sent from this screen go to
        // their parsers, and every other code goes to the base class.
        switch (what)
        {
            case CommandCode.CMD_SETTING_DEFAULT_ERP_ACCOUNT:
                parseSettingDefaultAccount(message);
                break;
            case CommandCode.CMD_DEL_ERP_ACCOUNT:
                parseDelErpAccount(message);
                break;
            default:
                super.messageBack(what, message);
                break;
        }
    }

    /**
     * Only failure code 10100 is handled. Its prompt button closes the screen with result -1, the
     * value of RESULT_OK. Other failure codes go to the base handling.
     */
    @Override
    public void messageBackFailed(int what, String message)
    {
        switch (what)
        {
            case 10100:
                showPrompt(message, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1)
                    {
                        setResult(-1);
                        finish();

                    }

                });
                break;
            default:
                super.messageBackFailed(what, message);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_account_opt);
        // The extra must hold a SchoolAccountManagerData; any other serializable type stored under
        // "param_key" makes this cast throw.
        schoolAccountManagerData = (SchoolAccountManagerData) getIntent().getSerializableExtra("param_key");
        initView();
    }

    public void initView()
    {
        txtSchoolNum = (TextView) findViewById(R.id.txt_SchoolNum);
        txtSchoolName = (TextView) findViewById(R.id.txt_SchoolName);
        txtERPUserName = (TextView) findViewById(R.id.txt_ERPUserName);
        txtIsDefault = (TextView) findViewById(R.id.txt_IsDefault);
        mBtnDefault = (Widget_Image_Text_Btn) findViewById(R.id.witBtnDefault);
        mBtnDel = (Widget_Image_Text_Btn) findViewById(R.id.witBtnDel);
        mLLayoutAccountOpt = (LinearLayout) findViewById(R.id.Llay_AccountOpt);

        mBtnDefault.setOnClickListener(this);
        mBtnDel.setOnClickListener(this);
        // Runs only after every view is looked up, because loadData writes to the text views and
        // toggles the button row.
        loadData();
    }

    public void loadData()
    {
        if (null != schoolAccountManagerData)
        {
            txtSchoolNum.setText(schoolAccountManagerData.SchoolNum);
            txtSchoolName.setText(schoolAccountManagerData.SchoolName);
            txtERPUserName.setText(schoolAccountManagerData.ERPUserName);
            // There are three display states. IsDefault 1 hides the whole operation row. Otherwise
            // the row is shown, BindStatus 1 adds the set-default button, and any other BindStatus
            // leaves only delete. Example: IsDefault 0 with BindStatus 2 gives the stopped label
            // and just the delete button.
            if (schoolAccountManagerData.IsDefault == 1)
            {
                txtIsDefault.setText("默认");
                mLLayoutAccountOpt.setVisibility(View.GONE);
            }
            else
            {
                mLLayoutAccountOpt.setVisibility(View.VISIBLE);
                if (schoolAccountManagerData.BindStatus == 1){
                    txtIsDefault.setText("可用");
                    mBtnDefault.setVisibility(View.VISIBLE);
                } else{
                    txtIsDefault.setText("停止使用");
                    mBtnDefault.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.witBtnDefault:
                // Both buttons send the account's ERPId; with no account the click is ignored.
                if (null != schoolAccountManagerData)
                {
                    settingDefaultAccount(schoolAccountManagerData.ERPId);
                }
                break;
            case R.id.witBtnDel:
                if (null != schoolAccountManagerData)
                {
                    delErpAccount(schoolAccountManagerData.ERPId);
                }
                break;

            default:
                break;
        }
    }

    /**
     * 删除博软系统账号
     *
     * @param erpId 待删除erp账号的id
     */
    public void delErpAccount(int erpId)
    {
        JSONObject obj = new JSONObject();
        try
        {
            // The request body is a JSON object with the single key ERPId, e.g. {"ERPId":5} for id
            // 5.
            obj.put("ERPId", erpId);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        // The wait dialog stays open until parseDelErpAccount closes it when the reply comes back.
        showWaitDialog();
        DataLoadTask.getInstance().loadData(CommandCode.CMD_DEL_ERP_ACCOUNT, obj.toString(), SchoolAccountOptActivity.this);
    }

    public void parseDelErpAccount(String content)
    {
        // The dialog is closed before parsing, so it goes away even when the content parses to
        // null and no prompt follows.
        closeWaitDialog();
        BaseResponseStatusData baseResponseStatusData = JSON.parseObject(content, BaseResponseStatusData.class);
        if (null != baseResponseStatusData)
        {
            // On success the server text is shown, and clicking the prompt closes the screen with
            // RESULT_OK. On failure the text is only shown and the screen stays open, so the user
            // can try again.
            parseBaseResponseStatus(baseResponseStatusData, new BaseRespStatusListener()
            {

                @Override
                public void onSuccess(int statusCode, String statusContent)
                {
                    showPrompt(statusContent, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1)
                        {
                            setResult(-1);
                            finish();
                        }
                    });
                }

                @Override
                public void onFailure(int statusCode, String statusContent)
                {
                    showPrompt(statusContent);
                }
            });
        }
    }

    /**
     * Splits a status reply into the listener's two callbacks. Code 1 is success; any other code,
     * such as 0 or a negative value, is failure. The code and Content are passed on unchanged, and
     * nothing happens if either argument is null.
     */
    public void parseBaseResponseStatus(BaseResponseStatusData baseResponseStatusData, BaseRespStatusListener baseRespStatusListener)
    {
        if (null != baseResponseStatusData && null != baseRespStatusListener)
        {
            if (baseResponseStatusData.Code == 1)
            {
                baseRespStatusListener.onSuccess(baseResponseStatusData.Code, baseResponseStatusData.Content);
            }
            else
            {
                baseRespStatusListener.onFailure(baseResponseStatusData.Code, baseResponseStatusData.Content);
            }
        }
    }

    /**
     * 设置默认erp账号
     *
     * @param erpId 待激活erp账号的id
     */
    public void settingDefaultAccount(int erpId)
    {
        JSONObject obj = new JSONObject();
        try
        {
            obj.put("ERPId", erpId);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        // The wait dialog opened here is closed in parseSettingDefaultAccount when the reply
        // arrives.
        showWaitDialog();
        DataLoadTask.getInstance().loadData(CommandCode.CMD_SETTING_DEFAULT_ERP_ACCOUNT, obj.toString(), SchoolAccountOptActivity.this);

    }

    public void parseSettingDefaultAccount(String content)
    {
        closeWaitDialog();
        // This reply is not checked for a status code: any content that parses to a non-null
        // object is treated as success.
        SettingDefaultErpAccountData settingDefaultErpAccountData = JSON.parseObject(content, SettingDefaultErpAccountData.class);
        if (null != settingDefaultErpAccountData)
        {
            // Overwrites the static UserPhone, UserERPName and UserERPDanwei in ConfigallTea, so
            // any code that reads them afterwards sees the new default account's values.
            ConfigallTea.UserPhone = settingDefaultErpAccountData.UserPhone;
            ConfigallTea.UserERPName = settingDefaultErpAccountData.UserERPName;
            ConfigallTea.UserERPDanwei = settingDefaultErpAccountData.UserERPDanwei;
            showPrompt("设置成功！", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface arg0, int arg1)
                {
                    setResult(-1);
                    finish();
                }
            });
        }
    }

    @Override
    protected void setTitleFunc()
    {
        setTitle("博软系统账号管理");
    }

    @Override
    protected void setActionBarButtonFunc()
    {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int requestID, View v, Event e)
    {
        // Only request ID 0 is handled; it closes the screen without setting a result.
        switch (requestID)
        {
            case 0:
                finish();
                break;
        }
    }

}
