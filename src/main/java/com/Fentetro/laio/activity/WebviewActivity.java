package com.fentetro.laio.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fentetro.laio.config.Config;
import com.fentetro.laio.teacher.R;
import com.fentetro.sdk.widget.base.Event;

/**
 * Shows the web page of the extra URL (with URL_PARAM appended when given). AboutUs true titles
 * it "关于我们"; YWT true titles it as the payment page.
 */
public class WebviewActivity extends BaseTeaActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        webView = (WebView) findViewById(R.id.webview_content);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("URL");
        String param = getIntent().getStringExtra("URL_PARAM");
        if (url != null) {
            webView.loadUrl(param == null ? url : url + param);
        }
    }

    @Override
    protected void setTitleFunc() {
        if (getIntent().getBooleanExtra("AboutUs", false)) {
            setTitle("关于我们");
        } else if (getIntent().getBooleanExtra("YWT", false)) {
            setTitle("一网通支付");
        } else {
            setTitle(getString(R.string.app_name));
        }
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int id, View v, Event event) {
        if (id == 0) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        }
    }
}
