/*
 * Changes the logged-in user's password. submit checks the three fields and sends the stored phone
 * number with the old and new passwords, and messageBack handles the 8481 reply. The screen closes
 * only when the reply's Code is 1 and the user presses the prompt's button; on any other code the
 * form stays open for another try.
 */
package com.fentetro.laio.activity.login;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.login.RegisterSubmitData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.teacher.R;
import com.fentetro.sdk.widget.base.Event;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Changes the login password: the old one, the new one twice (8481).
 */
public class ModifyPasswordActivity extends BaseTeaActivity {

    private EditText edtOld, edtNew, edtConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        edtOld = (EditText) findViewById(R.id.modify_pwd_edtOld);
        edtNew = (EditText) findViewById(R.id.modify_pwd_edtNew);
        edtConfirm = (EditText) findViewById(R.id.modify_pwd_edtConfirm);
        findViewById(R.id.modify_pwd_btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // Passwords are taken as typed, without trimming, so spaces count. The checks run in order
        // and stop at the first empty field or mismatch.
        String old = edtOld.getText().toString();
        String pw = edtNew.getText().toString();
        if (TextUtils.isEmpty(old)) {
            showPrompt("请输入原密码！");
            return;
        }
        if (TextUtils.isEmpty(pw)) {
            showPrompt("请输入新密码！");
            return;
        }
        // The confirmation must equal the new password exactly, letter case included.
        if (!pw.equals(edtConfirm.getText().toString())) {
            showPrompt("两次输入的密码不一致！");
            return;
        }
        JSONObject jo = new JSONObject();
        try {
            // The phone number comes from the stored user data, not from the form.
            jo.put("Mobile", ConfigallTea.getUserPhone());
            jo.put("OldPassword", old);
            jo.put("Password", pw);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showWaitDialog();
        DataLoadTask.getInstance().loadData(CommandCode.CMD_SUBMITMODIFYPASSWORD, jo.toString(), this);
    }

    @Override
    public void messageBack(int what, String data) {
        // Replies to other commands go to the base class; only 8481 closes the wait dialog here.
        if (what != 8481) {
            super.messageBack(what, data);
            return;
        }
        closeWaitDialog();
        try {
            final RegisterSubmitData result = RegisterSubmitData.InitData(new JSONObject(data));
            showPrompt(result.getContent(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // result is final so the listener can still read its Code when the prompt's
                    // button is pressed.
                    if (result.getCode() == 1) {
                        finish();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setTitleFunc() {
        setTitle("修改登录密码");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int id, View v, Event event) {
        if (id == 0) {
            finish();
        }
    }
}
