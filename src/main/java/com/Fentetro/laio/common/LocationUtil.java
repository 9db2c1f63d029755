/*
 * Resolves the device's current city. It obtains a location from LocationManager, stores the
 * coordinates in ConfigallTea, looks up a district code by those coordinates in a database, and
 * loads the matching city row. All state is static and shared. location() stores the CityCallBack,
 * then either posts a parse message at once when ConfigallTea.LocationStatus is 1, or calls
 * getLocationUpdate, which requests a location and posts a failure message 4000 ms later. The
 * static Handler settles the outcome: a fix parses the stored coordinates, while the failure
 * message, if nothing was handled first, falls back to the default coordinates.
 */
package com.fentetro.laio.common;

import android.content.Context;
import android.database.Cursor;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.fentetro.laio.data.db.CityData;
import com.fentetro.laio.database.PublicDBManager;
import com.fentetro.laio.database.SqlUtils;

public class LocationUtil {

    private static Location mLocation;
    /**
     * Created lazily in getLocationUpdate. requestLocationUpdates dereferences it, so
     * getLocationUpdate must run first.
     */
    private static LocationManager loctionManager;
    static MyLog mylog = new MyLog(LocationUtil.class);
    /**
     * Holds the cached best provider name. It is recomputed whenever the listener reports a status
     * or provider change.
     */
    private static String mProvider;
    private static LocationListener mListener;
    /**
     * Holds the callback from the latest getLocationUpdate call, which both the
     * last-known-location path and the listener invoke.
     */
    private static LocationCallBack locationCallBack;
    private static CityCallBack cityCallBack;
    // 是否继续
    private static boolean isContinue = true;
    /**
     * Once set, nothing in this class clears it, so the failure toast appears at most once while
     * the class stays loaded.
     */
    private static boolean isTip = false;
    /**
     * Given in milliseconds to sendEmptyMessageDelayed.
     */
    private static final int TIME_OUT = 4000;
    private static final int Parse_City_Result = 6;
    private static final int Location_Failed = 5;

    public interface LocationCallBack {
        public void onCallBack(Location location);
    }

    public interface CityCallBack {
        public void onCityCallBack(CityData city);
    }

