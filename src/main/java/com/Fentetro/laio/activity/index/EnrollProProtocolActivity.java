package com.fentetro.laio.activity.index;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.teacher.R;
import com.fentetro.sdk.widget.base.Event;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 招生产品协议 界面：服务标准、退费规则、学员保障（ProtocolType 0/1/2）。
 * ReqType 0 is the agreement of a product being published (by RegType); ReqType 1 is the preview
 * of a published product (Type 0, Id = product ID) or of a bought one (Type 1, Id = order ID).
 */
public class EnrollProProtocolActivity extends BaseTeaActivity {
    private static final String[] TITLES = {"服务标准", "退费规则", "学员保障"};

    private WebView mWebView;
    private int ReqType = 0;
    private int ProtocolType = 0;
    private int RegType = 0;
    private int Type = 0;
    private int Id = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        ReqType = intent.getIntExtra("ReqType", 0);
        ProtocolType = intent.getIntExtra("ProtocolType", 0);
        RegType = intent.getIntExtra("RegType", 0);
        Type = intent.getIntExtra("Type", 0);
        Id = intent.getIntExtra("Id", 0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pro_protocol);
        mWebView = (WebView) findViewById(R.id.protocol_web);
        getProtocol();
    }

    /**
     * 获取协议内容（10502），回复的 Content 为 html
     */
    private void getProtocol() {
        JSONObject req = new JSONObject();
        try {
            req.put("ReqType", ReqType);
            req.put("ProtocolType", ProtocolType);
            JSONObject find = new JSONObject();
            if (ReqType == 0) {
                find.put("RegType", RegType);
            } else {
                find.put("Type", Type);
                find.put("Id", Id);
            }
            req.put("FindList", new JSONArray().put(find));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showWaitDialog();
        DataLoadTask.getInstance().loadData(CommandCode.CMD_GET_ENROLL_PRO_PROTOCOL, req.toString(), this);
    }

    @Override
    public void messageBack(int interId, String data) {
        super.messageBack(interId, data);
        if (interId == 10502) {
            closeWaitDialog();
            try {
                String content = new JSONObject(data).optString("Content", "");
                mWebView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void setTitleFunc() {
        setTitle(ProtocolType >= 0 && ProtocolType < TITLES.length ? TITLES[ProtocolType] : "服务协议");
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
