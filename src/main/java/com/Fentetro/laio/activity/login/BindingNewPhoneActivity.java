/*
 * Lets a signed-in user change the phone number they log in with. The user requests a verification
 * code for a new number, then submits the number, the code and the password. Both requests go
 * through DataLoadTask with this activity as the callback. messageBack routes each reply by
 * command code to getCodeResult or parseSubmitResult. The fields Mobile, VerifyCode, Password and
 * verifyType carry the values of the latest request from the click handler to the reply. A Handler
 * runs a 120-second resend countdown on the code button, and a submit reply with code 1 ends the
 * session and opens LoginActivity.
 */
package com.fentetro.laio.activity.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.activity.FragmentMy;
import com.fentetro.laio.common.ActivityMgr;
import com.fentetro.laio.common.BroadCastNameManager;
import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.common.Func;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.BaseResponseStatusData;
import com.fentetro.laio.data.login.RegisterGetAuthCodeData;
import com.fentetro.laio.data.login.RegisterSubmitData;
import com.fentetro.laio.model.member.Member;
import com.fentetro.laio.service.DataCenter;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.widget.Widget_Image_Text_Btn;
import com.fentetro.laio.widget.Widget_Input;
import com.fentetro.sdk.widget.base.Event;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 「更换登录手机号」
 */
public class BindingNewPhoneActivity extends BaseTeaActivity implements View.OnClickListener {
    private TextView mBtnGetNewCode;
    private Widget_Input mEdtNewPhone,mEdtAuthCode,mEdtPassword;
    private Widget_Image_Text_Btn mBtnBanding;
    private final int TYPE_OLD_VERIFY = 5, TYPE_NEW_VERIFY = 7;//旧手机获取验证码:5,新手机获取验证码:7
    private RegisterGetAuthCodeData mGetCodeData;
    /**
     * Values read from the input fields at click time; CMD_getCode and submitBangding send these
     * fields rather than reading the inputs again.
     */
    private String Mobile = "", VerifyCode, Password;
    /**
     * MobileType and ObjectType are fixed at 1 and go out with each code request; NewVerifyType is
     * both the verify type sent and the message what that the countdown Handler reacts to.
     */
    private int MobileType = 1, NewVerifyType = TYPE_NEW_VERIFY, ObjectType = 1;
    /**
     * Seconds left on the resend countdown; the Handler puts it back to 120 when the countdown
     * ends or is stopped.
     */
    private int mNewTime = 120;
    /**
     * Cleared in onDestroy, so the next countdown tick resets the button and posts no further
     * message.
     */
    private boolean mIsContinue = true;
    FragmentMy fragmentMy = new FragmentMy();

    /**
     * Receives the reply to each DataLoadTask request sent with this activity; commands other than
     * the two sent here go to the base activity.
     */
    @Override
    public void messageBack(int type, String data) {
        switch (type) {
            case CommandCode.CMD_GETVERIFYCODE_INTF:
                getCodeResult(data);
                break;
            case CommandCode.CMD_BANGDING_PHONE:
                parseSubmitResult(data);
                break;
            default:
                super.messageBack(type, data);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_new_phone);
        initView();
    }

    public void initView() {
        mEdtNewPhone = (Widget_Input) findViewById(R.id.edtNewPhone);
        mBtnGetNewCode = (TextView) findViewById(R.id.btnGetNewCode);
        mEdtAuthCode = (Widget_Input) findViewById(R.id.edtAuthCode);
        mEdtPassword = (Widget_Input) findViewById(R.id.edtPassword);
        mBtnBanding = (Widget_Image_Text_Btn) findViewById(R.id.btnChangeBanding);

        mBtnGetNewCode.setOnClickListener(this);
        mBtnBanding.setOnClickListener(this);

        mGetCodeData = new RegisterGetAuthCodeData();


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnGetNewCode:
                // A code request needs exactly 11 characters after trimming. Any other length gets
                // the enter-your-number prompt, and only an 11-character entry is checked for
                // format.
                Mobile = mEdtNewPhone.getText().toString().trim();
                if (Mobile.length() != 11) {
                    showPrompt("请输入手机号");
                    return;
                } else {
                    if (!Func.isMobileNO(Mobile)) {
                        showPrompt("输入了错误的手机号");
                        return;
                    }
                }
                // Disabled before sending so a second tap cannot send a duplicate request;
                // getCodeResult or the countdown decides when it becomes clickable again.
                mBtnGetNewCode.setClickable(false);
                CMD_getCode(NewVerifyType);
                break;
            case R.id.btnChangeBanding:
                Mobile = mEdtNewPhone.getText().toString().trim();
                VerifyCode = mEdtAuthCode.getText().toString().trim();
                Password = mEdtPassword.getText().toString().trim();
                // Here an empty number is caught first; no separate length check follows, so only
                // Func.isMobileNO judges the format.
                if (Mobile.equals("")) {
                    showPrompt("请输入手机号");
                    return;
                }
                if (VerifyCode.equals("")) {
                    showPrompt("请输入验证码");
                    return;
                }
                if (Password.equals("")) {
                    showPrompt("请输入登录密码");
                    return;
                }
                if (!Func.isMobileNO(Mobile)) {
                    showPrompt("输入了错误的手机号");
                    return;
                }
                submitBangding();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown Handler reads this flag on its next tick and stops rescheduling itself.
        mIsContinue = false;
    }

