/*
 * Shows the locally stored TestSubData rows in a list and returns the one the user taps to the
 * activity that started it. onCreate sets up the adapter before getTestSub queries
 * PublicDBManager, whose callback fills the adapter. A tap sends the item back under "result_key"
 * with RESULT_OK, and the back button returns RESULT_CANCELED with no data.
 */
package com.fentetro.laio.activity.index;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.adapter.TestSubAdapter;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.db.TestSubData;
import com.fentetro.laio.database.DBCallBack;
import com.fentetro.laio.database.PublicDBManager;
import com.fentetro.laio.teacher.R;
import com.fentetro.sdk.widget.base.Event;

import java.util.List;

public class TestSubListActivity extends BaseTeaActivity {
    private ListView mListTestSub;
    private TestSubAdapter mAdapter;
    private List<TestSubData> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_sub_list);
        initView();
        getTestSub();
    }

    public void initView() {
        mListTestSub = (ListView) findViewById(R.id.list_TestSub);
        mAdapter = new TestSubAdapter(this);
        mListTestSub.setAdapter(mAdapter);
        // The item is taken from the adapter by position, so it comes from the list that the last
        // database callback put there.
        mListTestSub.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("result_key", mAdapter.getItem(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });

    }

    public void getTestSub() {
        // The adapter must exist before this query, because the callback writes the rows straight
        // into it.
        PublicDBManager.getInstance(this).queryList(TestSubData.class, 15, new DBCallBack<TestSubData>() {
            @Override
            public void onCallBackList(List<TestSubData> list) {
                mAdapter.setmList(list);
            }
        });
    }

    @Override
    protected void setTitleFunc() {
        setTitle("培训科目");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int position, View btn, Event event) {
        switch (position) {

            // Position 0 is the back button added in setActionBarButtonFunc.
            case 0:
                setResult(RESULT_CANCELED);
                finish();
                break;
        }
    }
}
