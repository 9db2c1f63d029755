package com.fentetro.laio.tcp;

import com.fentetro.laio.common.MyLog;

/**
 * An IResponseListener whose failure and status callbacks do nothing but log, so subclasses only
 * override what they handle.
 */
public abstract class ResponseListener implements IResponseListener {
    private final MyLog myLog = new MyLog(ResponseListener.class);

    @Override
    public void messageBack(int what, int arg1, int arg2) {
    }

    @Override
    public void messageBackFailed(int code, String error) {
        myLog.e("request failed: " + code + " " + error);
    }
}