    /**
     * 获取（新手机）验证码
     * @param verifyType TYPE_NEW_VERIFY = 7
     */
    public void CMD_getCode(int verifyType) {
        // Stored so getCodeResult can start the countdown with the same message what that the
        // Handler checks for.
        this.verifyType = verifyType;
        // 设置请求获取验证码的内容（电话，机型，类型，验证码类型）
        mGetCodeData.setMobile(Mobile);
        mGetCodeData.setMobileType(MobileType);
        mGetCodeData.setObjectType(ObjectType);
        mGetCodeData.setVerifyType(verifyType);
        String jsonString = null;
        try {
            jsonString = mGetCodeData.getAuthCodeData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If building the request JSON throws or gives an empty string, nothing is sent and no
        // wait dialog opens.
        if (null != jsonString && !jsonString.equals("")) {
            showWaitDialog();
            DataLoadTask.getInstance().loadData(CommandCode.CMD_GETVERIFYCODE_INTF, jsonString, this);
        }
    }

    public void getCodeResult(String data) {
        // The dialog opened by CMD_getCode is closed before parsing, so it also closes when the
        // reply is not valid JSON.
        closeWaitDialog();
        JSONObject jsonDataStr = null;
        try {
            jsonDataStr = new JSONObject(data);
            RegisterSubmitData rData = RegisterSubmitData.InitData(jsonDataStr);
            // Code 0 makes the button usable again at once. Any other code starts the countdown,
            // which keeps the button disabled. If the reply JSON fails to parse, the button is
            // made usable again and a prompt is shown.
            if (rData.getCode() == 0) {
                mBtnGetNewCode.setClickable(true);
            } else {
                mHandler.sendEmptyMessage(verifyType);
            }
            // The server's Content text is shown whatever the code is.
            showPrompt(rData.getContent());
        } catch (JSONException e) {
            e.printStackTrace();
            mBtnGetNewCode.setClickable(true);
            showPrompt("获取验证码失败，请重试");
        }
    }

    public void submitBangding(){
        // The bind request is a flat JSON object with the keys Mobile, VerifyCode and Password,
        // taken from the fields set in onClick.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Mobile",Mobile);
            jsonObject.put("VerifyCode",VerifyCode);
            jsonObject.put("Password",Password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showWaitDialog();
        DataLoadTask.getInstance().loadData(CommandCode.CMD_BANGDING_PHONE,jsonObject.toString(),this);
    }

    public void parseSubmitResult(String data){
        closeWaitDialog();
        // fastjson maps the reply onto BaseResponseStatusData; only Code and Content are used.
        BaseResponseStatusData jsonData = JSON.parseObject(data,BaseResponseStatusData.class);
        int code = jsonData.Code;
        // Code 0 only shows the server text. Code 1 shows it with a button that ends the session.
        // Any other code shows nothing; the wait dialog is already closed.
        switch (code){
            case 0:
                showPrompt(jsonData.Content);
                break;
            case 1:
                showPrompt(jsonData.Content,new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Runs in order: log the member out, close DataCenter, broadcast Logout,
                        // clear the login flag and the cached settings, open LoginActivity, call
                        // ActivityMgr.finishActivity, then dismiss the dialog and finish this
                        // screen.
                        Member.logOut(BindingNewPhoneActivity.this, 1);
                        DataCenter.close("BindingNewPhoneActivity.parseSubmitResult");
                        Intent i = new Intent(BroadCastNameManager.Logout);
                        sendBroadcast(i);
                        // 修改账号,清除参数
                        ConfigallTea.setLogin(false);
                        ConfigallTea.reset();
                        startActivity(new Intent(BindingNewPhoneActivity.this, LoginActivity.class));
                        ActivityMgr.finishActivity();
                        Toast.makeText(BindingNewPhoneActivity.this, "更换登录手机号成功需要重新登录一次", Toast.LENGTH_LONG).show();
                        dialog.dismiss();
                        finish();
                    }
                });
                break;
        }
    }

    /**
     * Sends the cached ConfigallTea.Username as a one-key JSON object under command 4097.
     */
    private void Send_MOBILE_LOGOUT() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("Username", ConfigallTea.Username);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String sendjson = jsonObj.toString();
        mylog.e("send JSON：" + sendjson);
        DataLoadTask.getInstance().loadData((short) 4097, sendjson, this);

    }

    @Override
    protected void setTitleFunc() {
        setTitle("更换登录手机号");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int id, View v, Event e) {
        // Id 0 closes the screen; other ids are ignored.
        switch (id) {
            case 0:
                finish();
                break;
        }
    }

    /**
     * Each message whose what equals NewVerifyType is one tick. While time remains and the
     * activity is alive, it counts down, shows the seconds and posts itself again after a second;
     * otherwise it resets to 120 and restores the button. Example: the first tick turns 120 into
     * 119 and shows (119s)后重新获取. The tick that finds 0 restores the button, about 120 seconds
     * after the first tick.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            if (msg.what == NewVerifyType) {
                if (mNewTime < 1 || !mIsContinue) {
                    mNewTime = 120;
                    mBtnGetNewCode.setText("获取验证码");
                    mBtnGetNewCode.setClickable(true);
                } else {
                    mNewTime--;
                    mBtnGetNewCode.setText("(" + mNewTime + "s)后重新获取");
                    mBtnGetNewCode.setClickable(false);
                    mHandler.sendEmptyMessageDelayed(msg.what, 1000);
                }
            }
        }
    };


    /**
     * Verify type of the last code request, passed to the Handler as the message what.
     */
    int verifyType = 0;
}
