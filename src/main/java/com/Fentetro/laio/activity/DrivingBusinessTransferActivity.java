/*
 * Hub screen for driving-school tasks, with five buttons that each open another screen. Four of
 * them always open the same target. Vehicle booking picks its target from the shared
 * ConfigallTea.OperateType and shows a dialog telling the user to contact the head school when
 * that value is neither 1 nor 2. The action bar's back button closes the screen.
 */
package com.fentetro.laio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fentetro.laio.activity.business.TrainXueShiQueryActivity;
import com.fentetro.laio.activity.index.CGBatchActivity;
import com.fentetro.laio.activity.index.CGStudentActivity;
import com.fentetro.laio.activity.index.YueKaoXueYuanGuanLi;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.widget.Widget_Multi_Text_Button;
import com.fentetro.sdk.utils.Utils;
import com.fentetro.sdk.widget.base.Event;

/**
 * 驾校业务中转界面
 */
public class DrivingBusinessTransferActivity extends BaseTeaActivity {

    /**
     * Each field is bound once in onCreate and used only there to attach its click listener.
     */
    private Widget_Multi_Text_Button layout_Reservation, layout_VehicleBooking, layout_ExamMana, layout_BusinessData,
            layout_Listpic;


    @Override
    protected void onCreate(Bundle savedInstanceState, boolean isCallBackFromSetContentView) {
        // Uses the base class's two-argument onCreate and passes true. The views are looked up
        // only after setContentView, because findViewById returns null before a layout is set.
        super.onCreate(savedInstanceState, true);
        setContentView(R.layout.drivingbusinesstansfer);

        layout_Reservation = (Widget_Multi_Text_Button) findViewById(R.id.layout_Reservation);
        layout_VehicleBooking = (Widget_Multi_Text_Button) findViewById(R.id.layout_VehicleBooking);
        layout_ExamMana = (Widget_Multi_Text_Button) findViewById(R.id.layout_ExamMana);
        layout_BusinessData = (Widget_Multi_Text_Button) findViewById(R.id.layout_BusinessData);
        layout_Listpic = (Widget_Multi_Text_Button) findViewById(R.id.layout_Listpic);

        // Opens the training-hours query with a plain Intent and no extras.
        layout_Reservation.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //驾培预约
                Intent intent = new Intent(DrivingBusinessTransferActivity.this, TrainXueShiQueryActivity.class);
                startActivity(intent);


            }
        });

        layout_VehicleBooking.setOnClickListener(new View.OnClickListener() {

            // OperateType 2 goes straight to the student screen, passing OperateType along with
            // empty BatchDate, Kemu and CarType extras. OperateType 1 goes to the batch screen
            // with only OperateType. Any other value shows the dialog and opens nothing.
            @Override
            public void onClick(View v) {
                //车管预约
                if (ConfigallTea.OperateType == 2) {
                    Intent intent = new Intent(DrivingBusinessTransferActivity.this, CGStudentActivity.class);
                    intent.putExtra("OperateType", ConfigallTea.OperateType);
                    intent.putExtra("BatchDate", "");
                    intent.putExtra("Kemu", "");
                    intent.putExtra("CarType", "");
                    startActivity(intent);
                } else if (ConfigallTea.OperateType == 1) {
                    Intent intent = new Intent(DrivingBusinessTransferActivity.this, CGBatchActivity.class);
                    intent.putExtra("OperateType", ConfigallTea.OperateType);
                    startActivity(intent);
                } else {
                    Utils.showDialog(DrivingBusinessTransferActivity.this, "您不能进行车管预约，请与总校联系！", null);
                }

            }
        });

        layout_ExamMana.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //约考回执
                Intent intent = new Intent(DrivingBusinessTransferActivity.this, YueKaoXueYuanGuanLi.class);
                startActivity(intent);

            }
        });

        // Opens BusinessActivity, which gates each of its reports on the school binding status.
        layout_BusinessData.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //业务数据
                Intent intent = new Intent(DrivingBusinessTransferActivity.this, BusinessActivity.class);
                startActivity(intent);

            }
        });

        // Opens the student photo collection screen with no extras.
        layout_Listpic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //学员采集
                Intent intent = new Intent(DrivingBusinessTransferActivity.this, StudentPicCollection.class);
                startActivity(intent);

            }
        });
    }

    @Override
    protected void setTitleFunc() {
        setTitle("驾校业务");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    /**
     * Index 0 is the back button added in setActionBarButtonFunc; other indexes are ignored.
     */
    @Override
    protected void actionBarButtonCallBack(int index, View v, Event e) {
        if (index == 0) {
            finish();
        }
    }


}
