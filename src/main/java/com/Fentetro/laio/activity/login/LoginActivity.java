/*
 * Signs a user in with an 11-digit mobile number and a password, then follows a chain of server
 * replies before opening IndexActivity. login() validates the inputs and the network, shows a
 * loading indicator and hands off to Member.login. Replies reach messageBack by command code. The
 * auth state leads either to loadOrgUUIDData or to the account status query, the account status
 * leads to the school-binding query, and only a bound account reaches goIndex. Results from the
 * register, phone certification and school-binding screens feed back into this flow. Two back
 * presses within two seconds shut the app down.
 */
package com.fentetro.laio.activity.login;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.fentetro.laio.activity.ApplyPhoneCertActivity;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.activity.me.SchoolAccountManagerActivity;
import com.fentetro.laio.common.ActivityMgr;
import com.fentetro.laio.common.BroadCastNameManager;
import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.common.Func;
import com.fentetro.laio.common.NetworkUtil;
import com.fentetro.laio.data.DPAuthData;
import com.fentetro.laio.model.member.Member;
import com.fentetro.laio.service.DataCenter;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.views.IndexActivity;
import com.fentetro.laio.widget.Widget_Image_Text_Btn;
import com.fentetro.laio.widget.Widget_Input;
import com.fentetro.sdk.config.BaseMember;
import com.fentetro.sdk.utils.Loading;
import com.fentetro.sdk.utils.Utils;
import com.fentetro.sdk.widget.base.Event;
import com.fentetro.sdk.widget.button.ImageTextButton;

public class LoginActivity extends BaseTeaActivity implements View.OnClickListener {
    /** Preference key of the auto-login choice. */
    public static final String Is_Auto_Login = "Is_Auto_Login";
    private Widget_Input mLogin_edtUsername;
    private Widget_Input mLogin_edtUserpassword;
    private TextView mTxtForgetPassword,  txtLoginWarmTip;
    private EditText editTextUserName, editTextPsd;
    private CheckBox chkAutoLogin;//自动登录选择按钮
    public Widget_Image_Text_Btn mLogin_btnLogin;
    private final int REQUEST_CODE_REGISTER = 5;// 注册的请求码
    private final int REQUEST_CODE_PHONE_AUTH = 6;// 认证的请求码
    private final int Request_Code_Bangding_School = 8;// 设置默认系统账号的请求码
    /**
     * Times of back-key presses for CloseAPP; mBeginTime starts at 0, so the first press is always
     * outside the two-second window.
     */
    long mBeginTime = 0, mEndTime = 0;

