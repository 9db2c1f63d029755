/*
 * Shows a pull-to-refresh list of students for one student type and search condition, both taken
 * from the intent. loadData packs StuType and Condition into JSON, and the adapter sends command
 * 5447 and handles the reply itself. The search button replaces Condition with the input text and
 * reloads. onResume checks MyStudentClassActivity.needRefresh and reloads when more than one
 * refresh is pending.
 */
package com.fentetro.laio.activity.index;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.adapter.MyStudentClassListAdapter;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.widget.CustomPullRefreshListView;
import com.fentetro.sdk.widget.base.Event;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的学员列表界面
 */
public class MyStudentClassListActivity extends BaseTeaActivity implements View.OnClickListener {
    private CustomPullRefreshListView pullListView;
    private EditText mInputSearch;
    private ImageButton mBtnSearch;
    private MyStudentClassListAdapter mAdapter;
    private int StudentType;
    private String Condition = "";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_student_class_list);
        Intent intent = getIntent();
        // A missing extra defaults to 0, the same type the search path in MyStudentClassActivity
        // sends.
        StudentType = intent.getIntExtra("StudentType", 0);
        Condition = intent.getStringExtra("Condition");
        initView();
    }

    public void initView() {
        pullListView = findViewById(R.id.pull_listView);
        mInputSearch = findViewById(R.id.edt_Search);
        mBtnSearch = findViewById(R.id.ibtn_Search);
        mBtnSearch.setOnClickListener(this);
        // onClick has no case for the input field's id, so tapping it falls into the default
        // branch.
        mInputSearch.setOnClickListener(this);
        mAdapter = new MyStudentClassListAdapter(this, pullListView);
        loadData(Condition);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_Search:
                // The assignment stores the new text in the field, so later reloads from onResume
                // repeat the same search. The text is not trimmed.
                loadData(Condition = mInputSearch.getText().toString());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The threshold of 1 leaves the last pending refresh for MyStudentClassActivity, which
        // reloads at any value above 0.
        if (MyStudentClassActivity.needRefresh > 1) {
            loadData(Condition);
            MyStudentClassActivity.needRefresh--;
        }
    }

    /**
     * The parameter shadows the field; callers pass either the field or the freshly assigned
     * value.
     */
    private void loadData(String Condition) {
        JSONObject object = new JSONObject();
        try {
            object.put("StuType", StudentType);
            object.put("Condition", Condition);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mAdapter.loadData(object, (short) 5447);
    }

    @Override
    protected void setTitleFunc() {
        setTitle("我的学员");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int id, View v, Event event) {
        switch (id) {
            case 0:
                finish();
                break;
            default:
                break;
        }
    }
}
