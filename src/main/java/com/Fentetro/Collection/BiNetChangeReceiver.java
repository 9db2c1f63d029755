/*
 * On a connectivity broadcast, starts the BidataService upload service when wifi or mobile is
 * connected and the stored report policy is REALTIME. Under BATCH, or with no connection, it does
 * nothing but log.
 */
package com.Fentetro.Collection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;

public class BiNetChangeReceiver extends BroadcastReceiver {
    private final String TAG = "BiNetChangeReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);

                // On a device without wifi, getNetworkInfo returns null. The
                // broadcast is then dropped by the catch below.
                State wifi = connectivityManager.getNetworkInfo(
                        ConnectivityManager.TYPE_WIFI).getState();

                NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(
                        ConnectivityManager.TYPE_MOBILE);
                // Devices without mobile data get a null state here, which simply fails the
                // CONNECTED test below.
                State mobile = mobileInfo == null ? null : mobileInfo.getState();

                if (State.CONNECTED == wifi || State.CONNECTED == mobile) {

                    if (CommonUtil.getReportPolicyMode(context) == SendPolicy.REALTIME) {
                        context.startService(new Intent(context,
                                BidataService.class));
                    }

                } else {
                    BiLog.i(TAG, "没有任何网络...");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
    }
}
