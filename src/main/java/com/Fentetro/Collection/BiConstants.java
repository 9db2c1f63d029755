/*
 * Static settings and preference key names for the SDK. Several public fields are mutable: BiAgent
 * writes isOpen and mReportPolicy at run time. urlPrefix reads its system property only once, at
 * class load, so setting the property afterwards has no effect. The String constants name
 * SharedPrefUtil entries used for traffic bookkeeping.
 */
package com.Fentetro.Collection;

class BiConstants {

    public static final String SDK_VER = "0.0.5";
    public static boolean DebugEnabled = false;

    public static LogLevel DebugLevel = LogLevel.Debug;

    /**
     * 60 * 1000 = 60,000 ms, one minute.
     */
    public static long kContinueSessionMillis = 60 * 1000;//session间隔时间

    // 是否需要上送GPS参数，默认：false 不需要
    public static boolean mProvideGPSData = false;

    // 是否只允许wifi的情况下上送日志，默认：true 只允许wifi情况下上送
    public static boolean mUpdateOnlyWifi = true;

    // 日志发送规则(实时发送/批量发送)，默认实时发送
    public static SendPolicy mReportPolicy = SendPolicy.REALTIME;

    /**
     * Start of every upload address; the setting laio.bi.url points it elsewhere, e.g.
     * http://127.0.0.1:PORT/rain/index.php? for a collection server on this machine.
     */
    public static String urlPrefix = System.getProperty("laio.bi.url", "http://sdk.example/rain/index.php?");
    /**
     * Switched by BiAgent.setBiDataIsOpen; it defaults to true, so collection runs unless it is
     * turned off.
     */
    public static boolean isOpen = true;

    public static final String ISTRAFFIC = "isTraffic";

    /**
     * Traffic reading recorded when a run starts; BiAgent.initSaveStartTraffic writes it together
     * with the start time.
     */
    public static final String LOGIN_TRAFFIC = "bi_login_traffic";
    //登录的movi流量
    public static final String LOGIN_MOBILE_TRAFFIC = "bi_login_mobile_traffic";
    //登录的wifi流量
    public static final String LOGIN_WIFI_TRAFFIC = "bi_login_wifi_traffic";

    //下载文件的moblie网络流量
    public static final String FILE_MOBILE_TRAFFIC = "bi_file_mobile_traffic";
    //下载文件的WIFI网络流量
    public static final String FILE_WIFI_TRAFFIC = "bi_file_wifi_traffic";

    //下载文件的moblie网络累计流量
    public static final String FILE_TOTAL_MOBILE_TRAFFIC = "bi_file_total_mobile_traffic";
    //下载文件的WIFI网络累计流量
    public static final String FILE_TOTAL_WIFI_TRAFFIC = "bi_file_total_wifi_traffic";

    //使用moblie网络累计流量
    public static final String TOTAL_MOBILE_TRAFFIC = "bi_total_mobile_traffic";
    //使用WIFI网络累计流量
    public static final String TOTAL_WIFI_TRAFFIC = "bi_total_wifi_traffic";


    //使用流量开始时间
    public static final String TRAFFIC_STARTTIME = "bi_traffic_starttime";
    //使用流量结束时间
    public static final String TRAFFIC_ENDTIME = "bi_traffic_endtime";

    //使用总流量
    public static final String TOTAL_TRAFFIC = "bi_total_traffic";

    //上次下载文件的moblie网络流量
    public static final String LAST_FILE_MOBILE_TRAFFIC = "bi_last_file_mobile_traffic";
    //上次下载文件的WIFI网络流量
    public static final String LAST_FILE_WIFI_TRAFFIC = "bi_last_file_wifi_traffic";

    //上次使用moblie网络累计流量
    public static final String LAST_MOBILE_TRAFFIC = "bi_last_mobile_traffic";
    //上次使用WIFI网络累计流量
    public static final String LAST_WIFI_TRAFFIC = "bi_last_wifi_traffic";

    /**
     * Receives the previous run's TOTAL_TRAFFIC string when BiAgent.postSaveStartTraffic finds it
     * nonzero.
     */
    public static final String LAST_TOTAL_TRAFFIC = "bi_last_total_traffic";
}
