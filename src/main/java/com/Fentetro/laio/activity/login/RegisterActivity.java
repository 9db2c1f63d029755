/*
 * Runs the phone-code form as registration, with verify type 1, a required password and command
 * 5377. On success it returns the phone number as username and the typed password to the caller
 * with RESULT_OK, then closes. The caller therefore has to start it for a result to receive them.
 */
package com.fentetro.laio.activity.login;

import android.app.Activity;
import android.content.Intent;

/**
 * Registers a coach account (5377); on success the login screen gets username and password back.
 */
public class RegisterActivity extends PhoneCodeActivity {

    @Override
    protected int verifyType() {
        return 1;
    }

    @Override
    protected short submitCommand() {
        return 5377;
    }

    @Override
    protected boolean needsPassword() {
        return true;
    }

    @Override
    protected void onSubmitted(String phone, String password, String content) {
        Intent data = new Intent();
        data.putExtra("username", phone);
        data.putExtra("password", password);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    protected void setTitleFunc() {
        setTitle("注册");
    }
}
