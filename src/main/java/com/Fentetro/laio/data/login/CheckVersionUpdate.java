/*
 * Holds one version check in two forms: the 4176 request with the device and app details, and the
 * upgrade answer with its level, notes, checksum and download address. The answer comes either
 * from the server reply through InitData or from an AppUpdate object through
 * initDataFromAppUpdate, which works the level out locally by comparing dotted version strings. On
 * both paths a missing text value becomes an empty string, so Content, MD5 and UpgradeURL can be
 * read without null checks.
 */
package com.fentetro.laio.data.login;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本检查：4176 请求参数与回包（IsNeetUpgrade 0 无需更新，1 建议更新，2 强制更新）
 */
public class CheckVersionUpdate {

    // 请求
    private String SoftVersion;
    private String SystemType;
    private String SystemVersion;
    private String PhoneManufacturers;
    private String PhoneModel;
    private String GUID;
    private int AppType;

    // 回包
    private int IsNeetUpgrade;
    private String Content;
    private String MD5;
    private String UpgradeURL;

    public String getCheckVersionUpgrade() throws JSONException {
        JSONObject o = new JSONObject();
        // Fields left null are dropped from the JSON, since JSONObject.put removes the key for a
        // null value; AppType is always sent, 0 when unset.
        o.put("SoftVersion", SoftVersion);
        o.put("SystemType", SystemType);
        o.put("SystemVersion", SystemVersion);
        o.put("PhoneManufacturers", PhoneManufacturers);
        o.put("PhoneModel", PhoneModel);
        o.put("GUID", GUID);
        o.put("AppType", AppType);
        return o.toString();
    }

    public static CheckVersionUpdate InitData(JSONObject o) throws JSONException {
        CheckVersionUpdate data = new CheckVersionUpdate();
        // IsNeetUpgrade is required and throws if absent; the three text fields may be missing or
        // null.
        data.setIsNeetUpgrade(o.getInt("IsNeetUpgrade"));
        data.setContent(o.isNull("Content") ? "" : o.getString("Content"));
        data.setMD5(o.isNull("MD5") ? "" : o.getString("MD5"));
        data.setUpgradeURL(o.isNull("UpgradeURL") ? "" : o.getString("UpgradeURL"));
        return data;
    }

    /**
     * 由升级配置文件（AppUpdate 的 Apk 部分）得出升级信息：版本号高于当前版本时需要更新，
     * IsForce 为 "1" 时强制更新。无 Apk 信息时返回 null。
     */
    public static CheckVersionUpdate initDataFromAppUpdate(AppUpdate appUpdate, String softVersion) {
        if (appUpdate == null || appUpdate.getApk() == null) {
            return null;
        }
        AppUpdateApk apk = appUpdate.getApk();
        CheckVersionUpdate data = new CheckVersionUpdate();
        // SoftVersion records the installed version; the other request fields are not filled on
        // this path.
        data.setSoftVersion(softVersion);
        data.setContent(apk.getContent() == null ? "" : apk.getContent());
        data.setMD5(apk.getMd5() == null ? "" : apk.getMd5());
        data.setUpgradeURL(apk.getDownloadUrl() == null ? "" : apk.getDownloadUrl());
        // Example: apk version "2.1" against current "2.0.9" compares greater, giving 1, or 2 when
        // IsForce is "1"; an equal or lower apk version gives 0 even when IsForce is "1".
        if (compareVersion(apk.getVer(), softVersion) > 0) {
            data.setIsNeetUpgrade("1".equals(apk.getIsForce()) ? 2 : 1);
        } else {
            data.setIsNeetUpgrade(0);
        }
        return data;
    }

    /**
     * 按点分各段数字比较版本号；非数字段按 0 计
     */
    private static int compareVersion(String v1, String v2) {
        // An empty or null apk version always counts as lower, so no upgrade is offered; this
        // check comes first, so two empty versions also give -1.
        if (v1 == null || v1.isEmpty()) {
            return -1;
        }
        if (v2 == null || v2.isEmpty()) {
            return 1;
        }
        String[] a = v1.split("\\.");
        String[] b = v2.split("\\.");
        // Missing trailing parts count as 0, so "2.0" and "2.0.0" are equal.
        int n = Math.max(a.length, b.length);
        for (int i = 0; i < n; i++) {
            int x = i < a.length ? toInt(a[i]) : 0;
            int y = i < b.length ? toInt(b[i]) : 0;
            if (x != y) {
                return x > y ? 1 : -1;
            }
        }
        return 0;
    }

    private static int toInt(String s) {
        try {
            // Overflowing parts and empty ones, as in "1..2", fail to parse and count as 0, so
            // "1.x" equals "1.0".
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getSoftVersion() {
        return SoftVersion;
    }

    public void setSoftVersion(String softVersion) {
        SoftVersion = softVersion;
    }

    public String getSystemType() {
        return SystemType;
    }

    public void setSystemType(String systemType) {
        SystemType = systemType;
    }

    public String getSystemVersion() {
        return SystemVersion;
    }

    public void setSystemVersion(String systemVersion) {
        SystemVersion = systemVersion;
    }

    public String getPhoneManufacturers() {
        return PhoneManufacturers;
    }

    public void setPhoneManufacturers(String phoneManufacturers) {
        PhoneManufacturers = phoneManufacturers;
    }

    public String getPhoneModel() {
        return PhoneModel;
    }

    public void setPhoneModel(String phoneModel) {
        PhoneModel = phoneModel;
    }

    public String getGUID() {
        return GUID;
    }

    public void setGUID(String GUID) {
        this.GUID = GUID;
    }

    public int getAppType() {
        return AppType;
    }

    public void setAppType(int appType) {
        AppType = appType;
    }

    public int getIsNeetUpgrade() {
        return IsNeetUpgrade;
    }

    public void setIsNeetUpgrade(int isNeetUpgrade) {
        IsNeetUpgrade = isNeetUpgrade;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getMD5() {
        return MD5;
    }

    public void setMD5(String MD5) {
        this.MD5 = MD5;
    }

    public String getUpgradeURL() {
        return UpgradeURL;
    }

    public void setUpgradeURL(String upgradeURL) {
        UpgradeURL = upgradeURL;
    }

}
