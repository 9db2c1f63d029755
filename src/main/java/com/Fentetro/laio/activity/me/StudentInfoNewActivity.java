/*
 * Shows one student's name, ID card number and mobile, fetched from the server. onCreate reads the
 * student id from the "param_key" extra. initView then binds the three text views and sends
 * CMD_GET_STU_AUTH_INFO with that id. messageBack routes the reply to parseStudentInfo, which
 * closes the wait dialog, maps the JSON to StuAuthInfoData with fastjson and fills the views.
 */
package com.fentetro.laio.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.me.StuAuthInfoData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.teacher.R;
import com.fentetro.sdk.widget.base.Event;

import org.json.JSONException;
import org.json.JSONObject;

public class StudentInfoNewActivity extends BaseTeaActivity {

    /**
     * Stays empty when the caller passes no "param_key", and the request is still sent with the
     * empty id.
     */
    private String StuUUID = "";
    private TextView mTxtName;
    private TextView mTxtNum;
    private TextView mTxtPhone;

    @Override
    public void messageBack(int messageId, String message) {
        switch (messageId) {
            case CommandCode.CMD_GET_STU_AUTH_INFO:
                // Other ids go to the base class.
                parseStudentInfo(message);
                break;
            default:
                super.messageBack(messageId, message);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_info_new);
        Intent data = getIntent();
        if (data.hasExtra("param_key")) {
            StuUUID = data.getStringExtra("param_key");
        }
        initView();
    }

    public void initView() {
        mTxtName = (TextView) findViewById(R.id.txtName);
        mTxtNum = (TextView) findViewById(R.id.txtNum);
        mTxtPhone = (TextView) findViewById(R.id.txtPhone);
        // The views are bound before the request is sent, because the reply handler writes into
        // them.
        getStudentInfo();
    }

    public void loadView(StuAuthInfoData mStuData) {
        // A null parse result leaves the fields as laid out.
        if (mStuData != null) {
            mTxtName.setText(mStuData.StuName);
            mTxtNum.setText(mStuData.StuIDCardNum);
            mTxtPhone.setText(mStuData.Mobile);
        }
    }

    public void getStudentInfo() {
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("StuUUID", StuUUID);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The dialog stays up until a CMD_GET_STU_AUTH_INFO reply reaches parseStudentInfo.
        this.showWaitDialog();
        DataLoadTask.getInstance().loadData(CommandCode.CMD_GET_STU_AUTH_INFO, jobj.toString(), this);
    }

    public void parseStudentInfo(String message) {
        this.closeWaitDialog();
        // Fields are filled from matching JSON keys, so absent keys leave the corresponding
        // StuAuthInfoData fields at their defaults.
        StuAuthInfoData mStuData = JSON.parseObject(message, StuAuthInfoData.class);
        loadView(mStuData);
    }

    @Override
    protected void setTitleFunc() {
        setTitle("学员信息");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int buttonId, View view, Event event) {
        if (buttonId == 0) {
            finish();
        }
    }


}
