package com.fentetro.laio.activity.index;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.db.TrainingTypeData;
import com.fentetro.laio.database.DBCallBack;
import com.fentetro.laio.database.PublicDBManager;
import com.fentetro.laio.teacher.R;
import com.fentetro.sdk.widget.base.Event;

import java.util.ArrayList;
import java.util.List;

/**
 * 培训类型选择：本地表 laio_trainingtype（表编号 18），点击返回所选 TrainingTypeData（result_key）
 */
public class SelectTrainingTypeActivity extends BaseTeaActivity {
    private ListView mListView;
    private ArrayAdapter<String> mAdapter;
    private List<TrainingTypeData> mList = new ArrayList<TrainingTypeData>();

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
                intent.putExtra("result_key", mList.get(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        PublicDBManager.getInstance(this).queryList(TrainingTypeData.class, 18, "IsDel = ?", new String[]{"0"}, new DBCallBack<TrainingTypeData>() {
            @Override
            public void onCallBackList(List<TrainingTypeData> list) {
                mList.clear();
                mAdapter.clear();
                if (list != null) {
                    for (TrainingTypeData data : list) {
                        mList.add(data);
                        mAdapter.add(data.MC);
                    }
                }
            }
        });
    }

    @Override
    protected void setTitleFunc() {
        setTitle("培训类型");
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
