/*
 * Shows the list of students who signed up, filtered by a status read from the launching intent;
 * status 0, 1 or 2 picks the title. The list is fetched through OnlineApplyListAdapter with
 * request code 10598. The status and the adapter are static, so loadData can be called without a
 * reference to the screen. init stores the adapter both in the static field and in ownAdapter, and
 * onDestroy uses that pair to clear the static field only if it still belongs to this instance.
 */
package com.fentetro.laio.activity.index;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.adapter.OnlineApplyListAdapter;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.widget.CustomPullRefreshListView;
import com.fentetro.sdk.widget.base.Event;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报名学员列表
 */
public class OnlineApplyListActivity extends BaseTeaActivity {
    /**
     * Shared by every instance and overwritten by each onCreate. loadData sends whatever value was
     * set last.
     */
    public static   int Status;
    private CustomPullRefreshListView pullListView;
    /**
     * Static so that the static loadData can reach it. It is null before init and after the owning
     * instance is destroyed.
     */
    private static OnlineApplyListAdapter mAdapter;
    private OnlineApplyListAdapter ownAdapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, true);
        setContentView(R.layout.onlineapply_list);

        Intent intent = getIntent();
        // Defaults to 0 when the extra is missing. A value outside 0 to 2 leaves the title empty
        // but still loads data with that status.
        Status = intent.getIntExtra("Status", 0);
        String titEXT = "";
        if (Status == 0) {
            titEXT = "培训中学员";
        }
        if (Status == 1) {
            titEXT = "可返款学员";
        }
        if (Status == 2) {
            titEXT = "已返款学员";
        }
        setTitle(titEXT);
        init();
    }

    public void init() {
        pullListView = (CustomPullRefreshListView) findViewById(R.id.pull_listView);
        mAdapter = new OnlineApplyListAdapter(OnlineApplyListActivity.this, pullListView);
        ownAdapter = mAdapter;

        loadData();
    }


    /**
     * Does nothing while no adapter is registered, so calling it after the screen is gone is
     * harmless.
     */
    public static void loadData() {
        if (mAdapter == null) {
            return;
        }
        JSONObject data = new JSONObject();
        try {
            data.put("Status", Status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mAdapter.loadData(data, (short) 10598);
    }


    @Override
    public void onDestroy() {
        // Another instance may have replaced the static adapter since this one started, so the
        // field is cleared only when it is still ours.
        if (mAdapter == ownAdapter) {
            mAdapter = null;
        }
        ownAdapter = null;
        super.onDestroy();
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());// 左边返回按钮
    }

    @Override
    protected void setTitleFunc() {
    }

    @Override
    protected void actionBarButtonCallBack(int buttonId, View v, Event event) {
        switch (buttonId) {
            case 0:// 左边返回按钮
                finish();
                break;
        }
    }

}
