/*
 * Shows an enrollment statistics screen: onCreate binds a summary TextView and a pull-to-refresh
 * list, hands the list to an OrderGrpListAdapter together with a Handler, then calls CMD_getData
 * to send the query. The adapter reports back through that Handler, which fills the summary line
 * from the first OrdGrpDetailsListData it receives. The action bar has only a back button, handled
 * as type 0.
 */
package com.fentetro.laio.activity.business;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.adapter.OrderGrpListAdapter;
import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.me.OrdGrpDetailsListData;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.widget.CustomPullRefreshListView;
import com.fentetro.sdk.widget.base.Event;

import org.json.JSONObject;

/**
 * @Action 招生统计数据
 */
public class ZhaoShengReportActivity extends BaseTeaActivity implements View.OnClickListener {
    private TextView layout_yirenyiche;

    private OrderGrpListAdapter mAdapter; // 内容适配器
    private CustomPullRefreshListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, true);
        setContentView(R.layout.activity_zhaoshengreport);
        layout_yirenyiche = (TextView) findViewById(R.id.layout_yirenyiche);

        mListView = (CustomPullRefreshListView) findViewById(R.id.pull_listView);

        mAdapter = new OrderGrpListAdapter(this, mListView);
        // Looper.myLooper() is the main looper here because onCreate runs on the UI thread, so
        // handleMessage may touch views directly; the dispatchMessage override only calls super
        // and changes nothing.
        mAdapter.setChangerHandle(new Handler(Looper.myLooper()) {
            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
            }

            @Override
            public void handleMessage(Message msg) {
                // The isEmpty check sets the summary only once, so later messages are ignored once
                // text is present, and messages whose obj is null or of another type are skipped.
                if (layout_yirenyiche.getText().toString().isEmpty() && msg.obj != null && msg.obj instanceof OrdGrpDetailsListData) {
                    OrdGrpDetailsListData ordgrpdetailslistdata = (OrdGrpDetailsListData) msg.obj;
                    layout_yirenyiche.setText("本月已完成订单总数:" + String.valueOf(ordgrpdetailslistdata.RegTypeNum));
                }
            }
        });
        CMD_getData();
    }

    @Override
    public void onClick(View v) {
    }


    /**
     * Builds the JSON query and passes it to the adapter with CMD_ORDERLIST_COACH; mAdapter must
     * already exist, which is why onCreate calls this last.
     */
    public void CMD_getData() {
        JSONObject data = new JSONObject();
        try {

            data.put("GroupDM", 18);
            data.put("OrderType", 1);
            data.put("ProType", -1);
            // UpOrgUUID is added only when auth data is present, otherwise the query goes out
            // without it; an exception from put is printed and the partly filled object is still
            // sent.
            if (ConfigallTea.dpAuthData != null) {
                data.put("UpOrgUUID", ConfigallTea.dpAuthData.OrgUUID);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mAdapter.loadData(data, CommandCode.CMD_ORDERLIST_COACH);
    }

    @Override
    protected void setTitleFunc() {
        setTitle("招生统计");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int type, View view, Event event) {
        switch (type) {
            case 0:
                finish();
                break;

        }
    }
}
