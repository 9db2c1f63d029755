/*
 * Records exceptions as text files in the app's private "crash" folder and later sends them to
 * Umeng analytics. The class is a lazily created singleton. handleCrashInfo writes one file per
 * exception with the time, version name, device model and SDK level ahead of the stack trace.
 * uploadErrorLog reads every file in the folder on a new thread, reports each one and deletes it.
 * Both methods need MyTeacherApplication.context; while it is null they do nothing.
 */
package com.fentetro.laio.common;

import android.content.Context;
import android.os.Build;

import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Error reports: each caught exception is written with the app version and device to a file in
 * the app's "crash" folder; uploadErrorLog sends the saved reports to Umeng analytics and deletes
 * them.
 */
public class CrashHandler {

    private static CrashHandler instance;

    /**
     * The method is synchronized so that two threads calling it at the same moment cannot create
     * two instances.
     */
    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    private CrashHandler() {
    }

    private File getLogDir() {
        Context context = MyTeacherApplication.context;
        // Without an application context there is no files dir, so callers get null and skip their
        // work.
        if (context == null) {
            return null;
        }
        File dir = new File(context.getFilesDir(), "crash");
        // The result of mkdirs is not checked. If the folder is missing, the later
        // FileOutputStream throws, and the catch below absorbs that.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** 提交错误报告: saves the report for the next upload. */
    public void reportError(Exception e) {
        handleCrashInfo(e);
    }

    /**
     * Writes the exception's stack trace, the app version and the device model to a new log file.
     */
    public void handleCrashInfo(Throwable ex) {
        if (ex == null) {
            return;
        }
        File dir = getLogDir();
        if (dir == null) {
            return;
        }
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        // The fixed locale keeps the timestamp format the same whatever the device language.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        pw.println("time=" + time);
        pw.println("versionName=" + Func.packageInfo(MyTeacherApplication.context, "versionName"));
        pw.println("model=" + Build.MANUFACTURER + " " + Build.MODEL);
        pw.println("sdk=" + Build.VERSION.SDK_INT);
        ex.printStackTrace(pw);
        pw.flush();
        // The file name carries the current time in milliseconds, so one report is kept per
        // exception.
        File file = new File(dir, "crash-" + System.currentTimeMillis() + ".log");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Writing as UTF-8 matches the charset readFile uses when reading the report back.
            out.write(sw.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 上传崩溃日志: sends every saved report to Umeng and deletes it.
     */
    public void uploadErrorLog() {
        final File dir = getLogDir();
        if (dir == null) {
            return;
        }
        // Reading and sending run off the calling thread, so the method returns at once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                File[] files = dir.listFiles();
                // listFiles returns null when the folder cannot be read, and the upload then ends
                // quietly.
                if (files == null) {
                    return;
                }
                for (File file : files) {
                    String content = readFile(file);
                    // A file is deleted only after it has been read and passed to Umeng. A file
                    // that fails to read stays in the folder and is tried again on the next call.
                    if (content != null) {
                        MobclickAgent.reportError(MyTeacherApplication.context, content);
                        file.delete();
                    }
                }
            }
        }).start();
    }

    private static String readFile(File file) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops line endings, so a '\n' is added back after each line. As a
                // result, the text always ends with a newline.
                sb.append(line).append('\n');
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // Returning null on any read error tells the upload loop to keep the file.
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
