/*
 * Shows a deprecated coach-settings menu of eleven multi-text button rows, and tapping one of them
 * launches the matching list or address screen. onCreate inflates the layout, then initView binds
 * the rows and registers this activity as their single click listener. Because of that shared
 * listener, onClick must dispatch on the clicked view's id. The action bar gets a back button, and
 * its callback id 0 closes the screen.
 */
package com.fentetro.laio.activity.index;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.widget.Widget_Multi_Text_Button;
import com.fentetro.sdk.widget.base.Event;

/**
 * 教练设置
 */
@Deprecated
public class CoachSettingActivity extends BaseTeaActivity implements View.OnClickListener {
    /**
     * Row widgets bound from the layout in initView; they are null until onCreate has run, so
     * nothing may touch them earlier.
     */
    private Widget_Multi_Text_Button mBtnAdmitCarType;
    private Widget_Multi_Text_Button mBtnClassType;
    private Widget_Multi_Text_Button mBtnTestSub;
    private Widget_Multi_Text_Button mBtnClassTrain;
    private Widget_Multi_Text_Button mBtnClassTime;
    private Widget_Multi_Text_Button mBtnChargingStandard;
    private Widget_Multi_Text_Button mBtnDeductionStandard;
    private Widget_Multi_Text_Button mBtnAdvanceReservation;
    private Widget_Multi_Text_Button mBtnEnrollAddress;
    private Widget_Multi_Text_Button mBtnTranferAddress;
    private Widget_Multi_Text_Button mBtnHoliday;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, since findViewById searches this content view.
        setContentView(R.layout.activity_coach_setting);
        initView();
    }

    public void initView() {
        // Each cast assumes the layout declares that id as a Widget_Multi_Text_Button; any other
        // view type under the id throws ClassCastException at startup.
        mBtnAdmitCarType = (Widget_Multi_Text_Button) findViewById(R.id.layout_admitCarType);
        mBtnClassType = (Widget_Multi_Text_Button) findViewById(R.id.layout_classType);
        mBtnTestSub = (Widget_Multi_Text_Button) findViewById(R.id.layout_testSub);
        mBtnClassTrain = (Widget_Multi_Text_Button) findViewById(R.id.layout_classTrain);
        mBtnClassTime = (Widget_Multi_Text_Button) findViewById(R.id.layout_classTime);
        mBtnChargingStandard = (Widget_Multi_Text_Button) findViewById(R.id.layout_chargingStandard);
        mBtnDeductionStandard = (Widget_Multi_Text_Button) findViewById(R.id.layout_deductionStandard);
        mBtnAdvanceReservation = (Widget_Multi_Text_Button) findViewById(R.id.layout_advanceReservation);
        mBtnEnrollAddress = (Widget_Multi_Text_Button) findViewById(R.id.layout_enrollAddress);
        mBtnTranferAddress = (Widget_Multi_Text_Button) findViewById(R.id.layout_tranferAddress);
        mBtnHoliday = (Widget_Multi_Text_Button) findViewById(R.id.layout_holiday);

        // All rows share this activity as listener, so onClick tells them apart by view id rather
        // than by field.
        mBtnAdmitCarType.setOnClickListener(this);
        mBtnClassType.setOnClickListener(this);
        mBtnTestSub.setOnClickListener(this);
        mBtnClassTrain.setOnClickListener(this);
        mBtnClassTime.setOnClickListener(this);
        mBtnChargingStandard.setOnClickListener(this);
        mBtnDeductionStandard.setOnClickListener(this);
        mBtnAdvanceReservation.setOnClickListener(this);
        mBtnEnrollAddress.setOnClickListener(this);
        mBtnTranferAddress.setOnClickListener(this);
        mBtnHoliday.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        Intent mIntent;
        switch (v.getId()) {
            case R.id.layout_admitCarType:
                // Plain startActivity is used, so the launched screen hands no result back here.
                mIntent = new Intent(CoachSettingActivity.this, AdmitCarTypeListActivity.class);
                startActivity(mIntent);
                break;
            case R.id.layout_classType:
                mIntent = new Intent(CoachSettingActivity.this, ClassTypeListActivity.class);
                startActivity(mIntent);
                break;
            case R.id.layout_testSub:
                mIntent = new Intent(CoachSettingActivity.this, TestSubListActivity.class);
                startActivity(mIntent);
                break;
            case R.id.layout_classTrain:
                mIntent = new Intent(CoachSettingActivity.this, ClassTrainListActivity.class);
                startActivity(mIntent);
                break;
            case R.id.layout_classTime:
                mIntent = new Intent(CoachSettingActivity.this, ClassTimeListActivity.class);
                startActivity(mIntent);
                break;
            case R.id.layout_chargingStandard:
                mIntent = new Intent(CoachSettingActivity.this, ChargeStandardListActivity.class);
                startActivity(mIntent);
                break;
            // The address rows launch their screens with no extras; EnrollAddressActivity reads
            // its param_key flag as false in that case and treats row taps as edits rather than a
            // selection.
            case R.id.layout_enrollAddress:
                mIntent = new Intent(CoachSettingActivity.this, EnrollAddressActivity.class);
                startActivity(mIntent);
                break;
            case R.id.layout_tranferAddress:
                mIntent = new Intent(CoachSettingActivity.this, TransferAddressActivity.class);
                startActivity(mIntent);
                break;
            case R.id.layout_holiday:
                mIntent = new Intent(CoachSettingActivity.this, HolidayListActivity.class);
                startActivity(mIntent);
                break;
        }
    }

    @Override
    protected void setTitleFunc() {
        setTitle("教练设置");
    }

    @Override
    protected void setActionBarButtonFunc() {
        // The back button is the one whose id 0 actionBarButtonCallBack handles by closing this
        // screen.
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int id, View v, Event event) {
        // Only id 0 is handled; other button ids fall to the default branch and are ignored.
        switch (id) {
            case 0:
                finish();
                break;

            default:
                break;
        }
    }
}
