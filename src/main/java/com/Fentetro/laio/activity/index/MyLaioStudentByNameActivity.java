/*
 * Shows a paged detail list for one student record, which arrives as a serialized extra; the
 * adapter fetches and renders the rows. onCreate reads the record before initView, because
 * initView hands its name and phone to the adapter and then sends the first request. The search
 * button sends the same request again.
 */
package com.fentetro.laio.activity.index;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.adapter.MyLaioStudentByNameAdapter;
import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.index.StudentListData;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.widget.CustomPullRefreshListView;
import com.fentetro.laio.widget.Widget_Button;
import com.fentetro.sdk.widget.base.Event;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的来嘿学员
 */
@Deprecated
public class MyLaioStudentByNameActivity extends BaseTeaActivity implements View.OnClickListener {

    private CustomPullRefreshListView mListView;
    private StudentListData mStudentListData;
    MyLaioStudentByNameAdapter mAdapter;
    private EditText mEdtSearchStu;
    private Widget_Button mWBtnSearch;

    private String Content = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_laio_student);
        // This extra under "param_key" must be set: initView and CMD_getData read its fields with
        // no null check.
        mStudentListData = (StudentListData) getIntent().getSerializableExtra("param_key");
        initView();
    }

    public void initView() {
        mEdtSearchStu = findViewById(R.id.edt_Search_Stu);
        mWBtnSearch = findViewById(R.id.wbtn_Search);
        mListView = findViewById(R.id.pull_listView);
        mWBtnSearch.setOnClickListener(this);

        mAdapter = new MyLaioStudentByNameAdapter(this, mListView);
        // The adapter gets the record's name and phone before the first loadData call is made
        // below.
        mAdapter.sendNamePhone(mStudentListData.Name, mStudentListData.Phone);

        CMD_getData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wbtn_Search:
                CMD_getData();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the request from the record's IDCardNum, always asking for page 1 with a page size of
     * 5. The adapter then sends it under CMD_GET_STU_LIST_DETAIL and handles the reply itself.
     */
    public void CMD_getData() {
        Content = mEdtSearchStu.getText().toString().trim();
        JSONObject object = new JSONObject();
        try {
            object.put("IDCardNum", mStudentListData.IDCardNum);
            object.put("Page", 1);
            object.put("PageNum", 5);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mAdapter.loadData(object, CommandCode.CMD_GET_STU_LIST_DETAIL);
    }


    @Override
    protected void setTitleFunc() {
        setTitle("博软学员");

    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
        
    }

    @Override
    protected void actionBarButtonCallBack(int id, View v, Event event) {
        // Id 0 is the left back button added in setActionBarButtonFunc, so only that button closes
        // the screen.
        if (id == 0) {
            finish();
        }
    }
}
