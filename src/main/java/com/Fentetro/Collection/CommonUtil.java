/*
 * Shared helpers for the collection classes: connectivity and running-service checks, per-app
 * traffic counters, session ids kept in shared preferences, MD5-based signs, and the per-type
 * cache files the managers append to when they cannot post. Session state lives under two
 * preference keys; generateSession writes them, and EventManager and UsinglogManager read the id
 * back with the same literal key. saveInfoToFile is synchronized on the class, so two appends
 * cannot interleave their read and write of a file.
 */
package com.Fentetro.Collection;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * SDK 公用工具：网络、流量、会话、签名、缓存文件
 */
class CommonUtil {
    private static final String tag = "CommonUtil";
    private static final String SESSION_ID = "besttone_session_id";
    private static final String SESSION_END = "besttone_session_end";
    /**
     * Used both to write the session end and to parse it back, so the two uses must match;
     * Locale.US keeps the digits ASCII whatever the device locale.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /** 下载文件的 mobile / wifi 网络流量（字节），由下载处累加 */
    static long fileMobileTraffic = 0;
    static long fileWifiTraffic = 0;

    /**
     * BidataService 是否在运行
     */
    static boolean isServiceStart(Context context) {
        // Any failure here, such as a null service manager, is logged and reported as not running.
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
            if (services != null) {
                for (ActivityManager.RunningServiceInfo info : services) {
                    if (BidataService.class.getName().equals(info.service.getClassName())) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            BiLog.e(tag, e);
        }
        return false;
    }

    /**
     * 当前网络类型（ConnectivityManager.TYPE_*），无网络返回 -1
     */
    static int getNetType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info == null ? -1 : info.getType();
    }

    static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 本应用收发的总字节数
     */
    static Long traffic(Context context) {
        int uid = context.getApplicationInfo().uid;
        long rx = TrafficStats.getUidRxBytes(uid);
        long tx = TrafficStats.getUidTxBytes(uid);
        // A side TrafficStats cannot report counts as 0, so on a device with neither counter the
        // total is 0 rather than a negative sum.
        long total = (rx == TrafficStats.UNSUPPORTED ? 0 : rx) + (tx == TrafficStats.UNSUPPORTED ? 0 : tx);
        return Long.valueOf(total);
    }

    static long getFileMobileTraffic() {
        return fileMobileTraffic;
    }

    static long getFileWifiTraffic() {
        return fileWifiTraffic;
    }

    /**
     * 两个字节计数之差，以 KB 表示
     */
    static String TrafficToString(long curTraffic, long startTraffic) {
        // Floating division keeps fractions: a start of 1024 and a current 3584 bytes give 2560 /
        // 1024.0, the string "2.5".
        return String.valueOf((curTraffic - startTraffic) / 1024.0);
    }

    /**
     * 生成会话：距上次会话结束不超过 kContinueSessionMillis 时沿用原会话，否则新建
     */
    static void generateSession(Context context) throws ParseException {
        SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(context);
        String sessionId = sharedPrefUtil.getValue(SESSION_ID, "");
        String end = sharedPrefUtil.getValue(SESSION_END, "");
        long now = System.currentTimeMillis();
        // A missing id or end time always starts a new session without parsing.
        boolean isNew = TextUtils.isEmpty(sessionId) || TextUtils.isEmpty(end);
        if (!isNew) {
            Date endDate = new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(end);
            // Example: with an end of 10:00:00 and now 10:00:30 the gap is 30000 ms, and a new id
            // is made only if that exceeds kContinueSessionMillis. A stored end that does not
            // parse throws ParseException to the caller.
            isNew = now - endDate.getTime() > BiConstants.kContinueSessionMillis;
        }
        if (isNew) {
            sessionId = md5Appkey(getAppKey(context) + DeviceInfo.getDeviceId() + now);
            sharedPrefUtil.setValue(SESSION_ID, sessionId);
        }
        // The end time moves to now on every call, whether the session was kept or replaced, so
        // each call extends the window.
        sharedPrefUtil.setValue(SESSION_END, new SimpleDateFormat(DATE_FORMAT, Locale.US).format(new Date(now)));
    }

