package com.fentetro.laio.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.fentetro.laio.config.Config;
import com.fentetro.sdk.widget.base.JasonDataCollection;

/**
 * The application: keeps the application context for code without one, sets up the app
 * configuration (shared action-bar buttons, cached city and district) and tells
 * appStatusHandler when the app goes to the background (what 2, obj = the time as a Long) and
 * comes back to the foreground (what 1). The home screen replaces appStatusHandler with its own.
 */
public class MyTeacherApplication extends Application {

    public static Context context;
    public static Handler appStatusHandler;

    /** Number of started activities; 0 means the app is in the background. */
    private int startedCount = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        Config.getInstance().init(this);
        JasonDataCollection.init(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                startedCount++;
                if (startedCount == 1 && appStatusHandler != null) {
                    appStatusHandler.sendEmptyMessage(1);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedCount--;
                if (startedCount == 0 && appStatusHandler != null) {
                    Message msg = appStatusHandler.obtainMessage(2, Long.valueOf(System.currentTimeMillis()));
                    appStatusHandler.sendMessage(msg);
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
