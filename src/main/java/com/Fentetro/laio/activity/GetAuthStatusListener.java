package com.fentetro.laio.activity;

/**
 * Called back once the coach's authorisation state allows the requested work (Shop.isEnter,
 * BaseActivity.applyAuthTip).
 */
public interface GetAuthStatusListener {
    void onDoWork();
}
