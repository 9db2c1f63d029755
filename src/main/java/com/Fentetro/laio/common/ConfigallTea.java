/*
 * Holds the app's process-wide state in static fields: the login session, device details, the
 * server's replies about this coach, and the location. Any class reads or writes these fields
 * directly. ConfigAll and Configall extend this class, so they share the same fields. Only the
 * device id is persisted, in the "laio_device" preferences; everything else lasts as long as the
 * process. reset clears the session and server data but leaves the device, location and city
 * fields alone.
 */
package com.fentetro.laio.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.baidu.location.BDLocation;
import com.fentetro.laio.activity.index.TeacherGetRecruitAndTraining;
import com.fentetro.laio.data.AccountStatusInfoData;
import com.fentetro.laio.data.BaseListData;
import com.fentetro.laio.data.DPAuthData;
import com.fentetro.laio.data.JasonERPQuanxianData;
import com.fentetro.laio.data.index.EnrollCarTypeData;
import com.fentetro.laio.data.index.TrainStatusData;
import com.fentetro.laio.data.login.LoginData;
import com.fentetro.laio.data.me.ApplyPulishAuthStateData;
import com.fentetro.laio.data.me.BindingSchoolStatusData;
import com.fentetro.laio.data.me.CoachInfoData;
import com.fentetro.laio.data.me.ShareContentData;
import com.fentetro.laio.recruit.NewHomeInfoData;

import java.util.UUID;

/**
 * The app's session and settings in one store. ConfigAll and Configall name the same store.
 */
public class ConfigallTea {
    /**
     * Both paths are computed once when the class loads, from the external storage root. Each ends
     * in a slash so that a file name can be appended directly.
     */
    public static final String APP_IMAGE_PATH = Environment.getExternalStorageDirectory().getPath() + "/laio/image/";
    public static final String APP_UPDATE_PATH = Environment.getExternalStorageDirectory().getPath() + "/laio/update/";
    /** Fixed key of the first encryption layer of stored login data. */
    public static String initKey = "laioTeacherInit1";

    // login session
    public static String Key;
    public static String Session;
    /**
     * This is a short, so values above 32767 do not fit.
     */
    public static short CodeNum;
    public static boolean isLogin;
    public static boolean isLogining;
    public static boolean arginLogin;
    public static boolean newLogin;
    public static Object LoginInfo;
    public static String UserUUID;
    public static String UserPhone;
    public static String UserERPName;
    public static String UserERPDanwei;
    public static String Username;
    public static int CoachType;
    public static LoginData loginData;

    // device
    public static String GUID;
    public static String SystemType;
    public static String SystemVersion;
    public static String UserToken;
    public static int screenWidth;
    public static int screenHeight;

    // server state
    public static int ObjectType = 2;
    public static int OperateType;
    public static String BannerInfo;
    public static int dpVersionData;
    public static int dpsVersionData;
    public static ApplyPulishAuthStateData authState;
    public static BindingSchoolStatusData schoolStatusData;
    public static AccountStatusInfoData accountStatus;
    public static DPAuthData dpAuthData;
    public static NewHomeInfoData infoData;
    public static TeacherGetRecruitAndTraining teaGetRecruitAndTraining;
    /**
     * Every slot starts at -1. reset does not restore them, so values set in one login stay after
     * logout.
     */
    public static int[] TypeforR = {-1, -1, -1};
    public static int[] TypeforT = {-1, -1};
    public static SetandGetDefaultCityInfo setandGetDefaultCityInfo;
    public static TrainStatusData trainStatusData;
    public static JasonERPQuanxianData quanxianData;
    public static CoachInfoData coachInfoData;
    public static BaseListData<EnrollCarTypeData> carTypeListData;
    public static ShareContentData ShareContentData;
    public static boolean isExamination;
    public static boolean isInvitationAward;

    // location
    public static BDLocation bdLocation;
    public static boolean isLocation;
    /** The city used until a fix or the server names one: the city of the look-up rows the app ships with (SqlUtils). */
    public static String DefaultCityDM = "510100";
    public static double Lat;
    public static double Lng;
    /** That city's point, as in its shipped laio_citygps row. */
    public static double defaultLat = 30.657;
    public static double defaultLng = 104.066;
    public static int LocationStatus;

    public static boolean isLogin() {
        return isLogin;
    }

    public static void setLogin(boolean login) {
        isLogin = login;
    }

    public static void setKey(String key) {
        Key = key;
    }

    public static String getSession() {
        return Session;
    }

    public static void setSession(String session) {
        Session = session;
    }

    public static String getUserPhone() {
        return UserPhone;
    }

    public static void setUserPhone(String userPhone) {
        UserPhone = userPhone;
    }

    public static String getUserUUID() {
        return UserUUID;
    }

    public static void setUserUUID(String userUUID) {
        UserUUID = userUUID;
    }

    public static void setUserERPName(String name) {
        UserERPName = name;
    }

    public static void setUserERPDanwei(String danwei) {
        UserERPDanwei = danwei;
    }

    public static void setUsername(String username) {
        Username = username;
    }

    public static void setCoachType(int coachType) {
        CoachType = coachType;
    }

    /** The level of the bound school's system, as shown after the app's title. */
    public static String dpVersionString() {
        // A value of 3 gives "(V3)". A value of 0 or below gives an empty string, so nothing is
        // appended to the title.
        return dpVersionData > 0 ? "(V" + dpVersionData + ")" : "";
    }

    /** A device id made once and kept in the app's preferences, so it stays the same. */
    public static String getGUID(Context context) {
        // The in-memory copy is used once set. Otherwise the preferences are read, and only when
        // no id is stored is a new UUID made.
        if (GUID == null || GUID.length() == 0) {
            SharedPreferences sp = context.getSharedPreferences("laio_device", Context.MODE_PRIVATE);
            GUID = sp.getString("GUID", null);
            if (GUID == null) {
                // Removing the dashes leaves 32 hex digits. apply writes the id in the background,
                // and this call returns without waiting for the write.
                GUID = UUID.randomUUID().toString().replace("-", "");
                sp.edit().putString("GUID", GUID).apply();
            }
        }
        return GUID;
    }

    /** Forgets the logged-in session and what the server said about this coach. */
    public static void reset() {
        // reset does not touch the device fields, location, default city info, car types, share
        // content, ObjectType, OperateType, BannerInfo or the arginLogin and newLogin flags. A new
        // login therefore sees those values unchanged.
        Key = null;
        Session = null;
        CodeNum = 0;
        isLogin = false;
        isLogining = false;
        LoginInfo = null;
        UserUUID = null;
        UserPhone = null;
        UserERPName = null;
        UserERPDanwei = null;
        Username = null;
        loginData = null;
        authState = null;
        schoolStatusData = null;
        accountStatus = null;
        dpAuthData = null;
        infoData = null;
        trainStatusData = null;
        coachInfoData = null;
        quanxianData = null;
        CoachType = 0;
        teaGetRecruitAndTraining = null;
        dpVersionData = 0;
        dpsVersionData = 0;
    }
}
