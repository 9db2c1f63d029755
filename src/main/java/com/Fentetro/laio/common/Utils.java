package com.fentetro.laio.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * App helpers.
 */
public class Utils {

    /** Two calls of fastRun within this many milliseconds count as a repeated tap. */
    private static final long FAST_RUN_INTERVAL = 1000;
    private static long lastRunTime = 0;

    /**
     * The value of a &lt;meta-data&gt; entry of the application in the manifest, e.g. "api_key";
     * null when it is not there.
     */
    public static String getMetaValue(Context context, String metaKey) {
        if (context == null || metaKey == null) {
            return null;
        }
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = ai.metaData;
            if (metaData != null) {
                Object value = metaData.get(metaKey);
                return value == null ? null : String.valueOf(value);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * True when called again within FAST_RUN_INTERVAL of the previous call, so a repeated tap can
     * be ignored.
     */
    public static synchronized boolean fastRun() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastRunTime < FAST_RUN_INTERVAL;
        lastRunTime = now;
        return fast;
    }
}
