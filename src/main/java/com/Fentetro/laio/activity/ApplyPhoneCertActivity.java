package com.fentetro.laio.activity;

import android.app.Activity;

import com.fentetro.laio.activity.login.PhoneCodeActivity;
import com.fentetro.laio.common.ConfigallTea;

/**
 * Binds a phone number to an account that has none (8489); the login screen logs in again after.
 */
public class ApplyPhoneCertActivity extends PhoneCodeActivity {

    @Override
    protected int verifyType() {
        return 7;
    }

    @Override
    protected short submitCommand() {
        return 8489;
    }

    @Override
    protected boolean needsPassword() {
        return false;
    }

    @Override
    protected void onSubmitted(String phone, String password, String content) {
        ConfigallTea.setUserPhone(phone);
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    protected void setTitleFunc() {
        setTitle("手机认证");
    }
}
