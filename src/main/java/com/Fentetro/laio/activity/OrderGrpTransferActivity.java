/*
 * Lists a coach's student order groups and opens a group's orders when a row is tapped. init
 * creates one OrdGrpListData and passes it to the adapter, then sends CMD_ORDERGROUP_COACH with a
 * body of {"Model":1}. A reply of type 10562 in messageBack is appended into that shared list, and
 * the adapter is told to redraw. A row tap passes the group's GroupDM to OrderGrpListActivity.
 */
package com.fentetro.laio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.fentetro.laio.activity.me.OrderGrpListActivity;
import com.fentetro.laio.adapter.OrderGrpTransferAdapter;
import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.me.OrdGrpListData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.teacher.R;
import com.fentetro.sdk.widget.base.Event;

import org.json.JSONObject;

/**
 * 学员订单分组列表
 */
public class OrderGrpTransferActivity extends BaseTeaActivity {
    private ListView listView;
    private OrderGrpTransferAdapter orderGrpTransferAdapter;
    /**
     * Request code for the group screen started on a row tap.
     */
    private final int Request_Code_Receive_Order = 20;
    /**
     * The adapter holds this same object, so it is filled in place and never replaced.
     */
    private OrdGrpListData data;

    @Override
    protected void onCreate(Bundle savedInstanceState, boolean isLoadDB) {
        super.onCreate(savedInstanceState, true);
        setContentView(R.layout.ordergrptransferactivity);
        init();
    }

    private void init() {
        listView = (ListView) findViewById(R.id.listview_ordergrp);
        data = new OrdGrpListData();
        orderGrpTransferAdapter = new OrderGrpTransferAdapter(OrderGrpTransferActivity.this, data);
        listView.setAdapter(orderGrpTransferAdapter);
        // Sends the request before the click listener is set; rows only appear once the reply is
        // appended.
        loaddata();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent intent = new Intent(OrderGrpTransferActivity.this, OrderGrpListActivity.class);
                // Treats the tapped position as an index into data.GroupList, the same list the
                // adapter shows.
                intent.putExtra("param_key", data.GroupList.get(position).GroupDM);
                startActivityForResult(intent, Request_Code_Receive_Order);
            }
        });
    }

    private void loaddata() {
        try {
            JSONObject jo = new JSONObject();
            // The request body becomes {"Model":1}.
            jo.put("Model", 1);
            DataLoadTask.getInstance().loadData(CommandCode.CMD_ORDERGROUP_COACH, jo.toString(), this);
        } catch (Exception e) {
        }
    }

    @Override
    public void messageBack(int type, String result) {
        // The base class sees every reply before the 10562 check.
        super.messageBack(type, result);
        if (type == 10562) {
            OrdGrpListData listData = JSON.parseObject(result, OrdGrpListData.class);

            // 学员数据加载
            if (listData != null && listData.GroupList != null) {
                // Appends to the groups already shown instead of replacing them, so a second reply
                // adds its groups after the first.
                for (int i = 0; i < listData.GroupList.size(); i++) {
                    data.GroupList.add(listData.GroupList.get(i));
                }
                orderGrpTransferAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void setTitleFunc() {
        setTitle("学员订单");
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
