package com.fentetro.laio.common;

import android.util.Log;

/**
 * Log wrapper tagged with the class that owns it.
 */
public class MyLog {
    private final String tag;

    public MyLog(Class<?> cls) {
        tag = cls.getSimpleName();
    }

    public void i(String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public void e(String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public void e(StackTraceElement[] trace) {
        StringBuilder sb = new StringBuilder();
        for (StackTraceElement el : trace) {
            sb.append(el).append('\n');
        }
        Log.e(tag, sb.toString());
    }
}