    static boolean checkPermissions(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    static SendPolicy getReportPolicyMode(Context context) {
        // The context is ignored; the policy comes from the global BiConstants value, so every
        // caller sees the same mode.
        return BiConstants.mReportPolicy;
    }

    static String reverse(String str) {
        return new StringBuilder(str).reverse().toString();
    }

    static String getSALT(Context context) {
        return context.getPackageName();
    }

    /**
     * MD5，32 位小写十六进制
     */
    static String md5Appkey(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns a negative byte into 0..255, so each byte prints as
                // exactly two digits, e.g. -1 as "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            BiLog.e(tag, e);
            return "";
        }
    }

    static String getAppKey(Context context) {
        // A value saved in preferences under besttone_appKey wins; only without it does the
        // BiAgent field apply, and a null field becomes an empty key.
        return new SharedPrefUtil(context).getValue("besttone_appKey", BiAgent.appKey == null ? "" : BiAgent.appKey);
    }

    /**
     * 应用编号：appKey 中 "_" 之前的部分
     */
    static String getAppid(Context context) {
        String appKey = getAppKey(context);
        int index = appKey.indexOf('_');
        // Example: "ab_cd_e" gives "ab"; a key with no underscore is returned whole.
        return index < 0 ? appKey : appKey.substring(0, index);
    }

    static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            BiLog.e(tag, e);
            return "";
        }
    }

    static String getUserIdentifier(Context context) {
        return new SharedPrefUtil(context).getValue("besttone_identifier", "");
    }

    /**
     * 记录签名：appKey 与设备号的 MD5
     */
    static String generateSign(String appKey, String deviceId) {
        return md5Appkey(appKey + deviceId);
    }

    /**
     * 追加一条记录到缓存文件 cacheDir/<type>_besttone.cache（格式 {"type":[...]}），
     * 由 UploadHisroryPartLog 在有网时上传
     */
    static synchronized void saveInfoToFile(String type, JSONObject info, Context context) {
        File file = new File(context.getCacheDir() + "/" + type + "_besttone.cache");
        try {
            JSONObject all = null;
            if (file.exists()) {
                FileInputStream fis = new FileInputStream(file);
                byte[] buf = new byte[(int) file.length()];
                int off = 0, read;
                try {
                    // read may return fewer bytes than asked, so it loops until the buffer is full
                    // or the stream ends; off then holds the bytes actually read.
                    while (off < buf.length && (read = fis.read(buf, off, buf.length - off)) != -1) {
                        off += read;
                    }
                } finally {
                    fis.close();
                }
                String text = new String(buf, 0, off, "UTF-8");
                if (!TextUtils.isEmpty(text)) {
                    // Contents that are not valid JSON throw here; the catch below logs it and
                    // this record is not written.
                    all = new JSONObject(text);
                }
            }
            // An empty file, or one without this type's array, starts over with {type: []}, so any
            // other keys in it are dropped.
            if (all == null || !all.has(type)) {
                all = new JSONObject();
                all.put(type, new JSONArray());
            }
            all.getJSONArray(type).put(info);
            // false overwrites rather than appends, since the whole object, old records plus the
            // new one, is written back.
            FileOutputStream fos = new FileOutputStream(file, false);
            try {
                fos.write(all.toString().getBytes("UTF-8"));
            } finally {
                fos.close();
            }
        } catch (Exception e) {
            BiLog.e(tag, e);
        }
    }

    /**
     * 毫秒数（字符串）转 yyyy-MM-dd HH:mm:ss
     */
    static String getDateByMillisecond(String millisecond) {
        try {
            return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(new Date(Long.parseLong(millisecond)));
        } catch (NumberFormatException e) {
            return "";
        }
    }
}
