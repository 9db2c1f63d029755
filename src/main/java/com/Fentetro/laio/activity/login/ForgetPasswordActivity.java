/*
 * Runs the phone-code form as a password reset, using verify type 2, a required new password and
 * command 8481 for the submission. On success it shows the server's message and closes the screen
 * when that prompt's button is pressed.
 */
package com.fentetro.laio.activity.login;

import android.content.DialogInterface;

/**
 * Sets a new login password with a verification code sent to the phone (8481).
 */
public class ForgetPasswordActivity extends PhoneCodeActivity {

    @Override
    protected int verifyType() {
        return 2;
    }

    @Override
    protected short submitCommand() {
        return 8481;
    }

    @Override
    protected boolean needsPassword() {
        return true;
    }

    @Override
    protected void onSubmitted(String phone, String password, String content) {
        showPrompt(content, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
    }

    @Override
    protected void setTitleFunc() {
        setTitle("忘记密码");
    }
}
