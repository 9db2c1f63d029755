package com.fentetro.laio.tcp;

import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;

/**
 * Sends commands to the server. Each request gets its own DataLoad, so several commands sent back
 * to back with different listeners each reach their own listener.
 */
public class DataLoadTask {
    private static DataLoadTask instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized DataLoadTask getInstance() {
        if (instance == null) {
            instance = new DataLoadTask();
        }
        return instance;
    }

    /** Sends cmd with json (null sends an empty content) and hands the reply to listener. */
    public void loadData(Short cmd, final String json, final IResponseListener listener) {
        final Short command = cmd;
        onMainThread(new Runnable() {
            @Override
            public void run() {
                new DataLoad().loadData(command, json, listener);
            }
        });
    }

    /** As loadData, carrying the local id of the stored message this command sends. */
    public void loadData(final short cmd, final String json, final int lastInsertId, final IResponseListener listener) {
        onMainThread(new Runnable() {
            @Override
            public void run() {
                byte[] bytes = json == null ? null : json.getBytes(StandardCharsets.UTF_8);
                new DataLoad().loadDataByByte(cmd, bytes, lastInsertId, listener);
            }
        });
    }

    /** A DataLoad binds its handler to the thread that builds it, which must be the main one. */
    private void onMainThread(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }
}
