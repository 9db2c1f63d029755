package com.fentetro.laio.common;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;

import com.fentetro.laio.receiver.SocketConnectReceiver;

/**
 * Registers the receivers of the app's own broadcasts.
 */
public class BroadCastUtil {

    /**
     * Socket connection events (SocketConnectReceiver.ACTION) are passed to handler as what 6
     * (connected), 7 (failed) or 8 (retrying). Unregister the returned receiver when done.
     */
    public static SocketConnectReceiver registerSocketConnectBroadCast(Context context, Handler handler) {
        SocketConnectReceiver receiver = new SocketConnectReceiver(handler);
        IntentFilter filter = new IntentFilter(SocketConnectReceiver.ACTION);
        // Sent only by the app itself.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
        return receiver;
    }

    public static void unRegisterSocketConnectBroadCast(Context context, SocketConnectReceiver receiver) {
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            // not registered
            e.printStackTrace();
        }
    }
}
