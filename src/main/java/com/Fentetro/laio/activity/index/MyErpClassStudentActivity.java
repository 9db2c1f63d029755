/*
 * Shows the coach's student summary list and lets the user search or open one category. onCreate
 * wires the title, search field, button and list, then getStudentTotalList requests
 * CMD_COACH_GETSTUDENTTOTALLIST from DataLoadTask with this activity as the callback. The reply
 * arrives in messageBack, which parses it and fills the shared mAdapter. The search button and a
 * row tap both open MyErpStudentListActivity, but they set different extras.
 */
package com.fentetro.laio.activity.index;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fentetro.laio.activity.BaseActivity;
import com.fentetro.laio.adapter.MyErpStudentAdapter;
import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.data.index.MyErpClassStudentData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.widget.Widget_Button;
import com.fentetro.laio.widget.Widget_Input;

import java.util.List;

import org.json.JSONObject;

/**
 * 我的-驾校erp-班级学员界面
 *
 */
public class MyErpClassStudentActivity extends BaseActivity {

    private ListView listStudent;
    private MyErpStudentAdapter mAdapter;
    private Widget_Input mystudentclass_edtKey;
    private Widget_Button mystudentclass_btnSearch;

    /**
     * One listener serves the search field, the search button and the title back button, and it
     * picks the action by view id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.mystudentclass_edtkey:
                    // Tapping the field only switches its text color to black.
                    mystudentclass_edtKey.setTextColor(Color.BLACK);
                    break;
                case R.id.mystudentclass_btnSearch:
                    String Condition = mystudentclass_edtKey.getText().toString();
                    // The literal "搜索学员" counts as no search term, ignoring case, and the button
                    // then does nothing. Any other text, including empty text, is passed on as the
                    // Condition extra.
                    if (!Condition.equalsIgnoreCase("搜索学员")) {
                        Intent intent = new Intent(MyErpClassStudentActivity.this,
                                MyErpStudentListActivity.class);
                        intent.putExtra("Condition", Condition);
                        startActivity(intent);
                    }
                    break;
                case R.id.title_back:
                    finish();
                    break;
            }
        }
    };

    @Override
    public void messageBack(int type, String result) {
        super.messageBack(type, result);
        switch (type) {
            // Only the total-list reply is handled here; other command types reach only the base
            // class.
            case CommandCode.CMD_COACH_GETSTUDENTTOTALLIST:
                try {
                    JSONObject jsonObjs = new JSONObject(result);
                    // If parsing throws, the exception is only printed and the adapter keeps its
                    // previous list.
                    List<MyErpClassStudentData.Info> infoList = MyErpClassStudentData.initDataList(jsonObjs);
                    mAdapter.setList(infoList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_erp_class_student);
        // title
        findViewById(R.id.title_back).setOnClickListener(onClickListener);
        ((TextView) findViewById(R.id.title)).setText("我的学员");

        listStudent = (ListView) findViewById(R.id.list_Student);
        mystudentclass_edtKey = (Widget_Input) findViewById(R.id.mystudentclass_edtkey);
        mystudentclass_btnSearch = (Widget_Button) findViewById(R.id.mystudentclass_btnSearch);
        mystudentclass_btnSearch.setOnClickListener(onClickListener);
        mystudentclass_edtKey.setOnClickListener(onClickListener);

        mAdapter = new MyErpStudentAdapter(MyErpClassStudentActivity.this);
        listStudent.setAdapter(mAdapter);
        listStudent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(MyErpClassStudentActivity.this,
                        MyErpStudentListActivity.class);
                // A row tap lists the students of that row's StudentType with an empty Condition,
                // so the next screen filters by type alone.
                intent.putExtra("StudentType", mAdapter.getItem(position).getStudentType());
                intent.putExtra("Condition", "");
                startActivity(intent);
            }
        });
        // This runs last so that mAdapter already exists when the reply reaches messageBack.
        getStudentTotalList();
    }

    private void getStudentTotalList() {
        // The wait dialog is shown before the request is sent; this class never hides it itself.
        showWaitDialog();
        DataLoadTask.getInstance().loadData(CommandCode.CMD_COACH_GETSTUDENTTOTALLIST, null, this);
    }
}
