/*
 * Singleton uncaught-exception handler. init stores the context and remembers whichever handler
 * was the default. On a crash it writes the stack trace with app, OS, device and user fields to
 * the errorInfo cache file, then passes the exception on to that earlier handler.
 */
package com.Fentetro.Collection;

import android.content.Context;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONObject;

/**
 * 未捕获异常处理：把崩溃信息存入 errorInfo 缓存文件（下次启动由 UploadHisroryPartLog 上传），
 * 再交给原来的默认处理器
 */
class MyCrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String tag = "MyCrashHandler";
    private static MyCrashHandler instance;
    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;

    private MyCrashHandler() {
    }

    public static synchronized MyCrashHandler getInstance() {
        if (instance == null) {
            instance = new MyCrashHandler();
        }
        return instance;
    }

    /**
     * This method does not register the handler itself; it only stores the context and the present
     * default.
     */
    public void init(Context context) {
        this.context = context;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // 重复 init 时不把自己记成原处理器
        if (current != this) {
            defaultHandler = current;
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Without init there is no context, so nothing is saved and the crash goes straight to the
        // earlier handler.
        if (context != null) {
            try {
                StringWriter sw = new StringWriter();
                ex.printStackTrace(new PrintWriter(sw));
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("appkey", CommonUtil.getAppKey(context));
                jsonObject.put("stacktrace", sw.toString());
                jsonObject.put("time", DeviceInfo.getDeviceTime());
                jsonObject.put("version", CommonUtil.getAppVersion(context));
                jsonObject.put("os_version", DeviceInfo.getOsVersion());
                jsonObject.put("deviceid", DeviceInfo.getDeviceId());
                jsonObject.put("userid", CommonUtil.getUserIdentifier(context));
                jsonObject.put("lib_version", BiConstants.SDK_VER);
                jsonObject.put("sign", CommonUtil.generateSign(CommonUtil.getAppKey(context), DeviceInfo.getDeviceId()));
                // Written synchronously to the cache file instead of posted; any failure is logged
                // and the earlier handler still runs.
                CommonUtil.saveInfoToFile("errorInfo", jsonObject, context);
            } catch (Exception e) {
                BiLog.e(tag, e);
            }
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
