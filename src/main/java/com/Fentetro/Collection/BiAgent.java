/*
 * Static entry point of a usage-analytics SDK. The host app calls init once with a context, then
 * onStart with its app id, then onResume and onPause from each activity, plus onEvent and
 * bindUserInfo as needed. onStart, bindUserInfo, onResume and onPause return at once when
 * BiConstants.isOpen is false, and throw a RuntimeException if init never set the context. Upload
 * work is wrapped in Runnables and posted to one background HandlerThread, so tasks run one after
 * another in posting order. State across launches lives in SharedPrefUtil preferences, while the
 * static flags below last only for the process.
 */
package com.Fentetro.Collection;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.text.ParseException;

public class BiAgent {
    private final static String tag = "BIAgent";
    private static Context globalContext;
    private static TelephonyManager manager;
    /**
     * Built by onStart as appId plus "_" plus appCode, or plus "000000" when appCode is empty; for
     * example "42" with "" gives "42_000000". It is also written to preferences.
     */
    public static String appKey;//应用编号
    /**
     * One-shot guards that reset only when the process restarts: isPostAppInfo stops a second
     * app-info upload, isPostFile a second history upload, and isFirst a second client-data upload
     * and session generation.
     */
    static boolean isPostAppInfo = true;
    static boolean isPostFile = true;
    static boolean isFirst = true;

    /**
     * Created lazily and touched only inside tasks running on the handler thread, so onResume and
     * onPause share one instance without locking.
     */
    private static UsinglogManager usinglogManager;

    /**
     * Master switch; with false, onStart, bindUserInfo, onResume and onPause return without work,
     * and queued events are dropped when their task runs.
     */
    public static void setBiDataIsOpen(boolean isOpen) {
        BiConstants.isOpen = isOpen;
    }

