/*
 * Shows the service agreement in a WebView. The product type and class type come from intent
 * extras, getUrl sends them to the server (the class type only for enrollment products), and the
 * URL in the reply is loaded into the WebView. Only the back button is handled.
 */
package com.fentetro.laio.activity.index;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.index.ProductPubProtocolData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.ResponseListener;
import com.fentetro.laio.teacher.R;
import com.fentetro.sdk.widget.base.Event;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 与驾校公共协议 界面
 *
 * @ClassName: ProPubProtocalActivity
 */
public class ProPubProtocalActivity extends BaseTeaActivity {

    // ui接口
    private WebView mWebView;

    // 携带参数
    private int ProType = 0; // 产品类型（0招生，1陪练/培训）
    /**
     * Read from "param_key_four" and sent only when ProType is 0.
     */
    private int ClassType = 0; // 班型类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_pub_protocal);
        Intent intent = getIntent();
        // A missing extra defaults to 0, so the request is made as an enrollment product.
        ProType = intent.getIntExtra("param_key", 0);
        ClassType = intent.getIntExtra("param_key_four", 0);
        initView();
        // Called after initView, because the reply callback loads into mWebView.
        getUrl();
    }

    public void initView() {
        mWebView = (WebView) findViewById(R.id.webView);
    }

    /**
     * 获取协议内容
     */
    public void getUrl() {
        JSONObject reqData = new JSONObject();
        try {
            reqData.put("ProType", ProType);
            if (ProType == 0) {
                reqData.put("ClassType", ClassType);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        showWaitDialog();

        DataLoadTask.getInstance().loadData(CommandCode.CMD_GETRULE_URL, reqData.toString(),
                new ResponseListener() {
                    @Override
                    public void messageBack(int what, String responseInfo) {
                        // The wait dialog is closed before parsing, so it goes away even when no
                        // URL is loaded.
                        closeWaitDialog();
                        ProductPubProtocolData mData = JSON.parseObject(responseInfo,
                                ProductPubProtocolData.class);
                        // A null or empty URL leaves the WebView blank, with no message.
                        if (mData.getUrl() != null && !mData.getUrl().equals("")) {
                            mWebView.loadUrl(mData.getUrl());
                        }
                    }
                });
    }

    @Override
    protected void setTitleFunc() {
        setTitle("服务协议");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());// 左边返回按钮
    }

    @Override
    protected void actionBarButtonCallBack(int buttonId, View v, Event event) {
        switch (buttonId) {
            case 0:// 左边返回按钮
                finish();
                break;
        }
    }
}