    @Override
    public void messageBack(int type, String msg) {
        switch (type) {
            case CommandCode.CMD_MOBILE_LOGIN:
                // After the login reply, a null or empty stored phone sends the user to
                // ApplyPhoneCertActivity; RESULT_OK from there runs login() again.
                if (ConfigallTea.getUserPhone() == null || ConfigallTea.getUserPhone().equals("")) {
                    Intent it = new Intent(LoginActivity.this, ApplyPhoneCertActivity.class);
                    startActivityForResult(it, REQUEST_CODE_PHONE_AUTH);
                }
                break;
            case 10384:
                // The parsed reply is kept in ConfigallTea.dpAuthData, then the account status
                // query follows.
                DPAuthData dpAuthData = JSON.parseObject(msg, DPAuthData.class);
                ConfigallTea.dpAuthData = dpAuthData;
                Log.e("Jnluo>>LoginActivity:",""+dpAuthData.Code);
                getAccountStatusInfo();
                break;
            case CommandCode.CMD_GET_AUTH_STATE:
                parseApplyAuthState(msg);
                // ERPAccountStatus is set by parseApplyAuthState just above, so that call must
                // come first; status 1 loads the org data, and any other value goes straight to
                // the account status query.
                if(ConfigallTea.authState.ERPAccountStatus ==1){
                    loadOrgUUIDData(this);
                }else{
                    getAccountStatusInfo();
                }
                break;
            case CommandCode.CMD_GET_ACOUNT_STATUS_INFO:
                parseAccountStatusInfo(msg);
                getBindingSchoolState();
                break;
            case CommandCode.CMD_GET_BANGDING_SCHOOL_STATUS://获取系统是否绑定过账户
                // Only a bound account goes on to IndexActivity; otherwise the dialog opens
                // SchoolAccountManagerActivity, and its result sends this query again from
                // onActivityResult, so the check repeats after each visit.
                if (parseBindingSchoolState(msg)) {
                    goIndex();
                    mLogin_btnLogin.setEnabled(true);
                } else {
                    Utils.showDialog(this, "为了给您提供更好的服务，请您设置默认的博软系统账号！", "去设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent=new Intent(LoginActivity.this,SchoolAccountManagerActivity.class);
                            startActivityForResult(intent, Request_Code_Bangding_School);
                        }
                    });
                }
                break;
            default:
                super.messageBack(type, msg);// 在主Activity处理的命令集合
                break;
        }
    }

    /**
     * Any failed request makes the login button usable again so the user can retry.
     */
    @Override
    public void messageBackFailed(int failedType, String reason) {
        super.messageBackFailed(failedType, reason);
        mylog.e("登录没有反应记录：" + failedType + "错误信息：" + reason);
        mLogin_btnLogin.setEnabled(true);
    }

    public void goIndex() {
        // The wait dialog closes and the unread list is requested before IndexActivity opens;
        // finish() keeps back from returning to the login screen.
        closeWaitDialog();
        Send_GetUnreadSMSList();
        // 启动主界面
        startActivity(new Intent(LoginActivity.this, IndexActivity.class));
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
    }

    @Override
    protected void setTitleFunc() {

    }

    public void initView() {
        // 界面操作初始化
        setTitle(getString(R.string.coach_login));

        mLogin_edtUsername = (Widget_Input) findViewById(R.id.login_edtUsername);
        editTextUserName = (EditText) mLogin_edtUsername.findViewById(R.id.widget_input_edtContent);
        editTextUserName.setImeOptions(EditorInfo.IME_ACTION_NEXT);//设置软件盘回车键进行跳转
        mLogin_edtUserpassword = (Widget_Input) findViewById(R.id.login_edtUserpassword);
        editTextPsd = (EditText) mLogin_edtUserpassword.findViewById(R.id.widget_input_edtContent);
        editTextPsd.setImeOptions(EditorInfo.IME_ACTION_DONE);
        mLogin_btnLogin = (Widget_Image_Text_Btn) findViewById(R.id.login_btnLogin);
        mTxtForgetPassword = (TextView) findViewById(R.id.login_txtForgetpassword);

        chkAutoLogin = (CheckBox) findViewById(R.id.chk_autoLogin);
        // setPadding takes pixels: API 17 and later get 5 on the left, older versions get 30.
        if(Build.VERSION.SDK_INT >= 17){
            chkAutoLogin.setPadding(5, 0, 0, 0);
        }else {
            chkAutoLogin.setPadding(30, 0, 0, 0);
        }

        mTxtForgetPassword.setOnClickListener(this);
        mLogin_btnLogin.setOnClickListener(this);

        // Fills both fields from the stored default login entry when there is one.
        BaseMember.LoginEntry entry=Member.getDefaultLogin();
        if(entry!=null){
            editTextUserName.setText(entry.getUserName());
            editTextPsd.setText(entry.getPassWord());
        }

        txtLoginWarmTip = (TextView) findViewById(R.id.txtLoginWarmTip);
        Spannable sp=new SpannableString(txtLoginWarmTip.getText());
        // Enlarges the first five characters by 1.2x. The tip text must have at least five
        // characters, or setSpan throws IndexOutOfBoundsException; activity_login gives it one.
        sp.setSpan(new RelativeSizeSpan(1.2f), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtLoginWarmTip.setText(sp);
    }

    @Override
    protected void setActionBarButtonFunc() {
        // Id 2 is what actionBarButtonCallBack matches to open RegisterActivity for a result.
        addRightButton(new ImageTextButton(this, 2, "注册", null));
    }

    @Override
    protected void actionBarButtonCallBack(int id, View v, Event e) {
        switch (id) {
            case 2:
                Intent regIntent = new Intent(this, RegisterActivity.class);
                startActivityForResult(regIntent, REQUEST_CODE_REGISTER);
                break;
            default:
                break;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btnLogin:// 点击登录按钮
                login();
                break;
            case R.id.login_txtForgetpassword:// 忘记密码
                final Intent it = new Intent(this, ForgetPasswordActivity.class);
                // The username text is passed untrimmed under the extra key param_key.
                it.putExtra("param_key", mLogin_edtUsername.getText().toString());// 传递用户名
                startActivity(it);
                break;
            default:
                break;
        }
    }

    @SuppressWarnings("unused")
    private void launch12123() {
        PackageManager packageManager = getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage("com.tmri.app.main");
        if (intent == null) {
            Toast.makeText(this, "未安装", Toast.LENGTH_LONG).show();

        } else
            startActivity(intent);
    }

    private void login() {
        // 判断账号密码是否为空
        if (mLogin_edtUsername.getText().toString().equals("")) {
            showPrompt("提示", "请输入用户名称！");
            mLogin_btnLogin.setEnabled(true);
            return;
        }
        String phone = mLogin_edtUsername.getText().toString().trim();
        // Trim removes only the ends, so "138 0000 000" stays 12 characters long and fails here.
        if (phone.length() != 11) {
            showPrompt("请输入11位数的手机号码");
            mLogin_btnLogin.setEnabled(true);
            return;
        } else {
            if (!Func.isMobileNO(phone)) {
                showPrompt("输入了错误的手机号");
                mLogin_btnLogin.setEnabled(true);
                return;
            }
        }
        // The password is compared untrimmed, so a password of only spaces passes.
        if ("".equals(mLogin_edtUserpassword.getText().toString())) {
            showPrompt("提示", "请输入登录密码！");
            mLogin_btnLogin.setEnabled(true);
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(LoginActivity.this)) {
            showPrompt("提示", "网络错误，请检查网络再登录！");
            mLogin_btnLogin.setEnabled(true);
            return;
        }
        // 验证完成调用登录
        Loading.show(this, getString(R.string.waittip_logining));
        // Sends the trimmed phone and the untrimmed password; the auto-login box state goes into
        // both of the last two arguments.
        Member.login(this, phone, editTextPsd.getText().toString(), chkAutoLogin.isChecked(), chkAutoLogin.isChecked());
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_REGISTER:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    final String username = data.getStringExtra("username");
                    final String password = data.getStringExtra("password");
                    // The fields are filled only when registration returns both extras.
                    if (username != null && password != null) {
                        editTextUserName.setText(username);
                        editTextPsd.setText(password);
                    }
                }
                break;
            case REQUEST_CODE_PHONE_AUTH:
                if (resultCode == Activity.RESULT_OK) {
                    // 自动进行登录
                    login();
                }
                break;
            case Request_Code_Bangding_School:
                // Sent again whatever resultCode is, so leaving the account screen without binding
                // brings the dialog back.
                DataLoadTask.getInstance().loadData(CommandCode.CMD_GET_BANGDING_SCHOOL_STATUS, null, this);//请求是否绑定过账号
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key press enables the login button before the back key is handled.
        mLogin_btnLogin.setEnabled(true);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            CloseAPP();// 连按两次返回键退出
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void CloseAPP() {
        mEndTime = System.currentTimeMillis();
        // Example: presses at 10000 ms and 11500 ms are 1500 ms apart, within 2000, so the app is
        // killed; a next press at 12500 ms instead would be 2500 ms apart and only restart the
        // window with a toast.
        if (mEndTime - mBeginTime <= 2000) {
            killApp();
        } else {
            mBeginTime = mEndTime;
            Toast.makeText(this, "再按一次将退出博软驾培教练", Toast.LENGTH_SHORT).show();
        }
    }

    public void killApp() {
        mylog.e("-------------killApp---------");
        // Teardown order: push flag off, cached config reset, DESTORY broadcast,
        // ActivityMgr.finishActivity, DataCenter closed, Func.stopDataCenter, then the process is
        // killed, with System.exit as the last step.
        FlashActivity.msgPush = false;
        ConfigallTea.reset();// 退出时将保存的缓存值都清空
        ConfigallTea.reset();// 退出时将保存的缓存值都清空
        sendBroadcast(new Intent(BroadCastNameManager.DESTORY));
        ActivityMgr.finishActivity();
        DataCenter.close("LoginActivity.killApp");// 关闭服务
        Func.stopDataCenter(getApplicationContext());
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
}
