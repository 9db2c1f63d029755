/*
 * Lists order groups on the report screen, using the same layout and adapter as the order group
 * list. init shares one OrdGrpListData with the adapter and calls Order.getReportCnts to start the
 * load. A type 10562 reply in messageBack is appended into the shared list; other types go to the
 * base class. A row tap opens FinishedReportOrderActivity with the group's GroupDM and name. When
 * that screen returns RESULT_OK, the list is cleared and loaded again.
 */
package com.fentetro.laio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fentetro.laio.adapter.OrderGrpTransferAdapter;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.me.OrdGrpListData;
import com.fentetro.laio.model.order.Order;
import com.fentetro.laio.teacher.R;
import com.fentetro.sdk.widget.base.Event;

/**
 * 上报订单相关页面
 */
public class OrderReportActivity extends BaseTeaActivity {
    private ListView listView;
    private OrderGrpTransferAdapter orderGrpTransferAdapter;
    /**
     * Request code checked in onActivityResult to tell when the report screen has closed.
     */
    private final int Request_Code_Receive_Order = 20;
    /**
     * Filled in place and shared with the adapter, so clearing it here also empties what the
     * adapter shows.
     */
    private OrdGrpListData data;

    private RelativeLayout rl_wait_pay;
    private RelativeLayout rl_finished;
    private TextView tv_wait_pay_count;
    private TextView tv_finished_count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ordergrptransferactivity);
        init();
    }

    private void init() {
        listView = (ListView) findViewById(R.id.listview_ordergrp);
        data = new OrdGrpListData();
        orderGrpTransferAdapter = new OrderGrpTransferAdapter(OrderReportActivity.this, data);
        listView.setAdapter(orderGrpTransferAdapter);
        // Starts the load; rows appear only after a 10562 reply reaches messageBack.
        Order.getReportCnts(OrderReportActivity.this, 1);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(OrderReportActivity.this, FinishedReportOrderActivity.class);
                intent.putExtra("param_key", data.GroupList.get(position).GroupDM);
                // Looks up the group name through the adapter from the same GroupDM that is passed
                // as the first extra.
                intent.putExtra("param_key_two", orderGrpTransferAdapter.getGroupName(data.GroupList.get(position).GroupDM));
                startActivityForResult(intent, Request_Code_Receive_Order);
            }
        });
    }

    @Override
    public void messageBack(int type, int paramInt1, int paramInt2) {

        super.messageBack(type, paramInt1, paramInt2);
    }

    @Override
    public void messageBack(int type, String result) {

        // A 10562 reply is handled here without calling the base class; every other type goes to
        // super.
        if (type == 10562) {
            OrdGrpListData listData = JSON.parseObject(result, OrdGrpListData.class);

            // 学员数据加载
            if (listData != null && listData.GroupList != null) {
                for (int i = 0; i < listData.GroupList.size(); i++) {
                    // Appends rather than replaces, which is why onActivityResult clears the list
                    // first.
                    data.GroupList.add(listData.GroupList.get(i));
                }
                orderGrpTransferAdapter.notifyDataSetChanged();
            }
        } else {
            super.messageBack(type, result);
        }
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
    protected void actionBarButtonCallBack(int id, View v, Event event) {
        if (id == 0) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == Request_Code_Receive_Order) {
            // Cleared before the new request because messageBack appends; without the clear, each
            // group would show twice after a reload.
            this.data.GroupList.clear();
            Order.getReportCnts(OrderReportActivity.this, 1);
        }
        // The base class receives every result, not only the one handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
