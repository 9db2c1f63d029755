/*
 * Lists students for refund applications, filtered by exam stage and refund status. initStatus
 * fills the two option lists, which initView needs for the header texts, so it must run first.
 * Tapping either header opens a popup of that header's options. A choice updates the header text
 * and the Stage or Status field, and CMD_getData then reloads the list through the adapter with
 * both values. When a started screen returns with request code 10, the adapter refreshes.
 */
package com.fentetro.laio.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.adapter.RebateStuListAdapter;
import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.dialog.ListPopWindows;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.widget.CustomPullRefreshListView;
import com.fentetro.sdk.widget.base.Event;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * 申请返款
 */
public class RebateStuListActivity extends BaseTeaActivity implements View.OnClickListener {
    /**
     * Request code that onActivityResult answers by refreshing the list.
     */
    public static final int Request_Code_Apply_Bebate = 10;
    private LinearLayout mLLayout_One, mLLayout_Two;
    private TextView mTxtTitleOne, mTxtTitleTwo, txtTitle;

    private List<String> mRebateStep;
    private List<String> mRebateStatus;

    private CustomPullRefreshListView mListView;
    private RebateStuListAdapter mAdapter;


    /**
     * The defaults match the first entry of each option list: Stage 1 is "科目一" and Status 0 is
     * "全部类型".
     */
    public int Stage = 1;
    public int Status = 0;

    @Override
    protected void setTitleFunc() {
        setTitle("申请返款");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int buttonId, View v, Event event) {
        switch (buttonId) {
            case 0:
                setResult(RESULT_CANCELED);
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rebate_stu_list);
        initStatus();
        initView();
    }

    public void initView() {
        mLLayout_One = (LinearLayout) findViewById(R.id.llayout_One);
        mLLayout_Two = (LinearLayout) findViewById(R.id.llayout_Two);
        mTxtTitleOne = (TextView) findViewById(R.id.txtTitleOne);
        mTxtTitleTwo = (TextView) findViewById(R.id.txtTitleTwo);

        mLLayout_One.setOnClickListener(this);
        mLLayout_Two.setOnClickListener(this);
        // The tags tell showSelectStatusPopWindow which option list to show: 0 for stages, 1 for
        // statuses.
        mLLayout_One.setTag(0);
        mLLayout_Two.setTag(1);

        mTxtTitleOne.setText(mRebateStep.get(0));
        mTxtTitleTwo.setText(mRebateStatus.get(0));

        mListView = (CustomPullRefreshListView) findViewById(R.id.pull_listView);
        mAdapter = new RebateStuListAdapter(this, mListView);
        CMD_getData();
    }

    public void initStatus() {
        mRebateStep = Arrays.asList(new String[]{"科目一", "科目二", "科目三"});
        mRebateStatus = Arrays.asList(new String[]{"全部类型", "可申请返款", "返款申请中", "已返款"});
    }

    public void CMD_getData() {
        JSONObject json = new JSONObject();
        try {
            json.put("Stage", Stage);
            json.put("Status", Status);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sends both filters together. For example, choosing the third stage and the second status
        // sends Stage 3 and Status 1.
        mAdapter.loadData(json, CommandCode.CMD_ORDER_MONEY_BACK_STU_LIST);
    }

    public void showSelectStatusPopWindow(View view) {
        ListPopWindows popWindows = new ListPopWindows(this);
        // The tag is read once and captured as final, so the click callback knows which header
        // opened the popup.
        final int index = (int) view.getTag();
        if (index == 0) {
            popWindows.setList(mRebateStep);
        } else if (index == 1) {
            popWindows.setList(mRebateStatus);
        }
        popWindows.setItemCallBack(new ListPopWindows.ItemClickCallback() {

            @Override
            public void onItemClickCallback(PopupWindow pw, AdapterView<?> parent,
                                            View v, int position, long id) {
                if (index == 0) {
                    mTxtTitleOne.setText(mRebateStep.get(position));

                    // Stage numbers start at 1 while popup positions start at 0, so position 2
                    // gives Stage 3. The three cases cover the three stage entries.
                    switch (position) {
                        case 0:
                            Stage = 1;
                            break;
                        case 1:
                            Stage = 2;
                            break;
                        case 2:
                            Stage = 3;
                            break;
                    }
                } else {
                    mTxtTitleTwo.setText(mRebateStatus.get(position));
                    // Status uses the position as it is, so "返款申请中" at position 2 sends Status 2.
                    Status = position;
                }
                // The list is reloaded on every choice, even when the same option is picked again.
                pw.dismiss();
                CMD_getData();
            }
        });
        popWindows.showPopWindows(view);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llayout_One:
                showSelectStatusPopWindow(mLLayout_One);
                break;
            case R.id.llayout_Two:
                showSelectStatusPopWindow(mLLayout_Two);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Refreshes whatever the result code, including a cancelled return.
            case Request_Code_Apply_Bebate:
                //从申请返款页返回后刷新列表
                mAdapter.doRefresh();
                break;
        }
    }

}
