package com.fentetro.laio.activity.index;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.db.StuSourceData;
import com.fentetro.laio.database.DBCallBack;
import com.fentetro.laio.database.PublicDBManager;
import com.fentetro.laio.teacher.R;
import com.fentetro.sdk.widget.base.Event;

import java.util.ArrayList;
import java.util.List;

/**
 * 学员来源选择：本地表 laio_stusource（表编号 17），点击返回所选 StuSourceData（result_key）
 */
public class SelectStuSourceActivity extends BaseTeaActivity {
    private ListView mListView;
    private ArrayAdapter<String> mAdapter;
    private List<StuSourceData> mList = new ArrayList<StuSourceData>();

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
        PublicDBManager.getInstance(this).queryList(StuSourceData.class, 17, "IsDel = ?", new String[]{"0"}, new DBCallBack<StuSourceData>() {
            @Override
            public void onCallBackList(List<StuSourceData> list) {
                mList.clear();
                mAdapter.clear();
                if (list != null) {
                    for (StuSourceData data : list) {
                        mList.add(data);
                        mAdapter.add(data.MC);
                    }
                }
            }
        });
    }

    @Override
    protected void setTitleFunc() {
        setTitle("学员来源");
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
