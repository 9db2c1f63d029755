/*
 * Base class for the app's screens: each activity built on it registers with DataCenter, restores
 * session values from saved state into ConfigallTea statics, and listens for logout, message-list
 * and screen on/off broadcasts. Replies to DataLoadTask requests come back through messageBack and
 * messageBackFailed, which close the wait dialog, store login and status data in ConfigallTea, or
 * show prompts that can lead to LoginActivity. Login data is stored encrypted in SharedPreferences
 * and replayed by sendLoginData for quick login. Thirty minutes away, measured across screen
 * off/on or across onStop/onRestart, clears the session and ends the process. Shared helpers cover
 * dialogs, toasts, auth-state prompts, logout and double-press exit.
 */
package com.fentetro.laio.activity;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.fentetro.laio.activity.index.SmsContentActivity;
import com.fentetro.laio.activity.login.FlashActivity;
import com.fentetro.laio.activity.login.LoginActivity;
import com.fentetro.laio.activity.me.ApplyPublistCertActivity;
import com.fentetro.laio.common.AES;
import com.fentetro.laio.common.BroadCastNameManager;
import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.common.Func;
import com.fentetro.laio.views.IndexActivity;
import com.fentetro.laio.common.MyLog;
import com.fentetro.laio.common.SharedPreferencesHelper;
import com.fentetro.laio.data.AccountStatusInfoData;
import com.fentetro.laio.data.BaseRespStatusListener;
import com.fentetro.laio.data.BaseResponseStatusData;
import com.fentetro.laio.data.login.LoginData;
import com.fentetro.laio.data.me.ApplyPulishAuthStateData;
import com.fentetro.laio.data.me.BindingSchoolStatusData;
import com.fentetro.laio.dialog.DialogUtils;
import com.fentetro.laio.dialog.PromptDialog;
import com.fentetro.laio.service.DataCenter;
import com.fentetro.laio.tcp.DataLoad;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.IResponseListener;
import com.fentetro.laio.tcp.ResponseListener;
import com.fentetro.laio.teacher.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IResponseListener so each request method can pass this as the listener. The
 * ServiceConnection callbacks below do nothing.
 */
public abstract class BaseActivity extends FragmentActivity implements ServiceConnection, IResponseListener {

    /**
     * Built from getClass(), so log lines carry the concrete subclass rather than BaseActivity.
     */
    protected MyLog mylog = new MyLog(getClass());
    /**
     * Simple name of the runtime subclass, reported to MobclickAgent as the page name in onResume
     * and onPause.
     */
    private final String mPageName = getClass().getSimpleName();
    /**
     * Static and shared by every activity; each onCreate replaces it with a new DataLoad.
     */
    public static DataLoad mDataLoad = null;

    /**
     * When true, onResume and onPause skip page start and end reporting for this activity.
     */
    protected boolean mIsHasFrangment = false;

    /**
     * SharedPreferences key under which readLoginData looks for the encrypted login string.
     */
    public static final String LOGIN_DATA_KEY = "logininfo";
    public static final String USER_NAME = "user_name";
    /**
     * Stays null until onCreate runs, so readLoginData, baseLoginData and Logout only work after
     * that.
     */
    public SharedPreferencesHelper mSp;

    private InputMethodManager imm;
    PromptDialog promptDialog;


    @Override
    public void messageBack(int paramShort, int lenght, int tcplenght) {
    }

    /**
     * Failure path for every request sent with this as listener: the wait dialog is closed first,
     * then the code picks between a prompt, a prompt that leads to login, or a log line.
     */
    @Override
    public void messageBackFailed(int paramShort, String statusDes) {
        closeWaitDialog();
        switch (paramShort) {
            case 10100:
            case 10102:
                if (!TextUtils.isEmpty(statusDes)) {
                    showPrompt(statusDes);
                }
                break;

            // This code shows a fixed prompt and ignores statusDes.
            case 1100000:
                showPrompt("当前无可用网络");
                break;
            // These codes show statusDes with a listener that opens LoginActivity and finishes
            // this screen. An empty statusDes shows nothing and does not navigate.
            case 10101:
            case 10103:
                if (!TextUtils.isEmpty(statusDes)) {
                    showPrompt(statusDes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (!(((Object) BaseActivity.this) instanceof LoginActivity)) {
                                Intent intent = new Intent(BaseActivity.this, LoginActivity.class);
                                startActivity(intent);
                                dialog.dismiss();
                                finish();
                            }
                        }
                    });
                }
                break;

