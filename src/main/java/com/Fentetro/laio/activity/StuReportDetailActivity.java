/*
 * Shows the number of a report order passed in by the caller and opens the payment screen for it
 * as a full payment marked as a report order. The order id, number and logOrder flag are read once
 * in onCreate and forwarded unchanged to PayActivity.
 */
package com.fentetro.laio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fentetro.laio.config.Config;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.views.myorder.PayActivity;
import com.fentetro.sdk.widget.base.Event;

/**
 * 上报订单: the order made by reporting students (StudentReportActivity, 10387 OpeType 1), given as
 * "param_key_1" (OrderId) and "param_key_2" (OrderNum). "去支付" opens the cashier for it as a
 * report order (is_shangbao).
 */
public class StuReportDetailActivity extends BaseTeaActivity {
    private int orderId;
    private String orderNum;
    private boolean logOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, true);
        setContentView(R.layout.stu_report_detail_activity);
        Intent it = getIntent();
        // A missing id extra gives 0 and a missing number gives null, which the label then shows
        // as "订单编号：null".
        orderId = it.getIntExtra("param_key_1", 0);
        orderNum = it.getStringExtra("param_key_2");
        // logOrder defaults to true when the caller does not set it.
        logOrder = it.getBooleanExtra("logOrder", true);
        ((TextView) findViewById(R.id.report_order_num_tv)).setText("订单编号：" + orderNum);
        findViewById(R.id.report_pay_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StuReportDetailActivity.this, PayActivity.class);
                intent.putExtra(PayActivity.ORDER_ID, orderId);
                intent.putExtra(PayActivity.ORDER_Num, orderNum);
                intent.putExtra(PayActivity.ORDER_PAY_TYPE, PayActivity.PAY_TYPE_ALL);
                intent.putExtra(PayActivity.IS_SHANGBAO, true);
                intent.putExtra("logOrder", logOrder);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void setTitleFunc() {
        setTitle("上报订单");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int index, View v, Event event) {
        // Index 0 is the back button from setActionBarButtonFunc; other indexes do nothing.
        if (index == 0) {
            finish();
        }
    }
}
