/*
 * Hub screen for enrollment. Its three buttons open the publish screen, the enrollment management
 * list and the QR code screen, each with a plain Intent that carries no extras. None of them
 * checks shared state first, and the action bar's back button closes the screen.
 */
package com.fentetro.laio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fentetro.laio.activity.index.ProManagerListActivity;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.views.product.ProductRegPublishActivity;
import com.fentetro.laio.widget.Widget_Multi_Text_Button;
import com.fentetro.sdk.widget.base.Event;

/**
 * 我要招生中转界面
 */
public class EnrollmentTransferActivity extends BaseTeaActivity {

    /**
     * Bound in onCreate and used only there to attach click listeners.
     */
    private Widget_Multi_Text_Button layout_Release, layout_management, layout_zhaosheng_qrcode;


    @Override
    protected void onCreate(Bundle savedInstanceState, boolean isCallBackFromSetContentView) {
        // Calls the base two-argument onCreate with true, then sets the layout before any
        // findViewById, which would otherwise return null.
        super.onCreate(savedInstanceState, true);
        setContentView(R.layout.enrollmenttransfer);

        layout_Release = (Widget_Multi_Text_Button) findViewById(R.id.layout_Release);
        layout_management = (Widget_Multi_Text_Button) findViewById(R.id.layout_management);
        layout_zhaosheng_qrcode = (Widget_Multi_Text_Button) findViewById(R.id.layout_zhaosheng_qrcode);

        layout_Release.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //发布招生
                startActivity(new Intent(EnrollmentTransferActivity.this, ProductRegPublishActivity.class));
            }
        });

        layout_management.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //招生管理
                startActivity(new Intent(EnrollmentTransferActivity.this, ProManagerListActivity.class));
            }
        });

        layout_zhaosheng_qrcode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //我要招生二维码
                startActivity(new Intent(EnrollmentTransferActivity.this, MyQRcodeActivity.class));
            }
        });
    }

    @Override
    protected void setTitleFunc() {
        setTitle("我要招生");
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
