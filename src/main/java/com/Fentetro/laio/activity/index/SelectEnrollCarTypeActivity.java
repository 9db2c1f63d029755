package com.fentetro.laio.activity.index;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.BaseListData;
import com.fentetro.laio.data.index.EnrollCarTypeData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.teacher.R;
import com.fentetro.sdk.widget.base.Event;

/**
 * 报考车型选择：可用车型（命令 8713，缓存在 ConfigallTea.carTypeListData），点击返回所选 EnrollCarTypeData（result_key）
 */
public class SelectEnrollCarTypeActivity extends BaseTeaActivity {
    private ListView mListView;
    private ArrayAdapter<String> mAdapter;

    @Override
    public void messageBack(int what, String response) {
        switch (what) {
            case CommandCode.CMD_GET_STU_ENROLL_CARTYPE_LIST_COACH:// 获取可用车型
                closeWaitDialog();
                ConfigallTea.carTypeListData = JSON.parseObject(response, new TypeReference<BaseListData<EnrollCarTypeData>>() {
                });
                showList();
                break;
            default:
                super.messageBack(what, response);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_list);
        mListView = (ListView) findViewById(R.id.select_list_listview);
        mAdapter = new ArrayAdapter<String>(this, R.layout.activity_select_list_item, R.id.select_list_item_txtName);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("result_key", ConfigallTea.carTypeListData.info.get(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        if (ConfigallTea.carTypeListData == null) {
            showWaitDialog();
            DataLoadTask.getInstance().loadData(CommandCode.CMD_GET_STU_ENROLL_CARTYPE_LIST_COACH, null, this);
        } else {
            showList();
        }
    }

    private void showList() {
        mAdapter.clear();
        if (ConfigallTea.carTypeListData != null && ConfigallTea.carTypeListData.info != null) {
            for (EnrollCarTypeData data : ConfigallTea.carTypeListData.info) {
                mAdapter.add(data.CarType);
            }
        }
    }

    @Override
    protected void setTitleFunc() {
        setTitle("报考车型");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int index, View v, Event e) {
        switch (index) {
            case 0:
                setResult(RESULT_CANCELED);
                finish();
                break;
        }
    }
}
