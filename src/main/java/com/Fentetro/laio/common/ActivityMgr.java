package com.fentetro.laio.common;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open screens (BaseTeaActivity adds each one in init and removes it in onDestroy) so
 * that they can all be finished at once, e.g. on logout.
 */
public class ActivityMgr {

    private static final List<Activity> activities = new ArrayList<Activity>();

    public static void addActivity(Activity activity) {
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public static void deleteActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes every tracked activity and empties the list.
     */
    public static void finishActivity() {
        List<Activity> copy = new ArrayList<Activity>(activities);
        activities.clear();
        for (Activity activity : copy) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
