package com.fentetro.laio.activity.login;

/**
 * The outcome of fetching the update description: its text, or a failure.
 */
public interface RquestFaileCallBack {
    void onSuccess(String back);

    void onFaile();
}
