/*
 * Runs the startup splash screen: it checks for an app update, may download and install it, and
 * then leaves for the login or home screen. onCreate binds the data center service with this
 * activity as the ServiceConnection, and both binding callbacks start checkVersion. checkVersion
 * fetches update JSON on a worker thread from a primary host, then a backup host. A fetched reply
 * reaches updateJsonSuccess through jsonHandler; if both hosts fail, jsonHandler sends command
 * 4176, whose reply is handled in messageBack. Each path branches on upgrade level 0, 1 or 2, and
 * UpdateApp, DownLoadThread and downloadHandler share checkVersionUpdate and apkPath to fetch,
 * MD5-check and install the APK.
 */
package com.fentetro.laio.activity.login;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSON;
import com.baidu.android.pushservice.PushManager;
import com.baidu.tts.client.SpeechSynthesizer;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.common.BroadCastNameManager;
import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.common.CrashHandler;
import com.fentetro.laio.common.FileUtil;
import com.fentetro.laio.common.Func;
import com.fentetro.laio.common.LogoAdvertisementInfo;
import com.fentetro.laio.common.MD5;
import com.fentetro.laio.common.TTSUtils;
import com.fentetro.laio.common.Utils;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.DPAuthData;
import com.fentetro.laio.data.login.AppUpdate;
import com.fentetro.laio.data.login.CheckVersionUpdate;
import com.fentetro.laio.dialog.DialogUtils;
import com.fentetro.laio.service.DataCenter;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.views.IndexActivity;
import com.fentetro.laio.views.SkipTools;
import com.fentetro.laio.views.WebActivity;
import com.fentetro.sdk.widget.base.Event;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own ServiceConnection so the version check waits for the data center binding.
 * Server replies arrive through the messageBack and messageBackFailed overrides, keyed by command
 * code.
 */
