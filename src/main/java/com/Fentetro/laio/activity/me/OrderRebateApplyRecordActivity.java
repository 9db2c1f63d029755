/*
 * Shows the refund application record for one application as HTML in a WebView. onCreate reads the
 * application id from the "param_key" extra, and getApplyRecord sends it to the server under a
 * wait dialog. messageBack routes the reply to parseApplyRecord, which closes the dialog. It then
 * either renders the returned content or shows it as a message and closes the screen.
 */
package com.fentetro.laio.activity.me;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.me.OrdBackApplyRecordData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.teacher.R;
import com.fentetro.sdk.widget.base.Event;

import org.json.JSONObject;

public class OrderRebateApplyRecordActivity extends BaseTeaActivity {

    private WebView mWebView;

    /**
     * -1 means the extra was absent, and getApplyRecord checks for it before any request is sent.
     */
    private int BackId = -1;//申请返费的id

    @Override
    protected void setTitleFunc() {
        setTitle("申请返款记录");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int buttonId, View v, Event event) {
        switch (buttonId) {
            // Button 0 is the back button added in setActionBarButtonFunc, and leaving through it
            // reports RESULT_CANCELED to the caller.
            case 0:
                setResult(RESULT_CANCELED);
                finish();
                break;
        }
    }

    @Override
    public void messageBack(int cmd, String msg) {
        switch (cmd) {
            case CommandCode.CMD_ORDER_MONEY_BACK_APPLY_RECORD_COACH:
                parseApplyRecord(msg);
                break;

            default:
                super.messageBack(cmd, msg);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_rebate_apply_record);
        BackId = getIntent().getIntExtra("param_key", -1);
        initView();
    }


    public void initView() {
        mWebView = (WebView) findViewById(R.id.webView);
        getApplyRecord();
    }


    public void getApplyRecord() {
        // Without a valid id no request is sent, and the prompt's button closes the screen.
        if (BackId == -1) {
            this.showPrompt("请求参数错误", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    OrderRebateApplyRecordActivity.this.finish();
                }
            });
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("BackId", BackId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        showWaitDialog();
        DataLoadTask.getInstance().loadData(CommandCode.CMD_ORDER_MONEY_BACK_APPLY_RECORD_COACH, json.toString(), this);
    }


    public void parseApplyRecord(String msg) {
        closeWaitDialog();
        OrdBackApplyRecordData data = JSON.parseObject(msg, OrdBackApplyRecordData.class);
        if (data != null) {
            // Code 1 means success, and Content then holds the HTML body. Any other code puts a
            // message in Content, which is shown before the screen closes. If parsing yields null,
            // only the wait dialog is closed and the page stays blank.
            if (data.Code == 1) {
                mWebView.loadDataWithBaseURL("", data.Content, "text/html", "UTF-8", "");
            } else {
                this.showPrompt(data.Content, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        OrderRebateApplyRecordActivity.this.finish();
                    }
                });
            }
        }
    }

}
