/*
 * Provides the order hub reached from the "me" screen: three buttons open the mock-exam orders,
 * the student order transfer screen, and the order report. The report button is shown only when
 * the cached ConfigallTea.dpAuthData exists with Code 1. A fresh launch can jump straight to the
 * report screen when the intent asks for it.
 */
package com.fentetro.laio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.views.myorder.MoNiOrderActivity;
import com.fentetro.laio.widget.Widget_Multi_Text_Button;
import com.fentetro.sdk.widget.base.Event;

public class MyOrderTransferActivity extends BaseTeaActivity {
    /**
     * Request code used when opening the student order transfer screen for a result.
     */
    private final int Request_Code_Receive_Order = 20;
    private Widget_Multi_Text_Button layout_Examinationorder;
    private Widget_Multi_Text_Button layout_studentorder;

    private Widget_Multi_Text_Button layout_push_order;

    @Override
    protected void onCreate(Bundle savedInstanceState, boolean isOpenLeft) {
        super.onCreate(savedInstanceState, true);
        setContentView(R.layout.myorder);
        layout_Examinationorder = (Widget_Multi_Text_Button) findViewById(R.id.layout_Examinationorder);
        layout_studentorder = (Widget_Multi_Text_Button) findViewById(R.id.layout_studentorder);
        layout_push_order = (Widget_Multi_Text_Button) findViewById(R.id.layout_push_order);
        // A missing dpAuthData or any Code other than 1 hides the report button.
        if (ConfigallTea.dpAuthData != null && ConfigallTea.dpAuthData.Code == 1) {
            layout_push_order.setVisibility(View.VISIBLE);
        } else {
            layout_push_order.setVisibility(View.GONE);
        }

        layout_Examinationorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyOrderTransferActivity.this, MoNiOrderActivity.class);
                startActivity(intent);
            }
        });
        layout_studentorder.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyOrderTransferActivity.this, OrderGrpTransferActivity.class);
                startActivityForResult(intent, Request_Code_Receive_Order);
            }
        });

        layout_push_order.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyOrderTransferActivity.this, OrderReportActivity.class);
                startActivity(intent);
            }
        });
        // Checking savedInstanceState means the jump to the report happens only on the first
        // creation, not when the activity is recreated, which would otherwise reopen the report.
        if (savedInstanceState == null && getIntent() != null) {
            if ("OrderReportActivity".equals(getIntent().getStringExtra("_param_to_where"))) {
                startActivity(new Intent(this, OrderReportActivity.class));
            }
        }
    }

    @Override
    protected void setTitleFunc() {
        this.setTitle("我的订单");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int id, View v, Event e) {
        switch (id) {
            case 0: {
                finish();
            }
            break;
        }
    }

}
