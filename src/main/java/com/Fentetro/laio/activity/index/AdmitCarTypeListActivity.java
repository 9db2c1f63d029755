/*
 * Shows each admit-car-type record from the local database as one table row with two columns, the
 * name and its car types. onCreate inflates the layout and starts the query on table
 * laio_admitcartype. The callback stores the list, and drawTable builds the rows from it.
 */
package com.fentetro.laio.activity.index;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.db.AdmitCarTypeData;
import com.fentetro.laio.database.DBCallBack;
import com.fentetro.laio.database.PublicDBManager;
import com.fentetro.laio.teacher.R;
import com.fentetro.sdk.widget.base.Event;

import java.util.List;

public class AdmitCarTypeListActivity extends BaseTeaActivity {

    private List<AdmitCarTypeData> mList;

    private TableLayout mTablelayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admit_car_type_setting);
        initView();
        getAdmitCarType();
    }

    public void initView() {
        mTablelayout = (TableLayout) findViewById(R.id.layout_Table);
    }

    public void getAdmitCarType() {
        // Rows are drawn only from this callback, so the table stays empty until the query
        // returns.
        PublicDBManager.getInstance(this).queryList(AdmitCarTypeData.class, "laio_admitcartype", new DBCallBack<AdmitCarTypeData>() {
            @Override
            public void onCallBackList(List<AdmitCarTypeData> mLists) {
                mList = mLists;
                drawTable();
            }
        });
    }

    public void drawTable() {
        // A null or empty result leaves the table with no rows.
        if (mList != null && mList.size() > 0) {
            // Shrinking all columns lets long car-type text wrap inside the screen width instead
            // of pushing the second column off screen.
            mTablelayout.setShrinkAllColumns(true);

            for (int i = 0; i < mList.size(); i++) {
                AdmitCarTypeData data = mList.get(i);

                TableRow tableRow = new TableRow(this);
                tableRow.setGravity(Gravity.CENTER_VERTICAL);
                tableRow.setOrientation(LinearLayout.HORIZONTAL);

                TableLayout.LayoutParams lp0 = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
                // A 1-pixel top margin leaves a thin gap between consecutive rows.
                lp0.setMargins(0, 1, 0, 0);

                TextView mTvTITLE = new TextView(this);
                mTvTITLE.setText(data.getMC());
                mTvTITLE.setTextSize(12);
                mTvTITLE.setBackgroundColor(getResources().getColor(R.color.bg_blue_light));
                mTvTITLE.setPadding(10, 10, 10, 10);
                mTvTITLE.setGravity(Gravity.CENTER_VERTICAL);

                TextView mTvCOUNT = new TextView(this);
                mTvCOUNT.setText(data.getCarTypes());
                mTvCOUNT.setTextSize(12);
                mTvCOUNT.setBackgroundColor(getResources().getColor(R.color.bg_blue_light));
                mTvCOUNT.setPadding(10, 10, 10, 10);
                mTvCOUNT.setGravity(Gravity.CENTER_VERTICAL);

                TableRow.LayoutParams lpTv0 = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT);
                // Equal weights of 1 split each row into two halves; the 1-pixel left margin on
                // the second cell leaves a gap between the columns.
                lpTv0.weight = 1;
                TableRow.LayoutParams lpTv1 = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT);
                lpTv1.weight = 1;
                lpTv1.setMargins(1, 0, 0, 0);
                tableRow.addView(mTvTITLE, lpTv0);
                tableRow.addView(mTvCOUNT, lpTv1);

                mTablelayout.addView(tableRow, lp0);
            }
        }
    }

    @Override
    protected void setTitleFunc() {
        setTitle("准教车型");
    }


    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int id, View button, Event event) {
        switch (id) {
            case 0:
                finish();
                break;
        }
    }
}
