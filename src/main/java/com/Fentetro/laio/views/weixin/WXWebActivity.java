package com.fentetro.laio.views.weixin;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.teacher.R;
import com.fentetro.sdk.widget.base.Event;

/**
 * 微信支付页: loads the WeChat H5 pay page given as "base_url_str" (PayActivity, request 10011).
 * The page's weixin:// link is handed to the WeChat app. Leaving the page returns to the caller,
 * which asks the server for the payment result.
 */
public class WXWebActivity extends BaseTeaActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, true);
        setContentView(R.layout.wx_web_activity);
        webView = (WebView) findViewById(R.id.wx_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("weixin://")) {
                    try {
                        // Any exception from startActivity, for example when no installed app
                        // handles the scheme, shows a toast instead of crashing.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        showToastShortTime("当前设备未安装微信，无法进行微信支付！");
                    }
                    return true;
                }
                return false;
            }
        });
        String url = getIntent().getStringExtra("base_url_str");
        // A missing or empty extra leaves the WebView blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void setTitleFunc() {
        setTitle("微信支付");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int index, View v, Event event) {
        if (index == 0) {
            // RESULT_OK is returned whatever happened on the page; this activity never reads the
            // payment outcome.
            setResult(RESULT_OK);
            finish();
        }
    }
}
