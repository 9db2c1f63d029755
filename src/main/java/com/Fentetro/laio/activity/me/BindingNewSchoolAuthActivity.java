/*
 * Runs the SMS step of re-binding a school: it masks and shows the account phone, requests a code,
 * checks the code and the login password, and then opens BindingNewSchoolActivity. Server replies
 * come back through messageBack and are routed either to getCodeResult or to the handler. mHandler
 * does two jobs: what 0 drives the resend countdown held in mTime, and CHECK_VERIFYCODE starts the
 * next screen. The flow relies on shared static state in ConfigallTea (accountStatus,
 * schoolStatusData, loginData, UserPhone), which must be filled before this screen is used.
 */
package com.fentetro.laio.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.activity.login.LoginActivity;
import com.fentetro.laio.common.ActivityMgr;
import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.common.JsonTools;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.login.RegisterGetAuthCodeData;
import com.fentetro.laio.data.login.RegisterSubmitData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.widget.Widget_Image_Text_Btn;
import com.fentetro.laio.widget.Widget_Input;
import com.fentetro.sdk.widget.base.Event;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 短信验证
 *
 */
public class BindingNewSchoolAuthActivity extends BaseTeaActivity implements View.OnClickListener {

    /**
     * Request code for BindingNewSchoolActivity; onActivityResult matches it to pass a RESULT_OK
     * back up and close this screen.
     */
    private final int Request_Code_Banding_Change = 5;

    @Override
    public void messageBack(int type, String msg) {
        switch (type) {
            // result of requesting an SMS code
            case CommandCode.CMD_GETVERIFYCODE_INTF:
                getCodeResult(msg);
                break;
            // result of checking the entered code
            case CommandCode.CMD_CHECK_AUTH_CODE_CORRECT:
                closeWaitDialog();
                if (JsonTools.checkVerifyCode(msg) == 1) {
                    // The next screen is started through the handler, not directly, so it runs on
                    // the handler's thread and reads the VerifyCode and Password captured in
                    // onClick.
                    mHandler.sendEmptyMessage(CHECK_VERIFYCODE);
                } else {
                    showPrompt("您输入的验证码错误,请重新输入！");
                }

                break;
            default:
                // Any other command type goes to the base activity's handling.
                super.messageBack(type, msg);
                break;
        }
    }

