/*
 * Shows a menu of four business-data reports and opens a report only when the school binding
 * status says the account is bound. Each resume asks the server for that status through
 * DataLoadTask. The reply arrives in messageBack, which parses it into the static
 * ConfigallTea.schoolStatusData shared with other screens. Click handlers read that shared value,
 * so a tap before the first reply sees null or an earlier result. When the account is not bound, a
 * dialog leads to the account manager screen, and an OK return from it triggers another status
 * request.
 */
package com.fentetro.laio.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.fentetro.laio.activity.business.BaoCgFailedStudentActivity;
import com.fentetro.laio.activity.business.BaoKaiXueTiJianDaoQiActivity;
import com.fentetro.laio.activity.business.CgRegistSuccessStudentActivity;
import com.fentetro.laio.activity.business.HeBiaoTiJianDaoQiActivity;
import com.fentetro.laio.activity.me.SchoolAccountManagerActivity;
import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.common.MyLog;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.me.BindingSchoolStatusData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.widget.Widget_Multi_Text_Button;
import com.fentetro.sdk.utils.Utils;
import com.fentetro.sdk.widget.base.Event;

public class BusinessActivity extends BaseTeaActivity implements
        View.OnClickListener {
    private Widget_Multi_Text_Button layout_sjzx_baokaixueshibaixueyuan,
            layout_sjzx_baokaixuetijiandaoqi,
            layout_sjzx_cheguanzhucechenggongxueyuan,
            layout_sjzx_hebiaotijiandaoqi;

    MyLog mylog = new MyLog(getClass());
    private View view;

    /**
     * Routes only the binding-status reply to the parser; every other command code goes to the
     * base class handling.
     */
    @Override
    public void messageBack(int requestCode, String json) {
        switch (requestCode) {
            case CommandCode.CMD_GET_BANGDING_SCHOOL_STATUS:
                parseBindingSchoolState(json);
                break;

            default:
                super.messageBack(requestCode, json);
                break;
        }
    }

    @Override
    public void messageBackFailed(int messageId, String error) {
        super.messageBackFailed(messageId, error);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_shu_ju_zhong_xin);
    }

    /**
     * Asks for the status on every resume, not just at creation, so a binding changed on another
     * screen is picked up when the user comes back here.
     */
    @Override
    public void onResume() {
        super.onResume();
        // 获取学校绑定状态
        getBindingSchoolState();
        // Views are looked up and listeners attached again on each resume; repeating this only
        // rebinds the same references and listener.
        initView();
    }

    public void initView() {
        layout_sjzx_baokaixuetijiandaoqi = (Widget_Multi_Text_Button) getView()
                .findViewById(R.id.layout_sjzx_baokaixuetijiandaoqi);
        layout_sjzx_hebiaotijiandaoqi = (Widget_Multi_Text_Button) getView()
                .findViewById(R.id.layout_sjzx_hebiaotijiandaoqi);
        layout_sjzx_cheguanzhucechenggongxueyuan = (Widget_Multi_Text_Button) getView()
                .findViewById(R.id.layout_sjzx_cheguanzhucechenggongxueyuan);
        layout_sjzx_baokaixueshibaixueyuan = (Widget_Multi_Text_Button) getView()
                .findViewById(R.id.layout_sjzx_baokaixueshibaixueyuan);

        layout_sjzx_baokaixuetijiandaoqi.setOnClickListener(this);
        layout_sjzx_hebiaotijiandaoqi.setOnClickListener(this);
        layout_sjzx_cheguanzhucechenggongxueyuan.setOnClickListener(this);
        layout_sjzx_baokaixueshibaixueyuan.setOnClickListener(this);
    }

    /**
     * All four buttons share the same gate: schoolStatusData must be non-null and its BindStatus
     * must equal 1, or tipDailog is shown instead of the report. A BindStatus of 0, any other
     * value, or no reply yet all lead to the dialog.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {

            case R.id.layout_sjzx_baokaixuetijiandaoqi:

                if (ConfigallTea.schoolStatusData != null
                        && ConfigallTea.schoolStatusData.BindStatus == 1) {
                    intent = new Intent(BusinessActivity.this,
                            BaoKaiXueTiJianDaoQiActivity.class);
                    startActivity(intent);
                } else {

                    tipDailog();
                }

                break;
            case R.id.layout_sjzx_hebiaotijiandaoqi:

                if (ConfigallTea.schoolStatusData != null
                        && ConfigallTea.schoolStatusData.BindStatus == 1) {
                    intent = new Intent(BusinessActivity.this,
                            HeBiaoTiJianDaoQiActivity.class);
                    startActivity(intent);
                } else {
                    tipDailog();
                }

                break;
            case R.id.layout_sjzx_cheguanzhucechenggongxueyuan:

                if (ConfigallTea.schoolStatusData != null
                        && ConfigallTea.schoolStatusData.BindStatus == 1) {
                    intent = new Intent(BusinessActivity.this,
                            CgRegistSuccessStudentActivity.class);
                    startActivity(intent);
                } else {

                    tipDailog();
                }

                break;
            case R.id.layout_sjzx_baokaixueshibaixueyuan:

                // 判断是否绑定学校
                if (ConfigallTea.schoolStatusData != null
                        && ConfigallTea.schoolStatusData.BindStatus == 1) {

                    intent = new Intent(BusinessActivity.this,
                            BaoCgFailedStudentActivity.class);
                    startActivity(intent);
                } else {

                    tipDailog();
                }
            default:
                break;
        }

    }

    /**
     * The dialog's button starts the account manager for a result under
     * Request_Code_Bangding_School, so onActivityResult can recognise this return.
     */
    public void tipDailog() {
        Utils.showDialog(this, "为了给您提供更好的服务，请您设置默认的博软系统账号！", "去设置",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(BusinessActivity.this,
                                SchoolAccountManagerActivity.class);
                        startActivityForResult(intent, Request_Code_Bangding_School);
                    }
                });
    }

    /**
     * Final with a constant initializer so it can serve as a case label in onActivityResult's
     * switch.
     */
    private final int Request_Code_Bangding_School = 8;

    /**
     * Cancelled returns are ignored. Only RESULT_OK with the binding request code fetches the
     * status again, and that answer arrives later through messageBack.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case Request_Code_Bangding_School:
                // 重新获取一下学校绑定状态
                getBindingSchoolState();
                break;
        }
    }

    @Override
    public void getBindingSchoolState() {
        DataLoadTask.getInstance().loadData(CommandCode.CMD_GET_BANGDING_SCHOOL_STATUS, null, this);
    }

    @Override
    public boolean parseBindingSchoolState(final String data) {

        ConfigallTea.schoolStatusData = JSON.parseObject(data, new TypeReference<BindingSchoolStatusData>() {
        });
        return true;
    }

    @Override
    protected void setTitleFunc() {
        setTitle("业务数据");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    /**
     * Index 0 is the back button added in setActionBarButtonFunc, and it closes the screen.
     */
    @Override
    protected void actionBarButtonCallBack(int index, View v, Event e) {
        if (index == 0) {
            finish();
        }
    }

}
