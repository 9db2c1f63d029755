package com.fentetro.laio.activity.login;

import com.fentetro.laio.activity.WebviewActivity;

/**
 * The registration agreement: the web page of the extra URL.
 */
public class RegisterProtocolActivity extends WebviewActivity {

    @Override
    protected void setTitleFunc() {
        setTitle("注册协议");
    }
}
