/*
 * Screen that shows a detail list for one student. onCreate reads the student id from the
 * launching intent, binds the pull-refresh list view to its adapter, then has the adapter fetch
 * rows with a JSON request carrying that id. The action bar gets a back button that closes the
 * screen.
 */
package com.fentetro.laio.recruit;

import android.os.Bundle;
import android.view.View;

import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.widget.CustomPullRefreshListView;
import com.fentetro.sdk.widget.base.Event;

import org.json.JSONException;
import org.json.JSONObject;

public class EnrollDetailListActivity extends BaseTeaActivity {
    private String StuUUID = "";
    private CustomPullRefreshListView mOneListView;
    private EnrollmentDetailListAdapter edlAdapter;

    @Override
    public void messageBack(int code, String msg) {
        super.messageBack(code, msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState, boolean showActionBar) {
        // The caller's showActionBar flag is ignored; true is always passed up.
        super.onCreate(savedInstanceState, true);
        setContentView(R.layout.enrollstaticslist);
        // Null if the intent lacks this extra; org.json's put then drops the key rather than
        // storing null.
        StuUUID = getIntent().getStringExtra("StuUUID");
        mOneListView = (CustomPullRefreshListView) findViewById(R.id.cprListView_enrolldetailList);
        // Must be built before loadData, which calls into it.
        edlAdapter = new EnrollmentDetailListAdapter(this, mOneListView);
        loadData();
    }

    private void loadData() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("ObjectType", 1);
            obj.put("StuUUID", StuUUID);
        } catch (JSONException e) {
            // A failed put is only logged; the request still goes out with the keys set so far.
            e.printStackTrace();
        }
        // request type of the enrollment detail list
        edlAdapter.loadData(obj, (short) 8743);
    }

    @Override
    protected void setTitleFunc() {
        setTitle("奖励老学员");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int buttonID, View mButton, Event event) {
        switch (buttonID) {
            case 0:
                finish();
                break;
            default:
                break;
        }
    }

}
