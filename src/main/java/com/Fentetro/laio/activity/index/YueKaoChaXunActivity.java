/*
 * Queries exam-booking statistics per subject, filtered by a free-text condition, and lists the
 * rows. A request body is built by YueKaoChaXunData from editCondition and sent as
 * CMD_YKCXKMTJ_GETLIST. The reply arrives in messageBack, replaces the static infoList and is
 * pushed into the adapter. A request goes out on every onStart and on every search tap. Tapping a
 * row opens YueKaoChaXunKaoChangActivity with that row's subject, its subject info and the last
 * searched condition.
 */
package com.fentetro.laio.activity.index;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.adapter.YueKaoChaXunAdapter;
import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.index.YueKaoChaXunData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.widget.Widget_Button;
import com.fentetro.sdk.widget.base.Event;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class YueKaoChaXunActivity extends BaseTeaActivity implements View.OnClickListener {
    private EditText condition;
    private Widget_Button search;
    private YueKaoChaXunData mData;
    /**
     * Static, so it is shared by all instances and outlives this screen. Row taps index straight
     * into it, so it must hold the same list the adapter shows; messageBack keeps the two in step
     * by reassigning it and then calling DataChange with it.
     */
    public static List<YueKaoChaXunData.Info> infoList = new ArrayList<>();
    private ListView listView;
    private YueKaoChaXunAdapter ykcxAdapter;
    /**
     * Changes only when search is tapped, not while the user types. A row tap therefore forwards
     * the text of the last search, not whatever is currently in the box.
     */
    private String editCondition = "";

    @Override
    public void messageBack(int cmdId, String jsonStr) {
        switch (cmdId) {
            case CommandCode.CMD_YKCXKMTJ_GETLIST:
                closeWaitDialog();
                try {
                    // If the JSON cannot be parsed, both infoList and the adapter keep their
                    // previous contents. The wait dialog has already been closed above.
                    List<YueKaoChaXunData.Info> listDate = YueKaoChaXunData.initDataList(new JSONObject(jsonStr));
                    infoList = listDate;
                    ykcxAdapter.DataChange(infoList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                super.messageBack(cmdId, jsonStr);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yue_kao_cha_xun);
        initUI();
        // The adapter is created in onCreate, before onStart sends the first request, so
        // messageBack always finds it ready.
        ykcxAdapter = new YueKaoChaXunAdapter(YueKaoChaXunActivity.this, infoList);
        listView.setAdapter(ykcxAdapter);
    }

    private void initUI() {
        condition = (EditText) findViewById(R.id.bkxtjdq_edtCondition);
        search = (Widget_Button) findViewById(R.id.bkxtjdq__btnSearch);
        listView = (ListView) findViewById(R.id.yuekaochaxun_listView);
        search.setOnClickListener(this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(YueKaoChaXunActivity.this, YueKaoChaXunKaoChangActivity.class);
                intent.putExtra("TestSub", infoList.get(position).getTestSub());
                intent.putExtra("TestSubInfo", infoList.get(position).getTestSubInfo());
                intent.putExtra("condition", editCondition);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onStart() {
        // Runs before super.onStart on every start, including a return from the detail screen, so
        // the list is refreshed each time with the current editCondition.
        CMD_YKCXKMTJ_GETLIST();
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bkxtjdq__btnSearch) {
            editCondition = condition.getText().toString();
            if (editCondition == null) {
                editCondition = "";
            }
            CMD_YKCXKMTJ_GETLIST();
        }
    }

    private void CMD_YKCXKMTJ_GETLIST() {
        // The request object is created once and reused. Only its condition changes between
        // requests.
        if (mData == null) {
            mData = new YueKaoChaXunData();
        }
        mData.setCondition(editCondition);

        String sendDate = null;
        try {
            sendDate = mData.getYueKaoChaXunData();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If the body cannot be built, nothing is sent and no wait dialog is shown.
        if (sendDate == null)
            return;
        showWaitDialog();
        DataLoadTask.getInstance().loadData(CommandCode.CMD_YKCXKMTJ_GETLIST, sendDate, this);
    }

    @Override
    protected void setTitleFunc() {
        setTitle("约考查询");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());

    }

    @Override
    protected void actionBarButtonCallBack(int id, View v, Event e) {
        switch (id) {
            // Id 0 is the back button added in setActionBarButtonFunc.
            case 0:// 返回
                finish();
                break;

        }
    }
}