    private TextView mTxtAuthPhonetip;
    private TextView mTxtSchoolName;
    private Widget_Input mEdtAuthCode;
    private TextView mBtnGetCode;
    private Widget_Input mEdtPassword;
    private Widget_Image_Text_Btn mBtnNext;
    private RegisterGetAuthCodeData mGetCodeData;
    /**
     * VerifyType 5 and ObjectType 1 must match the literals that goNext sends when checking the
     * code, or the server would check against a different code request.
     */
    private String Mobile = "";
    private int MobileType = 1;
    private int VerifyType = 5;
    private int ObjectType = 1;
    private String VerifyCode;
    private String Password;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_new_school_auth);
        initView();
    }

    public void initView() {
        mTxtAuthPhonetip = ((TextView) findViewById(R.id.txtAuthPhonetip));
        mTxtSchoolName = (TextView) findViewById(R.id.txtSchoolName);
        mEdtAuthCode = (Widget_Input) findViewById(R.id.edtAuthCode);
        mBtnGetCode = ((TextView) findViewById(R.id.btnGetCode));
        mEdtPassword = ((Widget_Input) findViewById(R.id.edtPassword));
        mBtnNext = (Widget_Image_Text_Btn) findViewById(R.id.btnNext);
        mBtnGetCode.setOnClickListener(this);
        mBtnNext.setOnClickListener(this);

        if (ConfigallTea.accountStatus != null && !TextUtils.isEmpty(ConfigallTea.accountStatus.Mobile)) {
            String number = ConfigallTea.accountStatus.Mobile;
            // Masks characters 3 to 6, for example "12345678901" becomes "123****8901"; the number
            // needs at least seven characters or substring throws.
            String num = number.substring(0, 3) + "****" + number.substring(7, number.length());
            mTxtAuthPhonetip.setText(getString(R.string.auth_phone_num_tip, num));
        }
        if (ConfigallTea.schoolStatusData != null) {
            mTxtSchoolName.setText(ConfigallTea.schoolStatusData.SchoolName);
        }
        // One request object is reused; CMD_getCode refills every field before each send.
        mGetCodeData = new RegisterGetAuthCodeData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnGetCode:
                // With no account status loaded, the screen cannot request a code, so every
                // tracked activity is closed and login is opened with param_key true.
                if (ConfigallTea.accountStatus == null) {
                    ActivityMgr.finishActivity();
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.putExtra("param_key", true);
                    startActivity(intent);
                    finish();
                    return;
                }
                if (ConfigallTea.accountStatus.MobileIsVerify == 0) {
                    showPrompt("您尚未绑定手机号码，无法找回，请与客服联系");
                    return;
                }
                // The button is disabled before sending so repeated taps cannot fire more
                // requests; getCodeResult or the countdown turns it back on.
                mBtnGetCode.setClickable(false);
                CMD_getCode();
                break;
            case R.id.btnNext:
                VerifyCode = mEdtAuthCode.getText().toString().trim();
                Password = mEdtPassword.getText().toString().trim();
                if (VerifyCode.equals("")) {
                    showPrompt("请输入验证码");
                    return;
                }
                if (Password.equals("")) {
                    showPrompt("请输入登录密码");
                    return;
                }
                goNext();

                break;
        }
    }

    public void goNext() {
        // Without login data the click does nothing and shows no message.
        if (ConfigallTea.loginData == null) {
            return;
        }
        // The password is compared locally against the stored login password before any network
        // call is made.
        if (!Password.equals(ConfigallTea.loginData.getUserpassword())) {
            showToastShortTime("您输入的登录密码错误！");
            return;
        }
        // 验证验证码
        map.put("Mobile", ConfigallTea.UserPhone);
        map.put("VerifyCode", VerifyCode);
        map.put("VerifyType", "5");
        map.put("ObjectType", "1");
        String data = JsonTools.convertJsonData(map);
        showWaitDialog();
        DataLoadTask.getInstance().loadData(CommandCode.CMD_CHECK_AUTH_CODE_CORRECT, data, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == Request_Code_Banding_Change && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    private static final int CHECK_VERIFYCODE = 0x100;
    /**
     * Seconds left before a new code may be requested; reset to 120 when the countdown ends.
     */
    private int mTime = 120;
    private Map<String, String> map = new HashMap<String, String>();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only countdown ticks (what 0) are removed here.
        mHandler.removeMessages(0);
    }

    public void CMD_getCode() {
        // accountStatus is non-null here because onClick returns early when it is null.
        mGetCodeData.setMobile(ConfigallTea.accountStatus.Mobile);
        mGetCodeData.setMobileType(MobileType);
        mGetCodeData.setObjectType(ObjectType);
        mGetCodeData.setVerifyType(VerifyType);
        String data = null;
        try {
            data = mGetCodeData.getAuthCodeData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Nothing is sent when the payload is null or empty.
        if (data != null && !data.equals("")) {
            showWaitDialog();
            DataLoadTask.getInstance().loadData(CommandCode.CMD_GETVERIFYCODE_INTF, data, this);
        }
    }

    public void getCodeResult(String string) {
        closeWaitDialog();
        try {
            RegisterSubmitData data = RegisterSubmitData.InitData(new JSONObject(string));
            // Code 0 re-enables the button at once; any other code starts the 120-second
            // countdown. The server's content is shown in both cases.
            if (data.getCode() == 0) {
                mBtnGetCode.setClickable(true);
            } else {
                mHandler.sendEmptyMessage(0);
            }
            showPrompt(data.getContent());
        } catch (JSONException e) {
            e.printStackTrace();
            // An unparseable reply re-enables the button so the user can retry.
            mBtnGetCode.setClickable(true);
        }
    }

    /**
     * Only ticks (what 0) run a countdown step, and they are rescheduled one second apart. At
     * zero the button text and clickability are restored.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // The first tick turns 120 into 119 and shows "(119s)"; ticks go on each second until
            // the tick that finds 0.
            if (msg.what == 0 && mTime > 0) {
                mTime--;
                mBtnGetCode.setText("(" + mTime + "s)后重新获取");
                mHandler.sendEmptyMessageDelayed(0, 1000);

            } else if (msg.what == 0) {
                mTime = 120;
                mBtnGetCode.setText("获取验证码");
                mBtnGetCode.setClickable(true);
            }
            if (msg.what == CHECK_VERIFYCODE) {
                Intent intent = new Intent(BindingNewSchoolAuthActivity.this, BindingNewSchoolActivity.class);
                intent.putExtra("param_key", VerifyCode);
                intent.putExtra("param_key_two", Password);
                startActivityForResult(intent, Request_Code_Banding_Change);
            }
        }
    };

    protected void setTitleFunc() {
        setTitle("更绑驾校");

    }

    protected void setActionBarButtonFunc() {
        // This left button is the one reported as type 0 in actionBarButtonCallBack.
        addLeftButton(Config.abBack.clone());
    }

    protected void actionBarButtonCallBack(int type, View v, Event event) {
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
