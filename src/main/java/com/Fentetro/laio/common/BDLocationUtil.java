package com.fentetro.laio.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.fentetro.laio.data.db.CityData;

/**
 * Locates the device with the Baidu location client. A fix is kept in ConfigallTea (bdLocation,
 * Lat, Lng) and turned into the city it lies in through the city/district tables
 * (LocationUtil.parseLocation). A request that gets no fix within TIME_OUT calls back with null,
 * so callers fall back to getDefaultCity(). Only the latest caller's callback is kept.
 */
public class BDLocationUtil {

    public interface CityCallBack {
        void onCityCallBack(CityData city);
    }

    public interface LocationCallBack {
        void onCallBack(BDLocation location);
    }

    /** Milliseconds to wait for a fix before calling back with null. */
    private static final int TIME_OUT = 4000;
    /** Milliseconds between fixes while requestLocationEverytime is on. */
    private static final int SCAN_SPAN_EVERYTIME = 60000;

    private static LocationClient mLocationClient;
    private static CityCallBack cityCallBack;
    private static LocationCallBack locationCallBack;
    /** The city of the last fix. */
    private static CityData mCity;
    /** True while requestLocationEverytime keeps the client running. */
    private static boolean isEverytime = false;

    private static final Handler mHandler = new Handler(Looper.getMainLooper());

    private static final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            deliver(null);
        }
    };

    private static final BDLocationListener mListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(final BDLocation location) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (isValid(location)) {
                        ConfigallTea.bdLocation = location;
                        ConfigallTea.Lat = location.getLatitude();
                        ConfigallTea.Lng = location.getLongitude();
                        ConfigallTea.LocationStatus = 1;
                        ConfigallTea.isLocation = true;
                        if (cityCallBack != null || locationCallBack != null) {
                            deliver(location);
                        }
                    }
                }
            });
        }
    };

    /**
     * Coordinates below 10 are treated as no fix (the client reports 4.9E-324 or 0 then).
     */
    private static boolean isValid(BDLocation location) {
        return location != null && location.getLatitude() >= 10 && location.getLongitude() >= 10;
    }

    private static void deliver(BDLocation location) {
        mHandler.removeCallbacks(timeoutRunnable);
        CityCallBack cityCb = cityCallBack;
        LocationCallBack locCb = locationCallBack;
        cityCallBack = null;
        locationCallBack = null;
        if (locCb != null) {
            locCb.onCallBack(location);
        }
        if (cityCb != null) {
            CityData city = null;
            if (location != null) {
                city = LocationUtil.parseLocation(location.getLongitude(), location.getLatitude(), true);
                if (city != null) {
                    mCity = city;
                }
            }
            cityCb.onCityCallBack(city);
        }
    }

    private static void startClient(Context context, int scanSpan) {
        if (mLocationClient == null) {
            mLocationClient = new LocationClient(context.getApplicationContext());
            mLocationClient.registerLocationListener(mListener);
        }
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setScanSpan(scanSpan);
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
        if (!mLocationClient.isStarted()) {
            mLocationClient.start();
        } else {
            // Already running (requestLocationEverytime): ask for a fix now.
            mLocationClient.requestLocation();
        }
    }

    /**
     * Keeps locating in the background so that ConfigallTea.bdLocation stays current.
     */
    public static void requestLocationEverytime(Context context) {
        isEverytime = true;
        startClient(context, SCAN_SPAN_EVERYTIME);
    }

    /**
     * Locates once and returns the city of the fix, or null when there is none.
     */
    public static void requestLocation(Context context, CityCallBack callBack) {
        cityCallBack = callBack;
        request(context);
    }

    /**
     * Locates once and returns the fix, or null when there is none.
     */
    public static void requestLocation(Context context, LocationCallBack callBack) {
        locationCallBack = callBack;
        request(context);
    }

    private static void request(Context context) {
        mHandler.removeCallbacks(timeoutRunnable);
        startClient(context, isEverytime ? SCAN_SPAN_EVERYTIME : 1000);
        mHandler.postDelayed(timeoutRunnable, TIME_OUT);
    }

    /**
     * Stops a one-off request. The client keeps running while requestLocationEverytime is on.
     */
    public static void StopLocation() {
        mHandler.removeCallbacks(timeoutRunnable);
        cityCallBack = null;
        locationCallBack = null;
        if (!isEverytime && mLocationClient != null && mLocationClient.isStarted()) {
            mLocationClient.stop();
        }
    }

    /**
     * The city of the last fix, or null when the device has not been located yet.
     */
    public static CityData getCity() {
        if (mCity == null && ConfigallTea.LocationStatus == 1) {
            mCity = LocationUtil.parseLocation(ConfigallTea.Lng, ConfigallTea.Lat, false);
        }
        return mCity;
    }

    /**
     * The city used when the device cannot be located: the server's default city (reply 8516),
     * else the stored default city code, else the city at the default coordinates.
     */
    public static CityData getDefaultCity() {
        String dm = null;
        if (ConfigallTea.setandGetDefaultCityInfo != null && ConfigallTea.setandGetDefaultCityInfo.CityDM != 0) {
            dm = String.valueOf(ConfigallTea.setandGetDefaultCityInfo.CityDM);
        } else if (ConfigallTea.DefaultCityDM != null) {
            dm = ConfigallTea.DefaultCityDM;
        }
        CityData city = null;
        if (dm != null) {
            city = LocationUtil.getCity(dm);
        }
        if (city == null) {
            city = LocationUtil.parseLocation(ConfigallTea.defaultLng, ConfigallTea.defaultLat, false);
        }
        return city;
    }
}
