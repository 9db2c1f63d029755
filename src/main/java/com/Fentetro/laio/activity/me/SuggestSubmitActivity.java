/*
 * Form for writing one feedback entry of the kind given by the "MsgType" extra (1 complaint, 2
 * consultation, 3 suggestion; 1 by default). onCreate derives the Action label for the title and
 * hint. The OK button checks the network and the text before sending, and messageBack handles the
 * reply. On success the user returns to a new SuggestListActivity for the same kind and this
 * screen closes; otherwise a prompt shows the failure.
 */
package com.fentetro.laio.activity.me;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.common.NetworkUtil;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.me.SuggestSubmitData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.widget.Widget_Button;
import com.fentetro.sdk.widget.base.Event;

import org.json.JSONException;
import org.json.JSONObject;

//我要投诉、我要建议、我要咨询
public class SuggestSubmitActivity extends BaseTeaActivity {
    EditText suggestsubmit_edtMsg;//内容
    Widget_Button suggestsubmit_btnOK;//提交


    /**
     * Label of the kind, used in the title, the hint, the empty-text prompt and the success
     * message; it stays null when MsgType is not 1 to 3.
     */
    String Action;
    int MsgType;

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int index, View view, Event event) {
        if (index == 0) {
            this.finish();
        }
    }

    /**
     * Left empty because the title depends on MsgType, so onCreate sets it instead.
     */
    @Override
    protected void setTitleFunc() {


    }

    @Override
    public void messageBack(int cmdId, String data) {
        switch (cmdId) {
            // 提交反馈返回
            case CommandCode.CMD_COACH_SUBMITFEEDBACKINFO:
                closeWaitDialog();
                try {
                    JSONObject jo = new JSONObject(data);
                    SuggestSubmitData suggestSubmitData = SuggestSubmitData.initData(jo);
                    // There are three outcomes: a null parse result, code 1 for success, or any
                    // other code, for which the server's content text is shown.
                    if (suggestSubmitData == null) {
                        showPrompt("温馨提示", "提交失败");
                    } else if (suggestSubmitData.getCode() == 1) {
                        // The list opens only after the user dismisses the success prompt. MsgType
                        // makes the new list open on the same tab, and finish removes this form.
                        showPrompt("温馨提示", "您的" + Action + "已提交成功！", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                Intent intent = new Intent(SuggestSubmitActivity.this, SuggestListActivity.class);
                                intent.putExtra("MsgType", MsgType);
                                intent.putExtra("Action", Action);
                                SuggestSubmitActivity.this.startActivity(new Intent(intent));
                                finish();
                            }
                        });
                    } else {
                        showPrompt("温馨提示", suggestSubmitData.getContent());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                super.messageBack(cmdId, data);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggest_submit);


        Intent intent = getIntent();
        MsgType = intent.getIntExtra("MsgType", 1);

        suggestsubmit_edtMsg = (EditText) findViewById(R.id.suggestsubmit_edtMsg);
        suggestsubmit_btnOK = (Widget_Button) findViewById(R.id.suggestsubmit_btnOK);


        if(MsgType == 1) Action = "投诉";
        if(MsgType == 2) Action = "咨询";
        if(MsgType == 3) Action = "建议";

        setTitle("我要"+Action);

        String msg =  "请在此输入" + Action + "内容";
        suggestsubmit_edtMsg.setHint(msg);

        suggestsubmit_btnOK.setOnClickListener(onClickListener1);

    }

    private View.OnClickListener onClickListener1 = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.suggestsubmit_btnOK: // 提交
                    // The network check runs first, so an offline user never sees the empty-text
                    // prompt. Only text that is exactly empty is rejected, so text made only of
                    // spaces is sent.
                    if (!NetworkUtil.isNetworkAvailable(SuggestSubmitActivity.this)) {
                        showPrompt("温馨提示", "请检查你的网络，稍后再试");
                    } else if (suggestsubmit_edtMsg.getText().toString() == null ||
                            suggestsubmit_edtMsg.getText().toString().equalsIgnoreCase("")) {
                        showPrompt("温馨提示", Action + "不能为空！");
                    } else {
                        CMD_COACH_SUBMITFEEDBACKINFO();
                    }
                    break;
            }
        }
    };

    // 提交投诉、咨询、建议
    public void CMD_COACH_SUBMITFEEDBACKINFO() {
        // Builds a new request from the current kind and text on each press; the wait dialog
        // opened here is closed in messageBack.
        SuggestSubmitData suggestSubmitData = new SuggestSubmitData();
        suggestSubmitData.setMsgType(MsgType);
        suggestSubmitData.setMsg(suggestsubmit_edtMsg.getText().toString());

        try {
            String json = suggestSubmitData.getSuggestSubmitData();
            mylog.e("send JSON：" + json);
            showWaitDialog();
            DataLoadTask.getInstance().loadData(
                    CommandCode.CMD_COACH_SUBMITFEEDBACKINFO, json, this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