    /**
     * 提供SDK初始化context的方法
     *
     * @param context
     * @throws Exception
     */
    public static void init(Context context) throws Exception {

        if (context == null)
            throw new Exception("SDK的init初始化context参数不能为null");
        try {
            globalContext = context;
            DeviceInfo.init(context);
            SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(context);
            sharedPrefUtil.getValue(BiConstants.ISTRAFFIC, Boolean.valueOf(false));

            // Seeds the app-info timestamp with the current time on the first init only, so
            // postAppInfo waits a full day after that before its first upload.
            if (sharedPrefUtil.getValue("besttone_time", 0l) == 0) {
                sharedPrefUtil.setValue("besttone_time", System.currentTimeMillis());
            }
            manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 启动SDK，并设置是否app启动的时候上报用户基本信息
     *
     * @param context
     * @param mReportPolicy 发送策略，实时或批量发送
     * @throws Exception
     */
    public static void onStart(Context context,
                               String appId, String appCode, int mReportPolicy) throws Exception {
        if (!BiConstants.isOpen)
            return;
        if (globalContext == null)
            throw new RuntimeException("SDK的init初始化context参数不能为null");
        if (TextUtils.isEmpty(appId)) {
            throw new Exception("appId不能为null或者空字符串");
        }

        if (TextUtils.isEmpty(appCode)) {
            appKey = appId + "_" + "000000";
        } else {
            appKey = appId + "_" + appCode;
        }
        try {
            SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(globalContext);
            sharedPrefUtil.setValue("besttone_appKey", appKey);
            // Policy code 0 selects BATCH; any other value, such as 1 or -1, selects REALTIME.
            if (mReportPolicy == 0)
                setDefaultReportPolicy(globalContext, SendPolicy.BATCH);
            else
                setDefaultReportPolicy(globalContext, SendPolicy.REALTIME);

            if (!CommonUtil.isServiceStart(globalContext))
                globalContext.startService(new Intent(globalContext, BidataService.class));
            // Each of the next five calls posts its work, if any, to the same handler, so queued
            // tasks run in this order: last-run traffic upload, history log upload, client data,
            // app info, then crash handler installation.
            postSaveStartTraffic(globalContext);
            postHistoryListLog(globalContext);
            postClientData(globalContext, appKey);
            postAppInfo(globalContext);
            onError(globalContext);
            BiLog.i(tag, "Call init();BaseURL = "
                    + BiConstants.urlPrefix);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * If a previous run left a nonzero total in preferences (stored as a string, with "0.0"
     * meaning none), this copies each running total into its LAST_ key, resets the start baselines
     * and queues an upload of that last-run data. Otherwise it only resets the baselines.
     */
    static void postSaveStartTraffic(final Context context) {
        SharedPrefUtil sharedPrefUtil1 = new SharedPrefUtil(context);
        if (!sharedPrefUtil1.getValue(BiConstants.TOTAL_TRAFFIC, "0.0").equals("0.0")) {
            sharedPrefUtil1.setValue(BiConstants.LAST_TOTAL_TRAFFIC, sharedPrefUtil1.getValue(BiConstants.TOTAL_TRAFFIC, "0.0"));
            sharedPrefUtil1.setValue(BiConstants.LAST_FILE_MOBILE_TRAFFIC, sharedPrefUtil1.getValue(BiConstants.FILE_TOTAL_MOBILE_TRAFFIC, "0.0"));
            sharedPrefUtil1.setValue(BiConstants.LAST_FILE_WIFI_TRAFFIC, sharedPrefUtil1.getValue(BiConstants.FILE_TOTAL_WIFI_TRAFFIC, "0.0"));
            sharedPrefUtil1.setValue(BiConstants.LAST_MOBILE_TRAFFIC, sharedPrefUtil1.getValue(BiConstants.TOTAL_MOBILE_TRAFFIC, "0.0"));
            sharedPrefUtil1.setValue(BiConstants.LAST_WIFI_TRAFFIC, sharedPrefUtil1.getValue(BiConstants.TOTAL_WIFI_TRAFFIC, "0.0"));
            initSaveStartTraffic(context);
            // The Thread is never started; Handler.post only calls its run method on the looper
            // thread, and the same holds for every Thread posted in this class.
            Thread thread = new Thread(new Runnable() {
                public void run() {
                    BiLog.i(tag, "Start postTrafficInfo thread");
                    TrafficInfoManager trafficInfoManager = new TrafficInfoManager(context);
                    trafficInfoManager.postTrafficInfo("lastData");
                }
            });
            handler.post(thread);
        } else {
            initSaveStartTraffic(context);
        }
    }

    private static Handler handler;

    static {
        HandlerThread handlerThread = new HandlerThread("BtAgent");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    /**
     * Records the counters at this moment as the baseline for the new run. The current reading
     * goes to the wifi key when the net type code is 1 and to the mobile key otherwise, and
     * LOGIN_TRAFFIC, the file counters and the start time are written in both cases.
     */
    static void initSaveStartTraffic(final Context context) {
        SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(context);
        if (CommonUtil.getNetType(context) != 1) {
            sharedPrefUtil.setValue(BiConstants.LOGIN_MOBILE_TRAFFIC, CommonUtil.traffic(context).longValue());
        } else {
            sharedPrefUtil.setValue(BiConstants.LOGIN_WIFI_TRAFFIC, CommonUtil.traffic(context).longValue());
        }
        sharedPrefUtil.setValue(BiConstants.FILE_MOBILE_TRAFFIC, CommonUtil.getFileMobileTraffic());
        sharedPrefUtil.setValue(BiConstants.FILE_WIFI_TRAFFIC, CommonUtil.getFileWifiTraffic());
        sharedPrefUtil.setValue(BiConstants.TRAFFIC_STARTTIME, System.currentTimeMillis());
        sharedPrefUtil.setValue(BiConstants.LOGIN_TRAFFIC, CommonUtil.traffic(context).longValue());


    }

    /**
     * 调用获取设备信息SDK方法
     *
     * @return
     */
    public static String getDeviceId() {
        return DeviceInfo.getDeviceId();
    }

    /**
     * 第一次启动的时候 上传相关clientdata信息
     *
     * @param context
     */
    private static void postClientData(final Context context, final String appId) {
        Thread thread = new Thread(new Runnable() {

            public void run() {
                // Checked when the task runs, not when it is posted, so several onStart calls in
                // one process upload client data and generate a session only once.
                if (isFirst) {
                    BiLog.i(tag, "Start postClientdata thread");
                    ClientdataManager clientdataManager = new ClientdataManager(context);
                    clientdataManager.postClientData();
                    try {
                        // A ParseException from session generation is only logged; isFirst still
                        // becomes false.
                        CommonUtil.generateSession(context);
                    } catch (ParseException e) {
                        BiLog.e(tag, e);
                    }
                    isFirst = false;
                }
            }
        });
        handler.post(thread);
    }

    /**
     * Validates both arguments, stores the identifier in preferences, then queues the upload; name
     * must be nonempty even though only identifier is stored.
     */
    public static void bindUserInfo(Context context, String identifier, String name) throws Exception {
        if (!BiConstants.isOpen)
            return;
        if (globalContext == null)
            throw new RuntimeException("SDK的init初始化context参数不能为null");
        if (TextUtils.isEmpty(identifier))
            throw new Exception("identifier不能为null或者空字符串");
        if (TextUtils.isEmpty(name))
            throw new Exception("account不能为null或者空字符串");
        try {
            SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(globalContext);
            sharedPrefUtil.setValue("besttone_identifier", identifier);
            postUserInfo(globalContext, identifier, name);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 调用上传用户信息的方法
     *
     * @param context
     */
    private static void postUserInfo(final Context context, final String identifier, final String account) {
        Thread thread = new Thread(new Runnable() {
            public void run() {
                BiLog.i(tag, "Call postUserIdentifier");
                OtherManager otherManager = new OtherManager(context, identifier, account);
                otherManager.postUserInfo();
            }
        });
        handler.post(thread);
    }


    /**
     * 调用上传历史日志的方法
     *
     * @param context
     */
    private static void postHistoryListLog(Context context) {
        BiLog.i(tag, "postHistoryListLog");
        // Without a network the flag stays true, so a later onStart retries; once queued, the
        // history upload is never queued again in this process.
        if (CommonUtil.isNetworkAvailable(context) && isPostFile) {
            UploadHisroryPartLog uploadHisroryPartLog = new UploadHisroryPartLog(context);
            handler.post(uploadHisroryPartLog);
            isPostFile = false;
        }

    }

    /**
     * 提供SDK调用onResume的方法
     *
     */
    public static void onResume() {
        if (!BiConstants.isOpen)
            return;
        if (globalContext == null)
            throw new RuntimeException("SDK的init初始化context参数不能为null");
        // Signal-strength listening runs from onResume until onPause switches it off with
        // LISTEN_NONE.
        manager.listen(BiPhoneStateListener.getInstance(globalContext),
                PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(globalContext);

        // Clears the stored traffic flag on every resume.
        sharedPrefUtil.setValue(BiConstants.ISTRAFFIC, Boolean.valueOf(false));

        if (!CommonUtil.isServiceStart(globalContext))
            globalContext.startService(new Intent(globalContext, BidataService.class));
        try {
            Thread profileSignInThread = new Thread(new Runnable() {
                public void run() {
                    BiLog.i(tag, "Call onResume()");
                    // Created here rather than in init, so construction happens on the handler
                    // thread.
                    if (usinglogManager == null)
                        usinglogManager = new UsinglogManager(globalContext);
                    usinglogManager.onResume();
                }
            });
            handler.post(profileSignInThread);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 提供SDK调用onPause的方法
     *
     * @throws Exception
     */
    public static void onPause(final String activityName) throws Exception {
        if (!BiConstants.isOpen)
            return;
        if (globalContext == null)
            throw new RuntimeException("SDK的init初始化context不能为null");
        // The listener is switched off before activityName is checked, so an empty name still
        // stops signal listening before the exception is thrown.
        manager.listen(BiPhoneStateListener.getInstance(globalContext),
                PhoneStateListener.LISTEN_NONE);
        if (TextUtils.isEmpty(activityName)) {
            throw new Exception("activityName不能为null或者空字符串");
        }
        try {
            Thread profileSignInThread = new Thread(new Runnable() {
                public void run() {
                    BiLog.i(tag, "Call onPause()");
                    if (usinglogManager == null)
                        usinglogManager = new UsinglogManager(globalContext);
                    usinglogManager.onPause(TextUtils.isEmpty(activityName) ? "NoNameActivity" : activityName);

                    // After recording the pause, the same task uploads the collected signal data.
                    BiPhoneStateListener.getInstance(globalContext).postSignalData();
                }
            });
            handler.post(profileSignInThread);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Installs the crash handler as the process-wide default uncaught exception handler. onStart
     * queues it last, so it takes effect only after the earlier startup tasks have run.
     */
    private static void onError(final Context context) {
        Thread catchErrorThread = new Thread(new Runnable() {
            public void run() {
                BiLog.i(tag, "Call onError()");
                MyCrashHandler crashHandler = MyCrashHandler.getInstance();
                crashHandler.init(context);
                Thread.setDefaultUncaughtExceptionHandler(crashHandler);
            }
        });
        handler.post(catchErrorThread);
    }

    /**
     * 自定义事件,需要在发生自定义事件时调用
     *
     * @param mContext 上下文对象
     * @param event_id 事件Id
     * @param label    事件标签
     * @throws Exception
     */
    public static void onEvent(final Context mContext, final String event_id,
                               final String label) throws Exception {
        // Unlike the other entry points, this one does not check isOpen; the private overload
        // checks it when the queued task runs, so events logged while closed are dropped then.
        if (globalContext == null)
            throw new RuntimeException("SDK的init初始化context不能为null");
        if (mContext == null)
            throw new Exception("传入context参数不能为null");
        if (TextUtils.isEmpty(event_id)) {
            throw new Exception("传入event_id参数不能为null");
        }
        try {
            Thread eventThread = new Thread(new Runnable() {
                public void run() {
                    BiLog.i(tag, "Call onEvent(event_id,label)");
                    // Calls the private overload with an accumulation count of 1, which queues a
                    // second task; the event is therefore built two queue steps after this call.
                    onEvent(mContext, event_id, label, 1);
                }
            });
            handler.post(eventThread);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 自定义事件,需要在发生自定义事件时调用
     *
     * @param context  上下文对象
     * @param event_id 事件Id
     * @param label    事件标签
     * @param acc      事件累加数
     */
    private static void onEvent(final Context context, final String event_id, final String label, final int acc) {
        if (!BiConstants.isOpen)
            return;
        Thread eventThread = new Thread(new Runnable() {
            public void run() {
                BiLog.i(tag, "Call onEvent(event_id,label,acc)");
                EventManager eventManager = new EventManager(context, event_id, label, acc);
                eventManager.postEventInfo();
            }
        });
        handler.post(eventThread);
    }

    /**
     * Set the default mode for sending analytics online/offline Settings.
     *
     * @param context
     * @param mReportPolicy see SendPolicy
     */
    private static void setDefaultReportPolicy(Context context, SendPolicy mReportPolicy) {
        // Only the static policy changes; context is not used.
        BiConstants.mReportPolicy = mReportPolicy;

        BiLog.i(tag, "setDefaultReportPolicy = " + mReportPolicy);
    }

    /**
     * Throttles app-info uploads to one per day: with 86,400,000 ms as the limit, a stored time
     * one hour old (3,600,000 ms) returns here. The timestamp is refreshed before the task is
     * queued, so a failed upload is not retried until a day later.
     */
    private static void postAppInfo(final Context context) {
        SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(context);
        long besttone_time = sharedPrefUtil.getValue("besttone_time", 0l);
        if ((System.currentTimeMillis() - besttone_time) < 24 * 60 * 60 * 1000) {
            return;
        }
        sharedPrefUtil.setValue("besttone_time", System.currentTimeMillis());
        Thread appinfoThread = new Thread(new Runnable() {
            public void run() {
                if (isPostAppInfo) {
                    BiLog.i(tag, "Start postAppInfo thread");
                    AppInfoManager appInfoManager = new AppInfoManager(context);
                    appInfoManager.postAppInfo();
                    isPostAppInfo = false;
                }
            }
        });
        handler.post(appinfoThread);
    }

}
