/*
 * Lets the user pick a training site in a district passed in by the caller, and returns the choice
 * as the activity result. onCreate reads the district, sets up the list, then queries the local
 * table laio_train_site for rows whose AreaDM matches the district's DM. The callback hands those
 * rows to the adapter. Tapping a row returns it under "result_key" with result code -1
 * (RESULT_OK). The back button returns 0 (RESULT_CANCELED) with no data.
 */
package com.fentetro.laio.activity.index;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fentetro.laio.activity.BaseActivity;
import com.fentetro.laio.adapter.TrainSiteAdapter;
import com.fentetro.laio.data.db.DistrictData;
import com.fentetro.laio.data.db.TrainSiteData;
import com.fentetro.laio.database.DBCallBack;
import com.fentetro.laio.database.PublicDBManager;
import com.fentetro.laio.teacher.R;

import java.util.List;

public class TrainSiteListActivity extends BaseActivity implements View.OnClickListener {

    private ListView mListTrainSite;

    private List<TrainSiteData> mList;

    private TrainSiteAdapter mAdapter;

    private DistrictData mDistrictData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trainsite_list);
        // May be null; getTrainSite then runs no query and the list stays empty.
        mDistrictData = (DistrictData) getIntent().getSerializableExtra("param_key");
        initView();
        getTrainSite();
    }

    public void initView() {
        findViewById(R.id.title_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText("培训地址");
        mListTrainSite = (ListView) findViewById(R.id.list_TrainSite);
        mAdapter = new TrainSiteAdapter(this);
        mListTrainSite.setAdapter(mAdapter);
        mListTrainSite.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("result_key", mAdapter.getItem(position));
                setResult(-1, intent);
                finish();
            }
        });
    }

    public void getTrainSite() {
        if (mDistrictData != null) {
            // The selection is built by string concatenation and no selection arguments are
            // passed; a DM of 12 gives "AreaDM = 12".
            String selection = "AreaDM = " + mDistrictData.getDM();
            PublicDBManager.getInstance(this).queryList(TrainSiteData.class, "laio_train_site", selection, null,
                    new DBCallBack<TrainSiteData>() {
                        @Override
                        public void onCallBackList(List<TrainSiteData> list) {
                            // Keeps the queried rows and passes them to the adapter, which
                            // supplies the item returned on a tap.
                            mList = list;
                            mAdapter.setList(mList);
                        }
                    });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                setResult(0);
                finish();
                break;
        }
    }

}
