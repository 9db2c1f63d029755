/*
 * Shows a form for adding a student's self-booking exam account, checks the three inputs on button
 * click and sends them as JSON under command 9347 through the shared DataLoadTask, with this
 * screen as listener. The reply reaches messageBack. There a Code of 1 returns RESULT_OK with
 * result_key 1 and a javascript: string that fills the username and password fields of the page's
 * login1 form. Any other code shows the reply's Content in a dialog. ExamAppointActivity, on
 * request code 1090, runs that string in its browser.
 */
package com.fentetro.laio.views;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.widget.Widget_Image_Text_Btn;
import com.fentetro.laio.widget.Widget_Input;
import com.fentetro.sdk.utils.Utils;
import com.fentetro.sdk.widget.base.Event;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加学员自主约考账号
 */
public class AddStudentAccountActivity extends BaseTeaActivity {

    /**
     * The click handler reads these inputs, and messageBack reads them again when the reply comes
     * to build the login script, so they must still hold the submitted values then.
     */
    private Widget_Input wi_name, wi_IdNum, wi_password;
    private Widget_Image_Text_Btn witb_login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, true);
        // The layout must be set before init, because findViewById returns null for views that
        // have not been inflated yet.
        setContentView(R.layout.addstudentaccount);
        init();
    }

    private void init() {
        wi_name = (Widget_Input) this.findViewById(R.id.wi_name);
        wi_IdNum = (Widget_Input) this.findViewById(R.id.wi_IdNum);
        wi_password = (Widget_Input) this.findViewById(R.id.wi_password);
        witb_login = (Widget_Image_Text_Btn) this.findViewById(R.id.witb_login);
        witb_login.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checks run in order and the first failure shows its prompt and stops the submit;
                // a one-character name is rejected, two characters pass.
                if (wi_name.getText().toString().length() < 2) {
                    showPrompt("提示", "请输入正确的学员姓名");
                    return;
                }
                // equalsIgnoreCase("") only matches an empty string, so input made only of spaces
                // passes this check.
                if (wi_IdNum.getText().toString().equalsIgnoreCase("")) {
                    showPrompt("提示", "请输入学员自主约考账户");
                    return;
                }
                // An account of 30 characters is accepted; 31 or more is rejected.
                if (wi_IdNum.getText().toString().length() > 30) {
                    showPrompt("提示", "证件号码过长，请重新输入");
                    return;
                }
                if (wi_password.getText().toString().equalsIgnoreCase("")) {
                    showPrompt("提示", "请输入学员自主约考账户密码");
                    return;
                }

                // The values are read fresh from the widgets here, not kept in fields.
                addStudentAccount(wi_name.getText().toString(), wi_IdNum.getText().toString(), wi_password
                        .getText().toString());
            }
        });
    }

    //请求
    private void addStudentAccount(String StuName, String StuIDCardNum, String StuPwd) {
        // AppointId is always sent as 0; if a put throws, the exception is only printed and the
        // request still goes out with the fields added so far.
        JSONObject object = new JSONObject();
        try {
            object.put("AppointId", 0);
            object.put("StuName", StuName);
            object.put("StuIDCardNum", StuIDCardNum);
            object.put("StuPwd", StuPwd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply comes back through messageBack with the same command id.
        DataLoadTask.getInstance().loadData((short) 9347, object.toString(), this);
    }

    @Override
    public void messageBack(int cmdId, String jsonString) {
        if (cmdId == 9347) {
            // Defaults apply when the reply is malformed or lacks keys: Code stays 0 and the
            // message stays empty, so the error branch shows an empty dialog.
            int errorCode = 0;
            String msg = "";
            try {
                JSONObject jo = new JSONObject(jsonString);

                if (jo.has("Code")) {
                    errorCode = jo.getInt("Code");
                }
                if (jo.has("Content")) {
                    msg = jo.getString("Content");
                }
            } catch (JSONException e) {
            }
            // Only Code 1 counts as success; any other value, including the default 0, keeps the
            // screen open.
            if (errorCode == 1) {
                Intent intent = new Intent();
                intent.putExtra("result_key", 1);
                // user input is quoted as JS string literals so it cannot break out of the script
                intent.putExtra("param_key", "javascript:$(\"form#login1 input[name='username']\").val(" + JSONObject.quote(wi_IdNum.getText().toString()) + ");$(\"form#login1 input[name='password']\").val(" + JSONObject.quote(wi_password.getText().toString()) + ");");
                setResult(RESULT_OK, intent);
                finish();
            } else {
                Utils.showDialog(this, msg, null);
            }
        }
        // super is called for every command id, including 9347 after it has been handled above.
        super.messageBack(cmdId, jsonString);
    }

    @Override
    protected void setTitleFunc() {
        setTitle("添加自主约考账户");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int buttonId, View buttonView, Event event) {
        // Button id 0 closes the screen; any other id is ignored.
        switch (buttonId) {
            case 0:
                finish();
                break;
        }
    }
}
