/*
 * Keeps the latest device speed from the location service as a string. getInstance builds one
 * shared object. When either location permission is granted, its constructor reads a last-known
 * fix and, with fine permission, subscribes to GPS updates. Every fix passes through showLocation,
 * which overwrites speed; without permission, or before any fix arrives, speed stays null.
 */
package com.Fentetro.Collection;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

class BiLocationManager {
    private Context mContext;

    private LocationManager mLocationManager;

    private String locationProvider;
    private String speed;

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    private static BiLocationManager instance;
    /**
     * Double-checked lazy creation: only the first context passed is kept, and later ones are
     * ignored.
     */
    public static BiLocationManager getInstance(Context context) {
        if (instance == null) {
            synchronized (BiPhoneStateListener.class) {
                if (instance == null)
                    instance = new BiLocationManager(context);
            }
        }
        return instance;
    }

    public BiLocationManager(Context context) {
        mContext = context;
        mLocationManager = (LocationManager) mContext
                .getSystemService(Context.LOCATION_SERVICE);

        if (CommonUtil.checkPermissions(mContext, "android.permission.ACCESS_COARSE_LOCATION")
                || CommonUtil.checkPermissions(mContext, "android.permission.ACCESS_FINE_LOCATION")) {

            // Asks for the best enabled provider that is coarse, low-power, may cost, and needs no
            // altitude or bearing; getBestProvider may return null, which the next lines handle.
            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_COARSE);
            criteria.setAltitudeRequired(false);
            criteria.setBearingRequired(false);
            criteria.setCostAllowed(true);
            criteria.setPowerRequirement(Criteria.POWER_LOW);

            locationProvider = mLocationManager.getBestProvider(criteria, true);

            Location location = locationProvider == null ? null
                    : mLocationManager.getLastKnownLocation(locationProvider);
            // Falls back to the network provider's cached fix when the chosen provider has none.
            if (location == null)
                location = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

            if (location != null) {
                showLocation(location);
            }
            // Updates come from GPS, whatever provider was picked above, and only with fine
            // location permission. They arrive at
            // most every 1000 ms and only after 10 m of movement. The listener is never removed.
            if (CommonUtil.checkPermissions(mContext, "android.permission.ACCESS_FINE_LOCATION"))
            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                    1000, 10, new LocationListener() {
                        public void onLocationChanged(Location location) {
                            showLocation(location);
                        }

                        public void onProviderDisabled(String provider) {
                        }

                        public void onProviderEnabled(String provider) {
                        }

                        public void onStatusChanged(String provider, int status, Bundle extras) {
                        }
                    });
        }


    }

    /**
     * getSpeed returns a float in metres per second, so a fix at 1.5 becomes "1.5"; a null fix
     * leaves the old value.
     */
    private void showLocation(Location location) {
        if (location != null) {
            speed = location.getSpeed() + "";
        }
    }
}
