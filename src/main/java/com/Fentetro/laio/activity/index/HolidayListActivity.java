/*
 * Shows holidays read from the local "laio_holiday" table in a plain list. The adapter is attached
 * first, then the query runs, and its result list is handed to the adapter in the callback.
 */
package com.fentetro.laio.activity.index;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.adapter.HolidayAdapter;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.db.HolidayData;
import com.fentetro.laio.database.DBCallBack;
import com.fentetro.laio.database.PublicDBManager;
import com.fentetro.laio.teacher.R;
import com.fentetro.sdk.widget.base.Event;

import java.util.List;

@Deprecated
public class HolidayListActivity extends BaseTeaActivity {
    private ListView mListHoliday;
    private HolidayAdapter mAdapter;
    private List<HolidayData> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_holiday_list);
        initView();
        getTestSub();
    }

    public void initView() {
        mListHoliday = (ListView) findViewById(R.id.list_Holiday);

        // The adapter must be attached before the query so the callback has a target to fill.
        mAdapter = new HolidayAdapter(this);

        mListHoliday.setAdapter(mAdapter);
    }

    /**
     * The callback receives the HolidayData rows of the table and passes them to the adapter
     * unchanged, without filtering or sorting.
     */
    public void getTestSub() {
        // 绑定数据
        PublicDBManager.getInstance(this).queryList(HolidayData.class,
                "laio_holiday", new DBCallBack<HolidayData>() {

                    @Override
                    public void onCallBackList(List<HolidayData> mList) {
                        mAdapter.setmList(mList);
                    }
                });
    }

    @Override
    protected void setTitleFunc() {
        setTitle("节假日");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int identifier, View v, Event e) {
        if (identifier == 0) {
            finish();
        }
    }
}
