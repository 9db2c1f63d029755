/*
 * Lists the students that match a student type and a search text, loading them through
 * MyErpStudentListAdapter, which drives the pull-to-refresh list. onCreate reads StudentType and
 * Condition from the launching intent, then initView binds the views, creates the adapter and
 * starts the first load. Later searches overwrite Condition and load again with the same
 * StudentType.
 */
package com.fentetro.laio.activity.index;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fentetro.laio.activity.BaseActivity;
import com.fentetro.laio.adapter.MyErpStudentListAdapter;
import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.widget.CustomPullRefreshListView;
import com.fentetro.laio.widget.Widget_Button;
import com.fentetro.laio.widget.Widget_Input;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的-驾校erp-所有学员搜索界面
 *
 */
public class MyErpStudentListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * This defaults to 0 when the intent has no StudentType extra, as when the search button opens
     * this screen.
     */
    private int StudentType;
    private String Condition = "";
    private CustomPullRefreshListView pullListView;
    private MyErpStudentListAdapter mAdapter;
    private Widget_Input mystudentlist_edtKey;
    private Widget_Button mystudentlist_btnSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_erp_student_list);
        Intent intent = getIntent();
        StudentType = intent.getIntExtra("StudentType", 0);
        // getStringExtra returns null when the extra is absent; both launch paths in
        // MyErpClassStudentActivity set it, either to the typed text or to "".
        Condition = intent.getStringExtra("Condition");
        initView();
    }

    public void initView() {
        findViewById(R.id.title_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText("我的学员");

        pullListView = (CustomPullRefreshListView) findViewById(R.id.pull_listView);

        mystudentlist_edtKey = (Widget_Input) findViewById(R.id.mystudentlist_edtkey);
        mystudentlist_btnSearch = (Widget_Button) findViewById(R.id.mystudentlist_btnSearch);
        mystudentlist_btnSearch.setOnClickListener(this);
        mystudentlist_edtKey.setOnClickListener(this);

        // The adapter must exist before loadData runs, because loadData hands the request to it.
        mAdapter = new MyErpStudentListAdapter(this, pullListView);
        loadData(Condition);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mystudentlist_edtkey:
                mystudentlist_edtKey.setTextColor(Color.BLACK);
                break;
            case R.id.mystudentlist_btnSearch:
                // Whatever the field holds, including empty text, becomes the new condition.
                Condition = mystudentlist_edtKey.getText().toString();
                loadData(Condition);
                break;
            case R.id.title_back:
                finish();
                break;
        }
    }

    /**
     * The request body is built from the StudentType and Condition fields, not from the argument.
     * Every caller sets the field first, so the two values agree.
     */
    private void loadData(String condition) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("StudentType", StudentType);
            jsonObject.put("Condition", Condition);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mAdapter.loadData(jsonObject, CommandCode.CMD_COACH_GETSTUDENTDETAILLIST);
    }
}
