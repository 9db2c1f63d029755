package com.fentetro.laio.myclass;

import android.os.Handler;

/**
 * One waiting request: the handler its reply goes to, and whether it still wants the reply.
 */
public class MyActivityInfo {
    private Handler handler;
    private boolean isActive;

    public Handler getHandler() {
        return handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setIsActive(boolean isActive) {
        this.isActive = isActive;
    }
}
