/*
 * Both constructors run the same init, which turns JavaScript on, sets UTF-8 as the default text
 * encoding and installs a plain WebViewClient.
 */
package com.fentetro.laio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 描述：显示订单说明等 html 内容的网页控件，页面内的链接在本控件内打开
 */
public class JasonWebView extends WebView
{
    public JasonWebView(Context context)
    {
        super(context);
        init();
    }

    public JasonWebView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    private void init()
    {
        getSettings().setJavaScriptEnabled(true);
        // The default encoding applies only when the content does not declare a charset of its
        // own.
        getSettings().setDefaultTextEncodingName("utf-8");
        setWebViewClient(new WebViewClient());
    }
}
