package com.fentetro.laio.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

/**
 * Receives the socket connection state broadcast (ACTION, int extra EXTRA_STATE) and passes the
 * state to the handler as the message's what: STATE_SUCCESS 6, STATE_FAILURE 7, STATE_RETRY 8.
 */
public class SocketConnectReceiver extends BroadcastReceiver {

    public static final String ACTION = "com.fentetro.laio.teacher.SOCKET_CONNECT";
    public static final String EXTRA_STATE = "state";
    public static final int STATE_SUCCESS = 6;
    public static final int STATE_FAILURE = 7;
    public static final int STATE_RETRY = 8;

    private final Handler handler;

    public SocketConnectReceiver(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (handler == null || intent == null || !ACTION.equals(intent.getAction())) {
            return;
        }
        int state = intent.getIntExtra(EXTRA_STATE, -1);
        if (state == STATE_SUCCESS || state == STATE_FAILURE || state == STATE_RETRY) {
            handler.sendEmptyMessage(state);
        }
    }
}