    /**
     * Runs on the looper of the thread that loaded this class. Parse results and timeouts are
     * handled one at a time, so the isContinue checks do not race each other.
     */
    public static Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case Parse_City_Result:
                    // Clearing the flag turns the pending timeout message into a no-op once a fix
                    // has been handled.
                    isContinue = false;
                    // Reads the coordinates stored in ConfigallTea, not the Location object
                    // itself.
                    CityData city = parseLocation(ConfigallTea.Lng, ConfigallTea.Lat, true);
                    cityCallBack.onCityCallBack(city);
                    break;
                case Location_Failed:
                    // If a parse result already ran, the flag is false and this timeout is
                    // ignored.
                    if (isContinue) {
                        isContinue = false;
                        // 如果没有提示过定位错误则进行提示，然后根据默认坐标查询到市并返回
                        if (!isTip) {
                            isTip = true;
                            Toast.makeText(MyTeacherApplication.context, "定位失败", Toast.LENGTH_SHORT).show();
                        }
                        // Uses the fixed default coordinates, so the callback still receives a
                        // city when no fix arrives.
                        city = parseLocation(ConfigallTea.defaultLng, ConfigallTea.defaultLat, true);
                        cityCallBack.onCityCallBack(city);
                    }
                    break;
            }
        }
    };

    /**
     * 定位返回当前市实体信息,CityData
     *
     * @param callBack
     */
    public static void location(final CityCallBack callBack) {
        // The single static slot means a second call made before the first finishes replaces the
        // callback for both calls.
        cityCallBack = callBack;
        // A value of 1 means an earlier fix is stored, so no new location request is made.
        if (ConfigallTea.LocationStatus == 1) {
            // 已经定位成功，直接查询数据库返回City
            mHandler.sendEmptyMessage(Parse_City_Result);
        } else {
            getLocationUpdate(MyTeacherApplication.context, new LocationCallBack() {

                @Override
                public void onCallBack(Location location) {
                    if (location != null) {
                        ConfigallTea.Lng = location.getLongitude();
                        ConfigallTea.Lat = location.getLatitude();
                        ConfigallTea.LocationStatus = 1;
                        mHandler.sendEmptyMessage(Parse_City_Result);
                    } else {
                        mHandler.sendEmptyMessage(Location_Failed);
                    }
                }
            });

        }
    }

    /**
     * 设置查询条件
     */
    public static Criteria getCriteria() {
        // A new Criteria is built on each call, asking for fine accuracy and low power, with no
        // bearing or altitude.
        Criteria criteria = new Criteria();
        // 设置定位精确度 Criteria.ACCURACY_COARSE比较粗略，Criteria.ACCURACY_FINE则比较精细
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        // 设置是否允许运营商收费
        criteria.setCostAllowed(true);
        // 设置是否需要方位信息
        criteria.setBearingRequired(false);
        // 设置是否需要海拔信息
        criteria.setAltitudeRequired(false);
        // 设置对电源的需求
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        return criteria;
    }

    /**
     * 申请定位方式
     */
    public static void getLocationUpdate(Context context, LocationCallBack callBack) {
        // The callback is stored before the request because requestLocationUpdates may call it
        // synchronously with a last known location.
        locationCallBack = callBack;
        if (loctionManager == null) {
            loctionManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        }
        // Re-arms the flag so that the timeout posted below can still take effect on this attempt.
        isContinue = true;
        requestLocationUpdates();
        // If requestLocationUpdates already posted a parse result, that message is queued ahead of
        // this one and clears isContinue first.
        mHandler.sendEmptyMessageDelayed(Location_Failed, TIME_OUT);

    }

    public static void requestLocationUpdates() {

        // 为获取地理位置信息时设置查询条件
        if (mProvider == null || mProvider.equals("")) {
            mProvider = loctionManager.getBestProvider(getCriteria(), true);
        }
        // 判断是否为空 否则闪退
        if (mProvider != null) {
            if (mProvider.equals(LocationManager.GPS_PROVIDER)) {
            }
            // A cached fix is delivered straight away, and in that case no listener is registered.
            Location lastKnownLocation = loctionManager.getLastKnownLocation(mProvider);
            if (lastKnownLocation != null) {
                locationCallBack.onCallBack(lastKnownLocation);
            } else {
                // Unregistering the previous listener keeps repeated calls from stacking up
                // registrations.
                if (mListener != null) {
                    loctionManager.removeUpdates(mListener);
                }
                mListener = new LocationListener() {
                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) {
                        mylog.i("LocationListener>>>provider= " + provider + ",status= " + status);
                        mProvider = loctionManager.getBestProvider(getCriteria(), true);
                    }

                    @Override
                    public void onProviderEnabled(String provider) {
                        mProvider = loctionManager.getBestProvider(getCriteria(), true);
                        mylog.i("LocationListener>>>provider= " + provider + ">>>onProviderEnabled");
                        mylog.i("LocationListener>>>mProvider= " + mProvider);

                    }

                    @Override
                    public void onProviderDisabled(String provider) {
                        // 当GPS突然关闭或者不在线时，重新定义provider
                        mProvider = loctionManager.getBestProvider(getCriteria(), true);
                        mylog.i("LocationListener>>>provider= " + provider + ">>>onProviderDisabled");
                        mylog.i("LocationListener>>>mProvider= " + mProvider);
                    }

                    @Override
                    public void onLocationChanged(Location location) {
                        if (locationCallBack == null) {
                            throw new RuntimeException("The LocationCallBack is null!");
                        }
                        locationCallBack.onCallBack(location);

                    }
                };
                // Updates are requested at most every 1,200,000 ms (20 minutes) and after a move
                // of at least 10 metres.
                loctionManager.requestLocationUpdates(mProvider, 1200000, 10, mListener);
            }
        }
    }

    /**
     * The parameters are bound in latitude, longitude, latitude, longitude order to match the
     * placeholders in SqlUtils.DistrictSql.
     */
    public static CityData parseLocation(double Lng, double Lat, boolean isUpdate) {
        // 默认城市代码
        String CityDM = ConfigallTea.DefaultCityDM;
        // 搜索数据库根据经纬度辨别所属区
        String[] params = {String.valueOf(Lat), String.valueOf(Lng),
                String.valueOf(Lat), String.valueOf(Lng)};
        Cursor cursor = PublicDBManager.getInstance(MyTeacherApplication.context).rawQuery(SqlUtils.DistrictSql, params);
        if (cursor.moveToFirst()) {
            // 获取区代码
            CityDM = cursor.getString(cursor.getColumnIndex("DM"));
            // A found code also replaces ConfigallTea.DefaultCityDM, so later lookups that find no
            // row fall back to the last district found.
            ConfigallTea.DefaultCityDM = CityDM;

        }
        // The cursor is closed before getCity runs its own query.
        cursor.close();
        CityData city = getCity(CityDM);
        return city;
    }

    /**
     * Fetches the laio_city row whose DM column equals the given code, mapped to CityData by
     * PublicDBManager.
     */
    public static CityData getCity(String dm) {
        CityData data = null;
        String[] selectionArgs = {dm};
        data = PublicDBManager.getInstance(MyTeacherApplication.context).queryBySelection(CityData.class,
                "laio_city", "DM = ?", selectionArgs);

        return data;
    }

}
