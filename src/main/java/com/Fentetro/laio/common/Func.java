package com.fentetro.laio.common;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.fentetro.laio.service.DataCenter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Pattern;

/**
 * Shared helpers: the data service, package info, phone numbers, dates and sizes.
 */
public class Func {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /** Press feedback for list rows: dims the touched view while pressed; the touch goes on to the click listener. */
    public static final android.view.View.OnTouchListener onTouchListener = new android.view.View.OnTouchListener() {
        @Override
        public boolean onTouch(android.view.View v, android.view.MotionEvent event) {
            if (event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
                v.setAlpha(0.6f);
            } else if (event.getAction() == android.view.MotionEvent.ACTION_UP
                    || event.getAction() == android.view.MotionEvent.ACTION_CANCEL) {
                v.setAlpha(1f);
            }
            return false;
        }
    };

    public static void bindDataCenter(Context context, ServiceConnection connection) {
        context.bindService(new Intent(context, DataCenter.class), connection, Context.BIND_AUTO_CREATE);
    }

    public static void startDataCenter(Context context) {
        context.startService(new Intent(context, DataCenter.class));
    }

    public static void stopDataCenter(Context context) {
        context.stopService(new Intent(context, DataCenter.class));
    }

    /** Returns "versionName" or "packageName" of the installed package, or "" when unknown. */
    public static String packageInfo(Context context, String name) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if ("versionName".equals(name)) {
                return info.versionName == null ? "" : info.versionName;
            }
            if ("packageName".equals(name)) {
                return info.packageName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** A mainland mobile number: 11 digits starting with 1 and a second digit 3 to 9. */
    public static boolean isMobileNO(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Type 1 gives "yyyy-MM-dd HH:mm:ss", type 2 "yyyy-MM-dd", others "yyyy-MM-dd HH:mm". */
    public static String formattime(Date date, int type) {
        String pattern = type == 1 ? "yyyy-MM-dd HH:mm:ss" : type == 2 ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm";
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** Reads "yyyy-MM-dd HH:mm[:ss]"; text that does not parse gives the epoch. */
    public static Date strToDate(String text) {
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        if (text != null) {
            for (String p : patterns) {
                try {
                    return new SimpleDateFormat(p, Locale.CHINA).parse(text);
                } catch (ParseException e) {
                    // try the next pattern
                }
            }
        }
        return new Date(0);
    }

    /**
     * How a message time reads next to now: the time of day when it is today, otherwise the
     * date and time.
     */
    public static String getDateGap(String time, String now) {
        if (time == null) {
            return "";
        }
        Date t = strToDate(time);
        String day = formattime(t, 2);
        if (now != null && now.startsWith(day)) {
            return new SimpleDateFormat("HH:mm", Locale.CHINA).format(t);
        }
        return formattime(t, 3);
    }

    public static int getRandomPositon(int size) {
        return size <= 0 ? 0 : new Random().nextInt(size);
    }
}