public class FlashActivity extends BaseTeaActivity implements
        ServiceConnection {
    private ProgressDialog pd;
    // true 时跳转首页，否则跳转登录页
    public static boolean autoLogin = false;
    /**
     * Set to true in onCreate and set back to false just before KillApp or onBackPressed kills the
     * process.
     */
    public static boolean msgPush = false;
    /**
     * Path of the update APK. UpdateApp sets it before looking for an existing file, and the
     * download thread overwrites it with the absolute path it writes. downloadHandler then reads
     * it on the main thread for the MD5 check.
     */
    private String apkPath;
    /**
     * Filled from the reply to command 5426. The advertisement click handler reads its TargetURL
     * to decide where to go.
     */
    public LogoAdvertisementInfo logoAdvertisementInfo;

    private ImageView iv_advertisement;
    private TextView tv_timer;
    /**
     * One-shot countdown of 5000 ms that ends in the same routing as tapping the timer text. It is
     * created in onCreate and cancelled on that tap and in onDestroy.
     */
    private MyCountDownTimer mc;

    /**
     * Holds the current update decision: level, MD5, download URL and notes. It is read by the
     * dialogs, UpdateApp, the download thread and downloadHandler, so it must be assigned before
     * UpdateApp runs.
     */
    private CheckVersionUpdate checkVersionUpdate;
    Intent intent;

    /**
     * Screen size in pixels, written in onCreate from the default display metrics and used to
     * stretch the advertisement image to full screen.
     */
    public static int height;
    public static int width;

    private static final int PRINT = 0;
    private static final int UI_CHANGE_INPUT_TEXT_SELECTION = 1;
    private static final int UI_CHANGE_SYNTHES_TEXT_SELECTION = 2;
    /**
     * Text-to-speech engine. It is set up in onCreate, speaks a prompt when an update is suggested
     * or forced, and is released in onDestroy.
     */
    private SpeechSynthesizer mSpeechSynthesizer;
    /**
     * versionName of the installed package. It is sent with the server-side version check and
     * passed to initDataFromAppUpdate for comparison.
     */
    private String softVersion;
    /**
     * Writes the string's bytes to fileName under the external storage root when it is mounted,
     * otherwise under the download cache directory. Missing parent folders and the file are
     * created first. Any exception is printed and swallowed, so the caller gets no sign of
     * failure.
     */
    public static void saveFile(String bm, String fileName) {
        String path;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            path = Environment.getExternalStorageDirectory().toString()
                    + File.separator + fileName;
        } else {
            path = Environment.getDownloadCacheDirectory().toString()
                    + File.separator + fileName;
        }
        try {
            File dirFile = new File(path);
            if (!dirFile.exists()) { // 如果不存在
                File parent = new File(dirFile.getParent());
                parent.mkdirs();
                dirFile.createNewFile();
            }
            // The stream is opened without append, so any earlier content of the file is replaced.
            FileOutputStream out = new FileOutputStream(dirFile);
            out.write(bm.getBytes());
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Handles server replies by command code; any code not listed here goes to the base class.
     */
    @Override
    public void messageBack(int what, String json) {
        switch (what) {
            case 5426: // 获取闪屏广告图片

                try {
                    logoAdvertisementInfo = JSON.parseObject(json, LogoAdvertisementInfo.class);
                    // A missing or empty picture URL means there is no splash ad, so the activity
                    // leaves at once: autoLogin true goes to IndexActivity, otherwise
                    // LoginActivity. When a URL is present this branch navigates nowhere, and a
                    // parse exception is only printed.
                    if (logoAdvertisementInfo.PicURL == null || logoAdvertisementInfo.PicURL.length() == 0) {
                        if (autoLogin) {
                            startActivity(new Intent(this, IndexActivity.class));
                        } else {
                            startActivity(new Intent(this, LoginActivity.class));
                        }
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Reply to the server-side version check that jsonHandler sends after both update
            // hosts fail. A null parse result or any exception moves on to login, so startup
            // cannot stall on a bad reply.
            case 4176:
                try {
                    JSONObject object = new JSONObject(json);
                    Log.e("======", "messageBack: 服务器返回的值===========" + json);
                    checkVersionUpdate = CheckVersionUpdate.InitData(object);
                    if (checkVersionUpdate == null) {
                        mylog.e("parse checkVersionUpdate hapen error!");
                        doLoginOrGoIndex();
                        return;
                    }
                    // Level 0 moves on, 1 offers an optional update and 2 forces one. Any other
                    // value shows nothing and does not navigate.
                    switch (checkVersionUpdate.getIsNeetUpgrade()) {
                        case 0: // 无需跟新
                            doLoginOrGoIndex();
                            break;
                        case 1: // 建议跟新
                            mSpeechSynthesizer.speak("建议升级");
                            // sourceDir is the installed APK. If its MD5 equals the offered MD5
                            // (ignoring case), this build already is the offered one, so no dialog
                            // appears; an empty MD5 also skips the update.
                            String fileLocalPath = getApplicationInfo().sourceDir;
                            // 是否匹配成功

                            if (TextUtils.isEmpty(checkVersionUpdate.getMD5())) {    //当MD5为空时，不给跟新
                                doLoginOrGoIndex();
                            } else {
                                boolean isMD5 = MD5.md5sum(fileLocalPath).equalsIgnoreCase(checkVersionUpdate.getMD5());
                                if (!isMD5 && this instanceof FlashActivity) {
                                    mylog.e(checkVersionUpdate.getContent());
                                    // Non-cancelable choice: the first button continues to login,
                                    // the second starts UpdateApp.
                                    DialogUtils.showDialog(this, getString(R.string.app_update), checkVersionUpdate
                                                    .getContent().toString(), false, "取消", new
                                                    DialogInterface.OnClickListener() {

                                                        @Override
                                                        public void onClick(DialogInterface arg0, int arg1) {
                                                            doLoginOrGoIndex();
                                                        }
                                                    }, "确定",
                                            new DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(DialogInterface di, int arg1) {
                                                    UpdateApp();
                                                }
                                            });
                                } else                          //当MD5比较是一样，不给跟新
                                {
                                    doLoginOrGoIndex();
                                }
                            }

                            break;
                        case 2: // 强制跟新
                            mSpeechSynthesizer.speak("本次版本将自动升级");
                            // Forced update: the prompt's only action starts UpdateApp, so no path
                            // here continues without updating.
                            showPrompt("版本更新", checkVersionUpdate.getContent(), new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    UpdateApp();
                                }
                            });
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    doLoginOrGoIndex();
                }
                break;
            // Last step of the chain auth state, then account status, then binding state. goIndex
            // finishes this activity and opens IndexActivity before the splash-ad request goes out
            // with autoLogin set to true.
            case CommandCode.CMD_GET_BANGDING_SCHOOL_STATUS://绑定机构
                parseBindingSchoolState(json);
                goIndex();
                showLogoAdvertisement(true);
                break;
            case CommandCode.CMD_GET_AUTH_STATE://申请ERP状态
                parseApplyAuthState(json);

                // A status of 1 takes the organisation UUID path. Any other value requests account
                // status, whose reply in turn requests the binding state.
                if (ConfigallTea.authState.ERPAccountStatus == 1) {
                    Log.e("Jnluo>>FlashAy:", "ERP帐号已绑定:" + ConfigallTea.authState.ERPAccountStatus);
                    loadOrgUUIDData(this);
                } else {
                    Log.e("Jnluo>>FlashAy:", "ERP帐号未绑定:" + ConfigallTea.authState.ERPAccountStatus);
                    getAccountStatusInfo();//获取账户状态
                }
                break;

            case CommandCode.CMD_GET_ACOUNT_STATUS_INFO:
                parseAccountStatusInfo(json);
                getBindingSchoolState();//获取绑定机构的状态
                break;
            case 10384:
                // Stores the parsed auth data in the shared ConfigallTea static for other screens,
                // then joins the same account-status chain.
                ConfigallTea.dpAuthData = JSON.parseObject(json, DPAuthData.class);
                Log.e("Jnluo>>FlashAcitivty:", "" + ConfigallTea.dpAuthData.Code);
                getAccountStatusInfo();
                break;
            default:
                super.messageBack(what, json);
                break;
        }
    }


    /**
     * A failure on commands 10100, 10101, 10103, 10104 or 10105 sends the user to LoginActivity
     * and closes this screen; other failures use the base handling.
     */
    @Override
    public void messageBackFailed(int what, String json) {
        switch (what) {
            case 10104:
            case 10101:
            case 10103:
            case 10100:
            case 10105:
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                break;
            default:
                super.messageBackFailed(what, json);
                break;
        }
    }

    @Override
    protected void setTitleFunc() {
    }


    @Override
    protected void setActionBarButtonFunc() {

    }

    @Override
    protected void actionBarButtonCallBack(int index, View view, Event evt) {
    }

    /**
     * Closes the wait dialog and requests the unread message list before opening IndexActivity and
     * finishing.
     */
    public void goIndex() {
        closeWaitDialog();
        Send_GetUnreadSMSList();
        Intent intent = new Intent(this, IndexActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * 上传崩溃日志
     */
    private void settingUmengAnalytics() {
        CrashHandler.getInstance().uploadErrorLog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, false);
        setContentView(R.layout.activity_flash);

        // Set up before the binding at the end of onCreate, because the version check it triggers
        // speaks on levels 1 and 2.
        mSpeechSynthesizer = TTSUtils.initialTts(mSpeechSynthesizer,this);

        softVersion = Func.packageInfo(this, "versionName");

        WindowManager wm;
        wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        width = outMetrics.widthPixels;
        height = outMetrics.heightPixels;
        // 5000 ms in total with 1000 ms ticks; onTick does nothing, so only onFinish matters.
        mc = new MyCountDownTimer(5000, 1000);

        // The advertisement and timer views are wired up only when non-null.
        if (iv_advertisement != null) {
            ViewGroup.LayoutParams linearParams = iv_advertisement
                    .getLayoutParams();
            linearParams.width = width;
            linearParams.height = height;
            iv_advertisement.setLayoutParams(linearParams);
            iv_advertisement.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (logoAdvertisementInfo != null) {
                        // Runs only when a target URL is present. The image is disabled first so a
                        // second tap cannot launch twice. A target containing "m=0x" is handed to
                        // SkipTools. An http or https target opens WebActivity on top of home or
                        // login. Any other target just closes the splash.
                        if (logoAdvertisementInfo.TargetURL != null && logoAdvertisementInfo.TargetURL.length() != 0) {

                            iv_advertisement.setEnabled(false);
                            if (logoAdvertisementInfo.TargetURL.contains("m=0x")) {
                                SkipTools.parseUrlorKeyforAdvertisement(logoAdvertisementInfo.TargetURL, getApplicationContext());
                            } else if (logoAdvertisementInfo.TargetURL.startsWith("http://") || logoAdvertisementInfo.TargetURL.startsWith("https://")) {

                                Intent intent1 = new Intent(getApplicationContext(), WebActivity.class);

                                intent1.putExtra("url", logoAdvertisementInfo.TargetURL);
                                Intent intent2;
                                if (autoLogin) {
                                    intent2 = new Intent(getApplicationContext(), IndexActivity.class);
                                } else {
                                    intent2 = new Intent(getApplicationContext(), LoginActivity.class);
                                }
                                // startActivities puts the last intent on top. For example,
                                // {Index, Web} shows the web page, and going back from it lands on
                                // IndexActivity rather than the finished splash.
                                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                Intent[] intents = {intent2, intent1};
                                startActivities(intents);
                            }
                            finish();
                        }
                    }
                }
            });
        }
        if (tv_timer != null) {
            tv_timer.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Skipping the splash closes any open dialog and cancels the countdown so
                    // onFinish cannot start a second screen.
                    DialogUtils.closeDialog();
                    mc.cancel();
                    Intent intent = new Intent(FlashActivity.this, IndexActivity.class);
                    Intent intent1 = new Intent(FlashActivity.this, LoginActivity.class);
                    if (autoLogin == true) {
                        startActivity(intent);
                    } else {
                        startActivity(intent1);
                    }
                    finish();
                }
            });
        }

        settingUmengAnalytics();
        msgPush = true;

        // Restores the saved token under the key "UserTocken" as spelled; an empty string means
        // none was stored.
        ConfigallTea.UserToken = Config.spHelper.getString("UserTocken", "");

        // Starts the push service with the api_key value read from the manifest meta-data.
        PushManager.startWork(getApplicationContext(), 0,
                Utils.getMetaValue(getApplicationContext(), "api_key"));

        // Built up front so UpdateApp can show it and downloadHandler can update it from 0 to 100.
        // Touching outside does not dismiss it, and forced updates also make it non-cancelable.
        pd = new ProgressDialog(this);
        pd.setTitle(getString(R.string.app_update));
        pd.setMessage("准备下载...");
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setCanceledOnTouchOutside(false);


        // Binding comes last; the version check starts only in the ServiceConnection callbacks
        // below.
        Func.bindDataCenter(getApplicationContext(), this);


    }

    /**
     * A disconnect also runs checkVersion, so a connect followed by a disconnect starts two
     * checks.
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {
        checkVersion();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        checkVersion();
    }

    /**
     * Always opens LoginActivity, whatever autoLogin says, and finishes. Every update outcome that
     * does not install ends here.
     */
    public void doLoginOrGoIndex() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);

        finish();
    }


    /**
     * 获取闪屏广告
     */
    public void showLogoAdvertisement(boolean isGetStartNetwork) {
        autoLogin = isGetStartNetwork;
        short what = 5426;
        JSONObject object = new JSONObject();
        try {
            object.put("ObjectType", 2);
            if (Config.CITY_DATA == null) {
                object.put("CityDM", ConfigallTea.DefaultCityDM);
            } else {
                object.put("CityDM", Config.CITY_DATA.getDM());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String content = object.toString();

        DataLoadTask.getInstance().loadData(Short.valueOf(what), content, this);
    }

    /**
     * Reuses a downloaded APK whose MD5 matches exactly, and otherwise deletes it and downloads
     * again with the progress dialog shown. On a forced update the process is killed right after
     * the installer is launched. Any exception shows a toast and moves on to login.
     */
    public void UpdateApp() {

        try {

            apkPath = ConfigallTea.APP_UPDATE_PATH
                    + FileUtil.getFileNameByPath(checkVersionUpdate.getUpgradeURL());

            if (FileUtil.isFileExist(apkPath)) {
                //验证MD5通过后直接安装apk
                String md5 = MD5.md5sum(apkPath);
                if (md5.equals(checkVersionUpdate.getMD5())) {
                    installApk(apkPath, this);
                    // Level 2 only: the app exits once the installer is started, so the old
                    // version cannot carry on.
                    if (checkVersionUpdate.getIsNeetUpgrade() == 2) {
                        KillApp();
                    }
                } else {
                    FileUtil.deleteFile(apkPath);
                    // The dialog is shown after the thread starts. Progress messages still reach
                    // it in order, because downloadHandler runs on the main looper.
                    new DownLoadThread().start();
                    if (checkVersionUpdate.getIsNeetUpgrade() == 2) {
                        pd.setCancelable(false);
                    }
                    pd.show();
                }
            } else {
                new DownLoadThread().start();
                if (checkVersionUpdate.getIsNeetUpgrade() == 2) {
                    pd.setCancelable(false);
                }
                pd.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "APP自动更新失败，请到官网下载最新版本！", Toast.LENGTH_LONG).show();
            doLoginOrGoIndex();
        }
    }


    private static final int DOWNLOAD_FINISH = 100;
    private static final int DOWNLOAD_PROGRESS = 101;
    private static final int DOWNLOAD_FAILURE = 102;

    /**
     * Shows a toast and returns if the file is missing. On Android 7.0 and later the APK is shared
     * through the FileProvider authority with a read grant; older versions use a plain file URI.
     * An error starting the installer is only printed.
     */
    private void installApk(String apkPath, Context context) {
        File file = new File(apkPath);
        if (!file.exists()) {
            Toast.makeText(FlashActivity.this, "APP自动更新失败，请到官网下载最新版本！", Toast.LENGTH_SHORT).show();
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        //如果没设置EXTRA_NEW_TASK可能无法正常启动安装界面
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //判读版本是否在7.0以上
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri apkUri =
                    FileProvider.getUriForFile(this, "com.fentetro.laio.teacher.fileprovider", file);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Downloads the upgrade URL into APP_UPDATE_PATH and reports to downloadHandler. If external
     * storage is not mounted, run ends without posting any message. Any exception posts
     * DOWNLOAD_FAILURE.
     */
    private class DownLoadThread extends Thread {

        @Override
        public void run() {
            try {
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    URL url = new URL(checkVersionUpdate.getUpgradeURL());
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.connect();

                    long length = connection.getContentLength();

                    InputStream is = connection.getInputStream();
                    File file = new File(ConfigallTea.APP_UPDATE_PATH);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    File apkFile = new File(ConfigallTea.APP_UPDATE_PATH + "/"
                            + FileUtil.getFileNameByPath(checkVersionUpdate.getUpgradeURL()));
                    if (!apkFile.exists()) {
                        apkFile.createNewFile();
                    }

                    // Overwrites the field so that downloadHandler hashes exactly the file written
                    // here.
                    apkPath = apkFile.getAbsolutePath();

                    FileOutputStream fos = new FileOutputStream(apkFile);

                    int numRead;
                    int count = 0;
                    byte[] buf = new byte[1024];

                    while (true) {
                        numRead = is.read(buf);
                        if (numRead == -1)
                            break;
                        count += numRead;

                        //计算进度条的比例
                        Message msg = downloadHandler.obtainMessage();
                        msg.what = DOWNLOAD_PROGRESS;
                        // Percentage of bytes read so far. For example, 512000 of 2048000 bytes
                        // gives 0.25 × 100 = 25.
                        msg.arg1 = (int) (((float) count / length) * 100);
                        msg.sendToTarget();

                        fos.write(buf, 0, numRead);
                    }
                    if (numRead <= 0) {
                        // The message carries the file, but the handler hashes the file at
                        // apkPath.
                        Message msg = downloadHandler.obtainMessage();
                        msg.what = DOWNLOAD_FINISH;
                        msg.obj = apkFile;
                        msg.sendToTarget();
                    }
                    is.close();
                    fos.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
                downloadHandler.sendEmptyMessage(DOWNLOAD_FAILURE);
            }
        }

    }

    /**
     * Bound to the main looper so the dialog, toasts and navigation run on the UI thread. On
     * finish it verifies the MD5 before installing, and a mismatch or download failure shows a
     * toast and continues to login.
     */
    private Handler downloadHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case DOWNLOAD_FINISH:
                    pd.setMessage("下载完成，请升级，安装...");
                    pd.dismiss();
                    //验证MD5通过后直接安装apk
                    String str = MD5.md5sum(apkPath);
                    Log.e("=============", "handleMessage:str值：==== " + str);
                    Log.e("=============", "handleMessage:str值：MD5匹配吗==== " + checkVersionUpdate.getMD5());
                    // Exact string match against the server MD5; only a match installs, and on
                    // level 2 the app then exits.
                    if (str.equals(checkVersionUpdate.getMD5())) {
                        installApk(apkPath, FlashActivity.this);
                        if (checkVersionUpdate.getIsNeetUpgrade() == 2) {
                            KillApp();
                        }
                    } else {
                        Toast.makeText(FlashActivity.this, "APP自动更新失败，请到官网下载最新版本！", Toast.LENGTH_SHORT)
                                .show();
                        doLoginOrGoIndex();
                    }
                    break;
                case DOWNLOAD_PROGRESS:
                    pd.setMessage("正在下载,请稍候...");
                    pd.setMax(100);
                    // arg1 carries the percentage computed in the download loop, measured against
                    // a max of 100.
                    pd.setProgress(msg.arg1);
                    break;
                case DOWNLOAD_FAILURE:
                    pd.dismiss();

                    Toast.makeText(FlashActivity.this, "APP自动更新失败，请到官网下载最新版本！", Toast.LENGTH_LONG)
                            .show();
                    doLoginOrGoIndex();

                    break;

            }
        }

    };

    /**
     * Clears msgPush, broadcasts DESTORY, closes and stops the data center, then exits the
     * process.
     */
    private void KillApp() {
        msgPush = false;
        sendBroadcast(new Intent(BroadCastNameManager.DESTORY));

        DataCenter.close("FlashActivity.onBackPressed");
        Func.stopDataCenter(getApplicationContext());
        System.exit(0);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Routes to IndexActivity when autoLogin is true and to LoginActivity otherwise, then
     * finishes, the same way as the timer tap.
     */
    class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            Intent intent = new Intent(FlashActivity.this, IndexActivity.class);
            Intent intent1 = new Intent(FlashActivity.this, LoginActivity.class);
            if (autoLogin == true) {
                startActivity(intent);
            } else {
                startActivity(intent1);
            }
            finish();
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }
    }

    /**
     * Back on the splash screen shuts the whole app down: it broadcasts DESTORY, stops the data
     * center and exits the process.
     */
    @Override
    public void onBackPressed() {
        msgPush = false;
        sendBroadcast(new Intent(BroadCastNameManager.DESTORY));

        DataCenter.close("FlashActivity.onBackPressed");
        Func.stopDataCenter(getApplicationContext());
        System.exit(0);
        android.os.Process.killProcess(android.os.Process.myPid());

        super.onBackPressed();
    }

    /**
     * Releases the speech engine and cancels the countdown so it cannot open a screen after
     * destruction.
     */
    @Override
    protected void onDestroy() {
        mSpeechSynthesizer.release();
        super.onDestroy();
        if (mc != null) {
            mc.cancel();
        }
    }


    /**
     * Handles JSON from the update host. It wraps the JSON in AppUpdate and converts it against
     * softVersion, then branches on the level exactly as the 4176 reply does. A null result or any
     * exception moves on to login.
     */
    private void updateJsonSuccess(String response) {
        try {
            JSONObject object = new JSONObject(response);
            AppUpdate appUpdate = new AppUpdate(object);
            checkVersionUpdate = CheckVersionUpdate.initDataFromAppUpdate(appUpdate, softVersion);
            if (checkVersionUpdate == null) {
                doLoginOrGoIndex();
                return;
            }
            switch (checkVersionUpdate.getIsNeetUpgrade()) {
                case 0: // 无需跟新
                    doLoginOrGoIndex();
                    break;
                case 1: // 建议跟新
                    mSpeechSynthesizer.speak("建议升级");
                    // If the installed APK's MD5 matches the offered one (ignoring case), or the
                    // offered MD5 is empty, the update is skipped.
                    String fileLocalPath = getApplicationInfo().sourceDir;
                    // 是否匹配成功

                    if (TextUtils.isEmpty(checkVersionUpdate.getMD5())) {    //当MD5为空时，不给跟新
                        doLoginOrGoIndex();
                    } else {
                        boolean isMD5 = MD5.md5sum(fileLocalPath).equalsIgnoreCase(checkVersionUpdate.getMD5());
                        if (!isMD5 && this instanceof FlashActivity) {
                            mylog.e(appUpdate.getApk().getContent());
                            DialogUtils.showDialog(this, getString(R.string.app_update), checkVersionUpdate
                                            .getContent().toString(), false, "取消", new
                                            DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(DialogInterface arg0, int arg1) {
                                                    doLoginOrGoIndex();
                                                }
                                            }, "确定",
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface di, int arg1) {
                                            UpdateApp();
                                        }
                                    });
                        } else                          //当MD5比较是一样，不给跟新
                        {
                            doLoginOrGoIndex();
                        }
                    }
                    break;
                case 2: // 强制跟新
                    mSpeechSynthesizer.speak("本次版本将自动升级");
                    showPrompt("版本更新", checkVersionUpdate.getContent(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            UpdateApp();
                        }
                    });
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            doLoginOrGoIndex();
        }
    }

    // 请求升级json
    private void requestUpdateJson(String url, final RquestFaileCallBack CallBack) {
        url = url + ".vendor.example:8028/dl/app/laiomaster/update.json";
        try {
            URL url1 = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) url1.openConnection();
            conn.setConnectTimeout(5000);
            //设置该请求的请求方式
            conn.setRequestMethod("GET");

            int responseCode = conn.getResponseCode();
            if (responseCode == 200) {
                //将服务器返回过来的数据转换成字符串
                InputStream is = conn.getInputStream();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int temp = 0;
                while ((temp = is.read(buffer)) != -1) {
                    baos.write(buffer, 0, temp);
                }
                String response = baos.toString("UTF-8");
                mylog.i("------------检查版本------------" + "back = " + response);
                if (CallBack != null) {
                    CallBack.onSuccess(response);
                }
            } else {
                if (CallBack != null) {
                    CallBack.onFaile();
                }
                mylog.i("------------检查版本------------" + "back-Faile");
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            if (CallBack != null) {
                CallBack.onFaile();
            }
        } catch (ProtocolException e) {
            e.printStackTrace();
            if (CallBack != null) {
                CallBack.onFaile();
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (CallBack != null) {
                CallBack.onFaile();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (CallBack != null) {
                CallBack.onFaile();
            }
        }
    }

    /**
     * Moves worker-thread results onto the main thread. what -1 builds the device and version
     * description and sends command 4176, whose reply arrives in messageBack. what 1 passes the
     * fetched JSON to updateJsonSuccess.
     */
    private Handler jsonHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -1:
                    mylog.i("------------检查版本------------");
                    // This local shadows the field; the field is assigned only when the 4176 reply
                    // is parsed.
                    CheckVersionUpdate checkVersionUpdate = new CheckVersionUpdate();
                    checkVersionUpdate.setSoftVersion(softVersion);
                    checkVersionUpdate.setSystemType(ConfigallTea.SystemType);
                    checkVersionUpdate.setSystemVersion(Build.VERSION.RELEASE);
                    checkVersionUpdate.setPhoneManufacturers(Build.MANUFACTURER);
                    checkVersionUpdate.setPhoneModel(Build.MODEL);
                    // 弄一个GUID
                    checkVersionUpdate.setGUID(ConfigallTea.getGUID(FlashActivity.this));
                    checkVersionUpdate.setAppType(0);
                    String json = null;
                    try {
                        json = checkVersionUpdate.getCheckVersionUpgrade();
                        // With an empty request body nothing is sent and the screen waits for
                        // another trigger.
                        if (json == null || json.equals("")) {
                            mylog.e("send JSON：is empty!");
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    DataLoadTask.getInstance().loadData((short) 4176, json, FlashActivity.this);
                    break;
                case 1:
                    String json1 = (String) msg.obj;
                    updateJsonSuccess(json1);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 检查版本
     */
    private void checkVersion() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                requestUpdateJson("https://update", new RquestFaileCallBack() {// 请求公网
                    @Override
                    public void onSuccess(String back) {
                        Message msg = new Message();
                        msg.what = 1;// 公网成功
                        msg.obj = back;
                        jsonHandler.sendMessage(msg);
                    }

                    @Override
                    public void onFaile() {
                        requestUpdateJson("https://update2", new RquestFaileCallBack() {// 请求备用公网
                            @Override
                            public void onSuccess(String back) {
                                Message msg = new Message();
                                msg.what = 1;// 备用网成功
                                msg.obj = back;
                                jsonHandler.sendMessage(msg);
                            }

                            @Override
                            public void onFaile() {// 公网和备用公网都没成功
                                Message msg = new Message();
                                msg.what = -1;// 改用服务端接口检查版本
                                jsonHandler.sendMessage(msg);
                            }
                        });
                    }
                });

            }
        }).start();
    }
}
