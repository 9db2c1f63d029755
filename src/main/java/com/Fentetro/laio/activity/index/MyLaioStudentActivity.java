/*
 * Searches students by a text query. During setup and on each search tap, the trimmed field text
 * is read and sent to the adapter as the "Content" field of a CMD_GET_STU_LIST load. The adapter
 * receives the pull-refresh list view in its constructor, and this class sets no adapter on the
 * list itself.
 */
package com.fentetro.laio.activity.index;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.adapter.MyLaioStudentAdapter;
import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.widget.CustomPullRefreshListView;
import com.fentetro.laio.widget.Widget_Button;
import com.fentetro.sdk.widget.base.Event;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class MyLaioStudentActivity extends BaseTeaActivity implements View.OnClickListener {

    private EditText mEdtSearchStu;
    private Widget_Button mWBtnSearch;
    private CustomPullRefreshListView mListView;

    MyLaioStudentAdapter mAdapter;
    /**
     * Holds the last query sent; it is reassigned on each load.
     */
    private String Content = ""; //搜索条件

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_laio_student);
        initView();
    }

    public void initView() {
        mEdtSearchStu = (EditText) findViewById(R.id.edt_Search_Stu);
        mWBtnSearch = (Widget_Button) findViewById(R.id.wbtn_Search);
        mListView = (CustomPullRefreshListView) findViewById(R.id.pull_listView);

        mWBtnSearch.setOnClickListener(this);

        mAdapter = new MyLaioStudentAdapter(this, mListView);

        // The first load runs during setup, with whatever the search field holds at that moment.
        CMD_getData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wbtn_Search:
                CMD_getData();
                break;
        }
    }

    public void CMD_getData() {
        // The text is trimmed, so a query of only spaces is sent as an empty string.
        Content = mEdtSearchStu.getText().toString().trim();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Content", Content);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The same command is used for the initial load and for every search; only the Content
        // value differs.
        mAdapter.loadData(jsonObject, CommandCode.CMD_GET_STU_LIST);

    }

    @Override
    protected void setTitleFunc() {
        setTitle("示例学员");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int identifier, View v, Event e) {
        if (identifier == 0) {
            // Result code 0 is RESULT_CANCELED.
            setResult(0);
            finish();
        }

    }
}
