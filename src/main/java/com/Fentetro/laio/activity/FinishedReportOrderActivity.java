/*
 * Lists completed orders for one group, loaded through ReportOrderListAdapter with the
 * CMD_ORDERLIST_COACH command. The caller chooses the group through the param_key extra and the
 * title prefix through param_key_two. CMD_getData builds the query and hands it to the adapter,
 * which owns the row data. When a screen started with REQUEST_ITEM_CODE returns OK, the list is
 * cleared and queried again. Leaving by either back path reports RESULT_OK to the caller.
 */
package com.fentetro.laio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fentetro.laio.adapter.ReportOrderListAdapter;
import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.widget.CustomPullRefreshListView;
import com.fentetro.sdk.widget.base.Event;

import org.json.JSONObject;

/**
 * 已完成报单订单界面
 */
public class FinishedReportOrderActivity extends BaseTeaActivity {
    private ReportOrderListAdapter mAdapter;
    private CustomPullRefreshListView lv_content;
    private TextView tv_empty;

    /**
     * onCreate replaces this GroupDM value with param_key, which yields -1 when the extra is
     * missing. OrderType and ProType keep these values for every query.
     */
    public int GroupDM = 8;
    public int OrderType = 30;
    public int ProType = 0;
    private String title = "已完成列表";// 标题（名字+列表）

    public final static int REQUEST_ITEM_CODE = 22;// 请求跳转item码
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finished_report_list);


        GroupDM = getIntent().getIntExtra("param_key", -1);
        title = getIntent().getStringExtra("param_key_two") + "列表";

        lv_content = (CustomPullRefreshListView) findViewById(R.id.lv_content);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        tv_empty.setVisibility(View.GONE);

        mAdapter = new ReportOrderListAdapter(this, lv_content);
        lv_content.setAdapter(mAdapter);

        CMD_getData();

        // Uses the name passed in by the caller, not the fixed text in setTitleFunc.
        setTitle(title);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_ITEM_CODE:// 改变状态后，重新加载列表
                    // Empties the adapter's list before the new query so the refreshed results
                    // replace what was shown.
                    mAdapter.clearDataList();
                    CMD_getData();
                    break;
                default:
                    break;
            }
        }
    }

    public void CMD_getData() {
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("GroupDM", GroupDM);// 组别代码
            jobj.put("OrderType", OrderType);// 订单类型
            jobj.put("ProType", ProType);// 产品类型

            // UpOrgUUID is sent only when dpAuthData is present; otherwise the query goes out
            // without it.
            if (ConfigallTea.dpAuthData != null) {
                jobj.put("UpOrgUUID", ConfigallTea.dpAuthData.OrgUUID);// 上级组织的Uuid
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        mAdapter.loadData(jobj, CommandCode.CMD_ORDERLIST_COACH);
    }

    @Override
    protected void setTitleFunc() {
        setTitle("已完成列表");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int index, View v, Event e) {
        if (index == 0) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Sets RESULT_OK just as the action bar back does, so the caller sees OK whichever way the
     * user leaves.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        super.onBackPressed();
    }

}
