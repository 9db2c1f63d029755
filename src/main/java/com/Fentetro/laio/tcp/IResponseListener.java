package com.fentetro.laio.tcp;

/**
 * Receives the replies of commands sent through DataLoadTask, on the main thread.
 */
public interface IResponseListener {
    void messageBack(int what, String json);

    void messageBack(int what, int arg1, int arg2);

    void messageBackFailed(int code, String error);
}
