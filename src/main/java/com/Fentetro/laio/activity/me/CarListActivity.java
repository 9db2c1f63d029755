/*
 * Loads the coach's cars once at startup and shows them in a list. The boolean extra param_key
 * chooses the mode. In pick mode a tapped car is returned to the caller under result_key with
 * RESULT_OK. Otherwise a tap opens CarInfoActivity for that car's CarId. The reply arrives through
 * messageBack and is parsed with fastjson into a BaseListData, whose info list feeds the adapter.
 */
package com.fentetro.laio.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.adapter.CoachCarListAdapter;
import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.BaseListData;
import com.fentetro.laio.data.me.CoachCarListData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.teacher.R;
import com.fentetro.sdk.widget.base.Event;

public class CarListActivity extends BaseTeaActivity {
    private ListView list;
    private CoachCarListAdapter mAdapter;

    @Override
    public void messageBack(int type, String msg) {
        switch (type) {
            // coach car list response
            case CommandCode.CMD_COACH_GETCARLIST:
                parseCoachCarList(msg);
                break;

            default:
                super.messageBack(type, msg);
        }
    }

    /**
     * Defaults to false when the caller passes no param_key, which means browse mode.
     */
    private boolean isSelect = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_single_list);
        Intent intent = getIntent();
        isSelect = intent.getBooleanExtra("param_key", false);
        initView();
    }

    public void initView() {
        list = (ListView) findViewById(R.id.list_text_single);
        mAdapter = new CoachCarListAdapter(this);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isSelect) {
                    Intent intent = new Intent();
                    // putExtra accepts the adapter item directly, so the item type is Serializable
                    // or Parcelable.
                    intent.putExtra("result_key", mAdapter.getItem(position));
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    Intent intent = new Intent(CarListActivity.this, CarInfoActivity.class);
                    intent.putExtra("param_key", mAdapter.getItem(position).CarId);
                    startActivity(intent);
                }
            }
        });
        getCoachCarList();
    }

    private void getCoachCarList() {
        showWaitDialog();
        // The car-list command is sent with a null payload.
        DataLoadTask.getInstance().loadData(CommandCode.CMD_COACH_GETCARLIST, null, this);
    }

    private void parseCoachCarList(String data) {
        closeWaitDialog();
        // The anonymous TypeReference subclass keeps the generic type at runtime, so the elements
        // of info are parsed as CoachCarListData instead of plain JSON objects.
        BaseListData<CoachCarListData> temp = JSON.parseObject(data, new TypeReference<BaseListData<CoachCarListData>>() {
        });
        // A null parse result leaves the adapter's current list unchanged.
        if (temp != null) {
            mAdapter.setList(temp.info);
        }
    }


    protected void setTitleFunc() {
        setTitle("车牌号");

    }

    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    protected void actionBarButtonCallBack(int type, View v, Event event) {
        // Type 0 is the back button added above; it closes the list with RESULT_CANCELED and no
        // selection.
        switch (type) {
            case 0:
                setResult(RESULT_CANCELED);
                finish();
                break;
            default:
                break;
        }
    }
}
