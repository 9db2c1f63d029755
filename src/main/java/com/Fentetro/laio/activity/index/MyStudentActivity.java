/*
 * Entry screen offering two student lists, each gated by status held in the shared ConfigallTea
 * fields. The Laio-student button checks the business authentication status. It then either opens
 * MyLaioStudentActivity or shows a tip that can lead to ApplyPublistCertActivity. The my-student
 * button needs a bound school account; otherwise it sends the user to SchoolAccountManagerActivity
 * for a result. On a RESULT_OK return, onActivityResult refreshes the binding through
 * getBindingSchoolState from the base class.
 */
package com.fentetro.laio.activity.index;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.activity.me.ApplyPublistCertActivity;
import com.fentetro.laio.activity.me.SchoolAccountManagerActivity;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.dialog.DialogUtils;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.widget.Widget_Multi_Text_Button;
import com.fentetro.sdk.widget.base.Event;

@Deprecated
public class MyStudentActivity extends BaseTeaActivity implements View.OnClickListener {

    /**
     * Request code that lets onActivityResult recognise the return from the account-settings
     * screen.
     */
    private final int Request_Code_Setting_Account = 8;
    Widget_Multi_Text_Button btnMyStudent;
    Widget_Multi_Text_Button btnLaioStudent;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_student);
        initView();
    }

    public void initView() {
        btnMyStudent = findViewById(R.id.btn_my_student);
        btnLaioStudent = findViewById(R.id.btn_laio_student);

        btnMyStudent.setOnClickListener(this);
        btnLaioStudent.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_laio_student:
                // While authState has not been loaded, tapping this button does nothing at all.
                if (ConfigallTea.authState != null) {
                    // Codes -2 and -1 offer to go and certify, 0 and 2 only show a waiting prompt,
                    // and 1 alone opens the list. Any other value is ignored.
                    switch (ConfigallTea.authState.AuthStatus) {
                        case -2:// 失败
                            showBussinessAuthTipShow(getString(R.string.business_auth_failure_tip));
                            break;
                        case -1:// 未认证
                            showBussinessAuthTipShow(getString(R.string.business_no_auth_tip));
                            break;
                        case 0:// 待提交
                        case 2:// 待审核
                            showCustomPrompt(getString(R.string.business_wait_sub_tip));
                            break;
                        case 1:// 审核通过
                            startActivity(new Intent(this, MyLaioStudentActivity.class));
                            break;
                        default:
                            break;
                    }
                }
                break;
            case R.id.btn_my_student:
                // Only BindStatus 1 opens the class list. A missing schoolStatusData counts as
                // unbound and shows the account dialog.
                if (ConfigallTea.schoolStatusData != null && ConfigallTea.schoolStatusData.BindStatus == 1) {
                    startActivity(new Intent(this, MyStudentClassActivity.class));
                } else {
                    showDialog("设置默认驾校账号，再查看学员列表", new android.content.DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(MyStudentActivity.this, SchoolAccountManagerActivity.class);
                            // Started for a result so the binding state is reloaded on return. The
                            // user then taps the button again to open the list.
                            startActivityForResult(intent, Request_Code_Setting_Account);
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, such as backing out, leaves the stored state unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case Request_Code_Setting_Account:
                    getBindingSchoolState();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Tip dialog whose positive button opens the certification screen and whose cancel button only
     * dismisses.
     */
    public void showBussinessAuthTipShow(String message) {
        DialogUtils.showCustomContentDialog(this, getString(R.string.tip), message, getString(R.string.business_go_auth), new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(MyStudentActivity.this, ApplyPublistCertActivity.class);
                startActivity(intent);
            }
        }, getString(R.string.cancle), new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Yes/no variant of the tip: the no button, passed first, only dismisses, and the yes button
     * opens the certification screen.
     */
    public void showTipDialog(String message) {
        DialogUtils.showDialog(this, getString(R.string.tip), message, getString(R.string.no), new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, getString(R.string.yes), new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(MyStudentActivity.this, ApplyPublistCertActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void setTitleFunc() {
        setTitle("我的学员");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int id, View v, Event event) {
        if (id == 0) {
            // Sets RESULT_CANCELED explicitly so a caller that started this screen for a result
            // sees a cancellation.
            setResult(RESULT_CANCELED);
            finish();
        }
    }
}
