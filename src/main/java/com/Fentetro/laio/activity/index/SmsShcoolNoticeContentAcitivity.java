/*
 * Shows one driving-school notice passed in the intent under "param_key", rendering its message,
 * title and publish time as HTML. When the notice's isread is 0, it sends a CMD_READ_SMS_LIST
 * request with the notice's MsgID; the reply comes back through messageBack, which parses it,
 * replaces the body text and stores the new message in the local notice table under the notice's
 * _id. initView must run before any reply is parsed, since it binds the text view the reply writes
 * into.
 */
package com.fentetro.laio.activity.index;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.index.SchoolNoticeData;
import com.fentetro.laio.data.index.SchoolNoticeDetailsData;
import com.fentetro.laio.database.MsgJxtzAdapter;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.teacher.R;
import com.fentetro.sdk.widget.base.Event;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 驾校通知详情
 */
public class SmsShcoolNoticeContentAcitivity extends BaseTeaActivity {

    private TextView textContent;
    private SchoolNoticeData schoolNoticeData;
    TextView tv_title;
    private TextView tv_time;
    private TextView tv_detail;

    @Override
    public void messageBack(int succ_code, String data) {
        switch (succ_code) {
            case CommandCode.CMD_READ_SMS_LIST:
                parseNoticeDetails(data);
                break;
            default:
                super.messageBack(succ_code, data);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_jxtz_content);
        schoolNoticeData = (SchoolNoticeData) getIntent().getSerializableExtra("param_key");
        initView();
    }

    public void initView() {
        // With no notice the method returns before binding views, leaving the title unset and the
        // text fields null.
        if (schoolNoticeData == null)
            return; //数据为空
        setTitle("驾校通知");
        textContent = (TextView) findViewById(R.id.txtContent);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_detail = (TextView) findViewById(R.id.tv_detail);
        textContent.setText(Html.fromHtml(schoolNoticeData.msg));
        tv_title.setText(Html.fromHtml(schoolNoticeData.title));
        tv_time.setText(Html.fromHtml(schoolNoticeData.puddate));
        tv_detail.setVisibility(View.GONE);
        // Only unread notices fetch details; read ones show the message stored with the intent
        // data.
        if (schoolNoticeData.isread == 0) {
            getNoticeDetails(schoolNoticeData.msgid);
        }
    }

    private void getNoticeDetails(int msgId) {
        // The wait dialog stays up until parseNoticeDetails closes it when the reply arrives.
        showWaitDialog();
        JSONObject json = new JSONObject();
        try {
            // The id is sent as a string, not a number.
            json.put("MsgID", String.valueOf(msgId));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonStr = json.toString();
        DataLoadTask.getInstance().loadData(CommandCode.CMD_READ_SMS_LIST, jsonStr, this);
    }

    private void parseNoticeDetails(String result) {
        // Closed before parsing, so the dialog goes away even when parsing yields nothing.
        closeWaitDialog();
        SchoolNoticeDetailsData noticeDetailsData = JSON.parseObject(result, SchoolNoticeDetailsData.class);
        // A null result leaves both the screen and the stored message unchanged.
        if (noticeDetailsData != null) {
            textContent.setText(Html.fromHtml(noticeDetailsData.Msg));
            // Saving the fetched text locally updates the record matched by the notice's _id.
            MsgJxtzAdapter.getInstance(getApplicationContext()).update(schoolNoticeData._id, noticeDetailsData.Msg);
        }
    }

    @Override
    protected void setTitleFunc() {
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int index, View V, Event E) {
        switch (index) {
            case 0:
                finish();
                break;
        }
    }
}
