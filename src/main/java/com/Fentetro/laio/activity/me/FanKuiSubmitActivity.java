/*
 * Collects free-text feedback, checks it, and sends it with device details as one request; the
 * reply comes back through messageBack. onCreate binds the text box and submit button. The button
 * listener checks the network and the text length, then CMD_RJGSJH_SEND builds and sends the
 * payload and opens a wait dialog. messageBack closes that dialog and shows the outcome; on
 * success, confirming the prompt opens the feedback list and closes this screen.
 */
package com.fentetro.laio.activity.me;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.common.Func;
import com.fentetro.laio.common.NetworkUtil;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.me.FanKuiSubmitData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.widget.Widget_Button;
import com.fentetro.sdk.widget.base.Event;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交反馈信息类
 */
public class FanKuiSubmitActivity extends BaseTeaActivity {
    EditText suggestsubmit_edtMsg;
    String Action;
    int MsgType;//信息类型
    Widget_Button suggestsubmit_btnOK;//提交
    private InputMethodManager imm;

    /**
     * Only CMD_RJGSJH_SEND replies are handled here; every other command goes to the base
     * activity.
     */
    @Override
    public void messageBack(int what, String json) {
        switch (what) {
            case CommandCode.CMD_RJGSJH_SEND:
            // Closes the wait dialog opened by CMD_RJGSJH_SEND before any prompt, including on the
            // null-data and parse-failure paths.
            closeWaitDialog();
            try {
                JSONObject jdata = new JSONObject(json);
                FanKuiSubmitData data = FanKuiSubmitData.initData(jdata);
                if (data == null) {
                    showPrompt("温馨提示", "提交失败");
                    return;
                }
                // Code 1 counts as success and shows getMsgContent; any other code shows
                // getContent instead, so the two fields carry different texts.
                if (data.getCode() == 1) {
                    showPrompt("温馨提示", data.getMsgContent(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Confirming the success prompt replaces this screen with the feedback
                            // list, so back does not return to the submitted form.
                            Intent intent = new Intent(FanKuiSubmitActivity.this, FeekbackActivity.class);
                            FanKuiSubmitActivity.this.startActivity(new Intent(intent));
                            finish();
                        }
                    });
                } else {
                    showPrompt("温馨提示", data.getContent());
                }
            } catch (JSONException e) {
                e.printStackTrace();
                showPrompt("温馨提示", "提交失败");
            }
            break;
            default:
                super.messageBack(what, json);
                break;
        }

    }

    /**
     * 监听
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.suggestsubmit_btnOK://提交
                    // Checks run in the order network, empty, then length, and only the first one
                    // that fails is prompted.
                    if (!NetworkUtil.isNetworkAvailable(FanKuiSubmitActivity.this)) {
                        showPrompt("温馨提示", "请检查你的网络，稍后再试");

                    } else {
                        if (suggestsubmit_edtMsg.getText().toString() == null || suggestsubmit_edtMsg.getText().toString().equalsIgnoreCase("")) {
                            showPrompt("温馨提示", "不能为空！");

                        } else {
                            // The limits are measured on the untrimmed text while the trimmed text
                            // is sent, so "   abc      " (12 characters) passes here yet only
                            // "abc" is submitted.
                            if (suggestsubmit_edtMsg.getText().toString().length() < 10 || suggestsubmit_edtMsg.getText().toString().length() > 500) {
                                showPrompt("温馨提示", "意见和建议不能少于10字，不能超过500字");
                            } else {
                                CMD_RJGSJH_SEND();
                            }
                        }
                    }
                    break;

            }
        }
    };

    //创建界面后会执行的方法
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggest_submit);
        // Kept for onTouchEvent, which uses it to hide the keyboard.
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        suggestsubmit_edtMsg = (EditText) findViewById(R.id.suggestsubmit_edtMsg);
        suggestsubmit_edtMsg.setHint("意见和建议不能少于10字，不能超过500字");
        suggestsubmit_btnOK = (Widget_Button) findViewById(R.id.suggestsubmit_btnOK);
        suggestsubmit_btnOK.setOnClickListener(onClickListener);
    }

    /**
     * Runs for touches that no child view consumed, so a tap on blank space hides the keyboard of
     * whichever view has focus; the event still goes on to the base class.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                if (getCurrentFocus() != null
                        && getCurrentFocus().getWindowToken() != null) {
                    // 点击空白处隐藏软键盘
                    imm.hideSoftInputFromWindow(getCurrentFocus()
                                    .getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                break;
        }
        return super.onTouchEvent(event);
    }


    /******************************* 处理数据类型方法 ***********************************/
    private void CMD_RJGSJH_SEND() {
        FanKuiSubmitData data = new FanKuiSubmitData();
        // Also writes the OS release into the shared static ConfigallTea.SystemVersion, so other
        // readers of it see this value after a submit.
        ConfigallTea.SystemVersion = android.os.Build.VERSION.RELEASE;
        data.setSoftVersion(Func.getVersionCode(this));
        data.setSystemType("1");
        data.setSystemVersion(ConfigallTea.SystemVersion);
        data.setPhoneManufacturers(android.os.Build.MANUFACTURER);// 手机品牌
        data.setPhoneModel(android.os.Build.MODEL);
        data.setObjectType(1);
        // Content is trimmed here, unlike the text measured by the length check in the click
        // listener.
        data.setContent(suggestsubmit_edtMsg.getText().toString().trim());
        String json = null;
        try {
            json = data.getFanKuiSubmitData();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showWaitDialog();
        // The reply comes back to messageBack under the same command code.
        DataLoadTask.getInstance().loadData(CommandCode.CMD_RJGSJH_SEND, json, this);

    }

    @Override
    protected void setTitleFunc() {
        setTitle("软件意见反馈");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    /**
     * Key 0 closes the screen; other keys are ignored.
     */
    @Override
    protected void actionBarButtonCallBack(int key, View view, Event event) {
        if (key == 0) {
            finish();
        }
    }
}