            // Logged only; the user sees no prompt for this code.
            case 10200:
                mylog.e(statusDes);
                break;
            default:
                mylog.e(this + ">>> errorCode= " + paramShort + ", error= " + statusDes);
                break;
        }
    }

    /**
     * Success path: closes the wait dialog, then stores the reply for the command codes handled
     * here. Other codes are ignored at this level.
     */
    @Override
    public void messageBack(int paramShort, String val) {
        closeWaitDialog();
        switch (paramShort) {
            // After a successful parse the key, session and user fields go into ConfigallTea and
            // isLogin is set. If the JSON cannot be parsed, the earlier ConfigallTea values remain
            // and isLogin is not set to true.
            case CommandCode.CMD_MOBILE_LOGIN:
                mylog.i("登录>>>loginInfo received");
                JSONObject js;
                try {
                    js = new JSONObject(val);
                    LoginData loginData = LoginData.InitData(js);
                    ConfigallTea.setKey(loginData.getKey());
                    ConfigallTea.setSession(loginData.getSession());
                    ConfigallTea.setUserPhone(loginData.getUserPhone());
                    ConfigallTea.setUserERPName(loginData.getUserERPName());
                    ConfigallTea.setUserERPDanwei(loginData.getUserERPDanwei());
                    ConfigallTea.setUserUUID(loginData.getUserUUID());
                    ConfigallTea.setCoachType(loginData.getCoachType());
                    ConfigallTea.setLogin(true);
                    ConfigallTea.isLogining = false;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case CommandCode.CMD_GET_AUTH_STATE:
                parseApplyAuthState(val);
                break;
            case CommandCode.CMD_GET_ACOUNT_STATUS_INFO:
                parseAccountStatusInfo(val);
                break;
            case CommandCode.CMD_GET_BANGDING_SCHOOL_STATUS:
                parseBindingSchoolState(val);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is undone in onDestroy through DataCenter.deleteActivity.
        // DataCenter.finishActivity, used by logout and exit, relies on this.
        DataCenter.addActivity(this);
        mSp = new SharedPreferencesHelper(this, getPackageName());
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);// 获取软键盘输入法管理器
        // Restores the statics that onSaveInstanceState wrote. Each key here must match a key
        // written there, or the value comes back as null, false or 0.
        if (savedInstanceState != null) {
            ConfigallTea.Key = savedInstanceState.getString("Key");
            ConfigallTea.Session = savedInstanceState.getString("Session");
            ConfigallTea.GUID = savedInstanceState.getString("GUID");
            ConfigallTea.isLogin = savedInstanceState.getBoolean("isLogin");
            ConfigallTea.CodeNum = savedInstanceState.getShort("CodeNum");
            ConfigallTea.Username = savedInstanceState.getString("Username");
            ConfigallTea.UserUUID = savedInstanceState.getString("UserUUID");
            ConfigallTea.OperateType = savedInstanceState.getInt("OperateType");
        }
        mDataLoad = new DataLoad();
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        // Screen size is cached in ConfigallTea on every onCreate.
        ConfigallTea.screenWidth = display.getWidth();
        ConfigallTea.screenHeight = display.getHeight();
        // One receiver handles logout, message list and screen events. It stays registered until
        // onDestroy unregisters it.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadCastNameManager.Logout);
        intentFilter.addAction(BroadCastNameManager.Msg_List);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(baseReceiver, intentFilter);
        // Slide-in from the right; finish plays the mirrored pair so opening and closing match.
        overridePendingTransition(R.anim.apple_dync_in_from_right, R.anim.apple_dync_out_to_left);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.apple_dync_in_from_left, R.anim.apple_dync_out_to_right);
    }

    @Override
    protected void onDestroy() {
        closeWaitDialog();
        super.onDestroy();
        // baseReceiver is set to null after unregistering, so a later onDestroy does not
        // unregister it twice.
        if (baseReceiver != null) {
            unregisterReceiver(baseReceiver);
            baseReceiver = null;
        }
        DataCenter.deleteActivity(this);
        closeWaitDialog();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * 通用广播接收者
     */
    public BroadcastReceiver baseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A logout broadcast finishes every activity that is still registered, each one in its
            // own receiver.
            if (intent.getAction().equals(BroadCastNameManager.Logout)) {
                finish();
            } else {
                if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                    startTime = System.currentTimeMillis();
                }
                if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                    endTime = System.currentTimeMillis();
                }
                // Every screen except SmsContentActivity requests the unread lists again.
                if (intent.getAction().equals(BroadCastNameManager.Msg_List)) {
                    if (!(((Object) BaseActivity.this) instanceof SmsContentActivity)) {
                        Send_GetUnreadSMSList();
                    }
                }
                // Runs after every non-logout broadcast. For example, screen off at t and screen
                // on at t + 31 min gives 1,860,000 ms ≥ 1,800,000, so the session is cleared,
                // tracked activities are finished and the process exits.
                if ((endTime - startTime) >= 30 * 60 * 1000) {
                    startActivity(new Intent(BaseActivity.this, FlashActivity.class));
                    ConfigallTea.setLogin(false);
                    ConfigallTea.setKey(null);
                    ConfigallTea.setSession(null);
                    ConfigallTea.setUsername(null);
                    DataCenter.finishActivity();
                    System.exit(0);
                }
            }
        }
    };

    @Override
    protected void onRestart() {
        // Checked before super.onRestart so the timeout can end the process before the screen
        // comes back.
        startFlashActivity();
        super.onRestart();
    }

    @Override
    protected void onResume() {
        // Forces portrait on every resume. The check avoids setting the same orientation again.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onResume();
        //Fragment单独统计
        if (!mIsHasFrangment) {
            MobclickAgent.onPageStart(mPageName); //统计页面
        }
        // Session reporting runs for every activity, even those whose page reporting is left to
        // fragments.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //Fragment单独统计
        if (!mIsHasFrangment) {
            MobclickAgent.onPageEnd(mPageName);
        }
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStop() {
        // Saves whether the app was still in front at stop time and when the stop happened;
        // startFlashActivity reads both on restart.
        htTag = isAppOnForeground();
        newTime = System.currentTimeMillis();
        super.onStop();
    }

    public void showToastShortTime(String toastStr) {
        Toast.makeText(this, toastStr, Toast.LENGTH_SHORT).show();
    }

    public void showToastLongTime(String toastStr) {
        Toast.makeText(this, toastStr, Toast.LENGTH_LONG).show();
    }

    public void showPrompt(String message) {
        DialogUtils.showCancleDialog(this, getString(R.string.tip), message);
    }

    public void showCustomPrompt(String message) {
        DialogUtils.showCustomCancleDialog(this, getString(R.string.tip), message);
    }


    public void showPrompt(String title, String message) {
        DialogUtils.showCancleDialog(this, title, message);
    }

    /**
     * Single-button dialog whose only button runs neglistener. The other showPrompt overloads use
     * DialogUtils' default cancel handling.
     */
    public void showPrompt(String message, DialogInterface.OnClickListener neglistener) {
        DialogUtils.showCancleDialog(this, getString(R.string.tip), message, "知道了", neglistener);
    }

    public void showPrompt(String title, String message, DialogInterface.OnClickListener neglistener) {
        DialogUtils.showCancleDialog(this, title, message, "知道了", neglistener);

    }

    /**
     * Two buttons: the first runs neglistener, the second passes a null listener and only closes.
     */
    public void showDialog(String message, DialogInterface.OnClickListener neglistener) {
        String title = getString(R.string.tip);
        DialogUtils.showDialog(this, title, message, "去设置", neglistener, "知道了", null);
    }

    public void showWaitDialog() {
        DialogUtils.showWaitingDialog(this, getString(R.string.data_loading));
    }

    public void showWaitDialog(String message) {
        DialogUtils.showWaitingDialog(this, message);
    }

    public void showWaitDialog(int resId) {
        DialogUtils.showWaitingDialog(this, resId);
    }

    /**
     * Takes no activity, so it closes whatever wait dialog DialogUtils is currently holding.
     */
    public void closeWaitDialog() {
        DialogUtils.closeWaitDialog();
    }

    /**
     * Saves the ConfigallTea statics so onCreate can restore them when the process is recreated.
     * The keys must stay in step with onCreate.
     */
    protected void onSaveInstanceState(Bundle outState) {
        outState.putCharSequence("Key", ConfigallTea.Key);
        outState.putString("Session", ConfigallTea.Session);
        outState.putCharSequence("GUID", ConfigallTea.GUID);
        outState.putShort("CodeNum", ConfigallTea.CodeNum);
        outState.putBoolean("isLogin", ConfigallTea.isLogin);
        outState.putCharSequence("Username", ConfigallTea.Username);
        outState.putCharSequence("UserUUID", ConfigallTea.UserUUID);
        outState.putInt("OperateType", ConfigallTea.OperateType);
        super.onSaveInstanceState(outState);
    }

    /**
     * 监听是否触摸到非输入框以外的区域, 隐藏软键盘
     */
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN hides the keyboard, and only when a focused view has a window token.
        // The event still goes on to super.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {// 获取触摸事件
            if (this.getCurrentFocus() != null && this.getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);// 隐藏软键盘
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Main-looper handler used only for the delayed timeout in getAuthInfo; posted messages are
     * ignored.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    /**
     * newTime and htTag are set in onStop. startTime and endTime are set by the screen-off and
     * screen-on broadcasts. All start at 0.
     */
    long newTime = 0;
    long startTime = 0;
    long endTime = 0;
    boolean htTag = false;

    /**
     * Example: stopped at t while in the background (htTag false) and restarted at t + 31 min
     * gives 1,860,000 ms ≥ 1,800,000, so the session is cleared and the process exits. If the app
     * was still in front at stop time, nothing happens.
     */
    public void startFlashActivity() {
        if (System.currentTimeMillis() - newTime >= 30 * 60 * 1000) {
            if (!htTag) {
                startActivity(new Intent(this, FlashActivity.class));
                ConfigallTea.setLogin(false);
                ConfigallTea.setKey(null);
                ConfigallTea.setSession(null);
                ConfigallTea.setUsername(null);
                DataCenter.finishActivity();
                System.exit(0);
            }
        }
    }

    /**
     * True only when some running process has the package's name and foreground importance. A null
     * process list counts as background.
     */
    public boolean isAppOnForeground() {
        ActivityManager activityManager = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    //获取本地登录认证数据
    public LoginData readLoginData() {
        // Returns null when nothing is stored, decryption fails or the decrypted text is not valid JSON.
        String loginInfo = mSp.getString(LOGIN_DATA_KEY);
        LoginData loginData = null;
        if (loginInfo != null && !loginInfo.isEmpty()) {
            // Any stored non-empty string goes through decryption. A failed decryption returns
            // null early, and bad JSON leaves loginData null.
            String decryptStr = decryptLoginData(loginInfo);
            if (decryptStr == null) {
                return null;
            }
            JSONObject js = null;
            try {
                js = new JSONObject(decryptStr);
                loginData = LoginData.parseLoginData(js);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return loginData;
    }

    /**
     * 最快速登录
     */
    public String baseLoginData(LoginData loginData) {
        String content = null;
        try {
            // Content is produced only when auto-login is on and stored data exists. Otherwise
            // null is returned and sendLoginData falls back to LoginActivity. A missing
            // SystemVersion or SystemType becomes an empty string, and ConfigallTea.UserToken is used
            // only when the stored token is null.
            if (mSp.getBoolean(LoginActivity.Is_Auto_Login, false)) {
                if (loginData != null) {
                    ConfigallTea.SystemVersion = Build.VERSION.RELEASE;
                    if (ConfigallTea.SystemVersion != null) {
                        loginData.setSystemVersion(ConfigallTea.SystemVersion);
                    } else {
                        loginData.setSystemVersion("");
                    }
                    if (ConfigallTea.SystemType != null) {
                        loginData.setSystemType(ConfigallTea.SystemType);
                    } else {
                        loginData.setSystemType("");
                    }
                    if (loginData.getUserToken() == null) {
                        loginData.setUserToken(ConfigallTea.UserToken);
                    }
                    // The app's versionName and the device maker and model are added to the
                    // payload on each quick login.
                    loginData.setVer(Func.packageInfo(this, "versionName"));
                    loginData.setPhoneManufacturers(Build.MANUFACTURER);
                    loginData.setPhoneModel(Build.MODEL);
                    content = loginData.getLoginData();
                }
            } else {
                mylog.e("the login content:" + content);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return content;
    }

    /**
     * 最快速登录为操作
     */
    public void sendLoginData() {
        // Chains the stored data into a payload. Login is marked false until a CMD_MOBILE_LOGIN
        // reply reaches messageBack and sets it again.
        String contentString = baseLoginData(readLoginData());
        ConfigallTea.setLogin(false);
        if (contentString != null) {
            DataLoadTask.getInstance().loadData(CommandCode.CMD_MOBILE_LOGIN, contentString, this);
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            this.finish();
        }
    }

    /**
     * @return boolean(是否需要登录)
     */
    public boolean tipLogin() {
        // Returns true when the user must log in, after opening LoginActivity with param_key set
        // to true. Returns false when already logged in.
        boolean res = true;
        if (!ConfigallTea.isLogin) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("param_key", true);
            this.startActivity(intent);
        } else {
            res = false;
        }
        return res;
    }

    //登录信息加密
    public String encryptLoginData(String loginData) {
        // Two layers: ConfigallTea.initKey first, then the value from getGUID. decryptLoginData must
        // remove them in reverse order, and stored data only decrypts where getGUID returns the
        // same value.
        String encryptStr = AES.encrypt(loginData, ConfigallTea.initKey);//首先使用固定密码进行加密
        encryptStr = AES.encrypt(encryptStr, ConfigallTea.getGUID(this));//然后使用设备唯一标识码进行二次加密
        return encryptStr;
    }

    //登录信息解密
    public String decryptLoginData(String enCryptStr) {
        // Layers are removed in reverse order of encryptLoginData: the GUID layer first, then
        // initKey. Any exception, for example data saved on a device with another GUID, yields
        // null.
        String decryptStr = null;
        try {
            decryptStr = AES.decrypt(enCryptStr, ConfigallTea.getGUID(this));
            decryptStr = AES.decrypt(decryptStr, ConfigallTea.initKey);
        } catch (Exception e) {
            e.printStackTrace();
            decryptStr = null;
        }
        return decryptStr;
    }

    /**
     * 查询未读短信
     */
    protected void Send_GetUnreadSMSList() {
        // Two requests with no body; both replies come back to this activity's messageBack.
        DataLoadTask.getInstance().loadData(CommandCode.CMD_GET_MSGLIST, null, this);
        DataLoadTask.getInstance().loadData(CommandCode.CMD_GET_JXTZMSGLIST, null, this);
    }

    /**
     * 检查验证码是否正确
     */
    public void checkAuthCodeCorrect(String Mobile, int VerifyCode, int VerifyType) {
        // A JSONException while filling the body is only printed, and the request is still sent
        // with whatever fields were added.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Mobile", Mobile);
            jsonObject.put("VerifyCode", VerifyCode);
            jsonObject.put("VerifyType", VerifyType);
            jsonObject.put("ObjectType", ConfigallTea.ObjectType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The wait dialog stays until messageBack or messageBackFailed closes it.
        showWaitDialog(R.string.waittip_retrieve_psd);
        DataLoadTask.getInstance().loadData(CommandCode.CMD_CHECK_AUTH_CODE_CORRECT, jsonObject.toString(), this);

    }

    /**
     * 检查登陆密码是否正确
     */
    public void checkLoginPasswordCorrect(String Password) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Password", Password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Same pattern as checkAuthCodeCorrect: the dialog is closed when the reply or failure
        // arrives.
        showWaitDialog();
        DataLoadTask.getInstance().loadData(CommandCode.CMD_CHECK_LOGIN_PASSWORD_CORRECT, jsonObject.toString(), this);
    }

    /**
     * 检查支付密码是否正确
     */
    public void checkPayPasswordCorrect(String Password) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Password", Password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showWaitDialog();
        // Same body shape as checkLoginPasswordCorrect; only the command code differs.
        DataLoadTask.getInstance().loadData(CommandCode.CMD_CHECH_PAY_PASSWORD_CORRECT, jsonObject.toString(), this);
    }

    /**
     * 跳转到首页
     */
    public void goIndex() {
        closeWaitDialog();
        // Unread lists are requested even when already on IndexActivity. Only the navigation and
        // finish are skipped there.
        Send_GetUnreadSMSList();
        if (!(((Object) this) instanceof IndexActivity)) {
            Intent intent = new Intent(this, IndexActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * 获取申请认证状态
     */
    public void getApplyAuthState() {
        // The reply is stored by parseApplyAuthState through messageBack.
        DataLoadTask.getInstance().loadData(CommandCode.CMD_GET_AUTH_STATE, null, this);
    }

    /**
     * 解析申请认证状态
     */
    protected void parseApplyAuthState(String jsonStr) {
        // A parse failure is caught and printed, and ConfigallTea.authState keeps its earlier
        // value.
        try {
            ApplyPulishAuthStateData authData = JSON.parseObject(jsonStr, ApplyPulishAuthStateData.class);
            ConfigallTea.authState = authData;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取账户状态信息
     */
    public void getAccountStatusInfo() {
        DataLoadTask.getInstance().loadData(CommandCode.CMD_GET_ACOUNT_STATUS_INFO, null, this);
    }

    /**
     * No catch here, unlike parseApplyAuthState, so a fastjson parse exception is thrown out
     * through messageBack.
     */
    protected void parseAccountStatusInfo(String jsonStr) {
        AccountStatusInfoData data = JSON.parseObject(jsonStr, AccountStatusInfoData.class);
        ConfigallTea.accountStatus = data;
    }

    /**
     * 获取绑定驾校状态
     */
    public void getBindingSchoolState() {
        DataLoadTask.getInstance().loadData(CommandCode.CMD_GET_BANGDING_SCHOOL_STATUS, null, this);
    }

    /**
     * Also clears mIsTimeOut, which stops the pending timeout in getAuthInfo from acting.
     */
    protected void parseBindingSchoolState(String jsonStr) {
        BindingSchoolStatusData data = JSON.parseObject(jsonStr, BindingSchoolStatusData.class);
        ConfigallTea.schoolStatusData = data;
        mIsTimeOut = false;
    }

    /**
     * Starts true. The delayed check in getAuthInfo acts only while it is still true, and only
     * parseBindingSchoolState sets it false.
     */
    protected boolean mIsTimeOut = true;


    /**
     * In seconds; getAuthInfo waits TimeOut * 1000 = 12,000 ms.
     */
    protected int TimeOut = 12;

    /**
     * Sends the auth-state request and posts a check 12 s later. If mIsTimeOut is still true by
     * then, it sets the flag false so the check does not run twice, shows a timeout toast, and on
     * FlashActivity also moves to LoginActivity.
     */
    public void getAuthInfo() {
        showWaitDialog();
        getApplyAuthState();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mIsTimeOut) {
                    return;
                }
                mIsTimeOut = false;
                showToastShortTime("请求超时,请检查网络连接是否正常");
                if (((Object) BaseActivity.this) instanceof FlashActivity) {
                    Intent intent = new Intent(BaseActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        }, TimeOut * 1000);
    }

    /**
     * 公共请求信息成功失败交互
     */
    public void parseBaseResponseStatus(BaseResponseStatusData baseResponseStatusData, BaseRespStatusListener respStatusListener) {
        // A null status or null listener returns without calling anything.
        if (baseResponseStatusData == null || respStatusListener == null) {
            return;
        }
        // Code 1 alone counts as success. Every other code, including 0 and negative ones, goes to
        // onFailure with the same Content.
        if (baseResponseStatusData.Code == 1) {
            respStatusListener.onSuccess(baseResponseStatusData.Code, baseResponseStatusData.Content);
        } else {
            //错误信息调用
            respStatusListener.onFailure(baseResponseStatusData.Code, baseResponseStatusData.Content);
        }
    }

    /**
     * 退出登录
     */
    public void Logout() {
        // Auto-login is switched off first so stored credentials are not sent again. The logout
        // request is sent while ConfigallTea.Username is still set, since it is cleared only after
        // Send_MOBILE_LOGOUT has read it.
        mSp.putBoolean(LoginActivity.Is_Auto_Login, false);
        Send_MOBILE_LOGOUT();
        ConfigallTea.setKey(null);
        ConfigallTea.setSession(null);
        ConfigallTea.setUsername(null);
        ConfigallTea.setLogin(false);
        ConfigallTea.CodeNum = 1;
        ConfigallTea.newLogin = false;
        ConfigallTea.arginLogin = false;
        ConfigallTea.OperateType = 0;
        ConfigallTea.UserPhone = null;
        ConfigallTea.UserERPName = null;
        ConfigallTea.UserERPDanwei = null;
        ConfigallTea.UserUUID = null;
        ConfigallTea.isLocation = false;
        ConfigallTea.accountStatus = null;
        ConfigallTea.authState = null;
        ConfigallTea.schoolStatusData = null;
        ConfigallTea.coachInfoData = null;
        ConfigallTea.isLogining = false;
        ConfigallTea.LoginInfo = null;
        // LoginActivity is started before the tracked activities are finished and the data center
        // stopped, so a screen remains after this one finishes.
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        DataCenter.finishActivity();
        Func.stopDataCenter(BaseActivity.this);
        finish();
    }

    // 登出请求
    private void Send_MOBILE_LOGOUT() {
        // Reads ConfigallTea.Username at call time, which is why Logout calls this before clearing
        // it.
        JSONObject js = new JSONObject();
        try {
            js.put("Username", ConfigallTea.Username);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String content = js.toString();
        // The command is given as a raw short here; the reply comes back through this activity's
        // listener methods.
        DataLoadTask.getInstance().loadData((short) 4097, content, this);
    }

    /**
     * mBeginTime holds the time of the last back press that only showed the toast.
     */
    long mBeginTime = 0;
    long mEndTime = 0;

    /**
     * Two presses within 2,000 ms exit. Example: the first press at t finds mBeginTime 0, so it
     * stores t and shows the toast. A second press at t + 1,500 gives 1,500 ≤ 2,000, so the
     * session is cleared, a broadcast is sent, activities and the data center are closed and the
     * process is killed.
     */
    public void CloseAPP() {
        mEndTime = System.currentTimeMillis();
        if ((mEndTime - mBeginTime) <= 2000) {
            FlashActivity.msgPush = false;
            ConfigallTea.setKey(null);
            ConfigallTea.setSession(null);
            ConfigallTea.setUsername(null);
            ConfigallTea.setLogin(false);
            sendBroadcast(new Intent("com.fentetro.liao.des"));
            DataCenter.finishActivity();
            DataCenter.close("close");
            Func.stopDataCenter(BaseActivity.this);
            MobclickAgent.onKillProcess(this);
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        } else {
            mBeginTime = mEndTime;
            Toast.makeText(BaseActivity.this, "再按一次将退出来噢教练", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Must be set before the first onResume so that page start and page end stay paired for this
     * activity.
     */
    protected void setIsHasFragment(boolean isHas) {
        mIsHasFrangment = isHas;
    }

    protected void setHasFragment() {
        mIsHasFrangment = true;
    }

    /**
     * Picks the action from ConfigallTea.authState.AuthStatus. If that state is null, or
     * AuthStatus is -1 or -2, a prompt offers the certification screen. A value of 2 shows the
     * waiting tip. A value of 0 either shows the same tip or, when isLoadAuthState is true,
     * fetches the state again and then calls the listener. Any other value calls the listener at
     * once.
     */
    public void applyAuthTip(boolean isLoadAuthState, final GetAuthStatusListener authStatusListener) {
        if (ConfigallTea.authState != null) {
            if (ConfigallTea.authState.AuthStatus == -1) {
                showBussinessAuthTipShow(getString(R.string.business_no_auth_tip));
            } else if (ConfigallTea.authState.AuthStatus == -2) {
                showBussinessAuthTipShow(getString(R.string.business_auth_failure_tip));
            } else if (ConfigallTea.authState.AuthStatus == 2) {
                showCustomPrompt(getString(R.string.business_wait_sub_tip));
            } else if (ConfigallTea.authState.AuthStatus == 0) {
                if (!isLoadAuthState) {
                    showCustomPrompt(getString(R.string.business_wait_sub_tip));
                } else {
                    showWaitDialog();
                    // A separate ResponseListener is used so the reply is handled here rather than
                    // in messageBack. The listener is called after the refresh whatever AuthStatus
                    // comes back.
                    DataLoadTask.getInstance().loadData(CommandCode.CMD_GET_AUTH_STATE, null, new ResponseListener() {
                        @Override
                        public void messageBack(int reqCode, String data) {
                            BaseActivity.this.closeWaitDialog();
                            ApplyPulishAuthStateData authData = JSON.parseObject(data, ApplyPulishAuthStateData.class);
                            ConfigallTea.authState = authData;
                            if (authStatusListener != null) {
                                authStatusListener.onDoWork();
                            }
                        }

                        @Override
                        public void messageBackFailed(int errCode, String errContent) {
                            // On failure only the wait dialog is closed, so authStatusListener is
                            // never called.
                            super.messageBackFailed(errCode, errContent);
                            BaseActivity.this.closeWaitDialog();
                        }
                    });
                }
            } else if (authStatusListener != null) {
                // A null listener makes these AuthStatus values a silent no-op.
                authStatusListener.onDoWork();
            }
        } else {
            // No auth state loaded is handled like the -1 case.
            showBussinessAuthTipShow(getString(R.string.business_no_auth_tip));
        }
    }

    /**
     * Inflates a tip layout with info in its TextView and shows it in an AlertDialog whose single
     * button only dismisses.
     */
    public void tipBussinessWaitSub(String info) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View coachinfoView = inflater.inflate(R.layout.activity_coachinfo_tip, null);
        TextView infoTip = (TextView) coachinfoView.findViewById(R.id.tvInfoTip);
        infoTip.setText(info);
        AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
        builder.setTitle(getString(R.string.tip));
        builder.setView(coachinfoView);
        builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * The first button opens ApplyPublistCertActivity without dismissing the dialog explicitly;
     * the cancel button only dismisses.
     */
    public void showBussinessAuthTipShow(String info) {
        DialogUtils.showCustomContentDialog(this, getString(R.string.tip),
                info, getString(R.string.business_go_auth),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(BaseActivity.this, ApplyPublistCertActivity.class);
                        startActivity(intent);
                    }
                }, getString(R.string.cancle), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }
}
