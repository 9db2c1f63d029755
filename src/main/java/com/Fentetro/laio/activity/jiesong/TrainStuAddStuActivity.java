/*
 * Lists the coach's students in a searchable pull-to-refresh list and adds a chosen student to
 * pick-up by hand. loadData builds a JSON query from the fixed StuType 0 and the current Condition
 * text, then hands it to the AbsPullListViewAdapter with request code 5447. The adapter's doReslut
 * parses each reply, drops entries without a StuUUID and appends the rest. Tapping a row's button
 * sends an add request; on code 1 the activity returns result_key 1 with RESULT_OK and closes.
 */
package com.fentetro.laio.activity.jiesong;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.adapter.AbsPullListViewAdapter;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.JieSong.JieSongAddStu;
import com.fentetro.laio.data.JieSong.JieSongStuList;
import com.fentetro.laio.data.JieSong.TrainOperation;
import com.fentetro.laio.data.index.MyStudentClassListData;
import com.fentetro.laio.data.index.MyStudentClassListInfoData;
import com.fentetro.laio.tcp.IResponseListener;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.widget.CustomPullRefreshListView;
import com.fentetro.laio.widget.pulltorefresh.PullToRefreshBase;
import com.fentetro.laio.widget.pulltorefresh.PullToRefreshListView;
import com.fentetro.sdk.utils.Loading;
import com.fentetro.sdk.widget.base.Event;

/**
 * 查看学员
 */
public class TrainStuAddStuActivity extends BaseTeaActivity implements IResponseListener {
    EditText edt_Search;

    ImageButton ibtn_Search;

    CustomPullRefreshListView mPullListView;
    LinearLayout mLLempty;
    MyStudentClassListAdapter mListAdapter;
    EditText searchEt;
    ImageButton searchBtn;

    JieSongStuList mJSlist = null;
    /**
     * Search text sent with every query. It starts empty, so the first load sends no filter text,
     * and it changes only when the search button is pressed.
     */
    String Condition = "";

    @Override
    protected void onCreate(Bundle savedInstanceState, boolean isSubActivity) {
        super.onCreate(savedInstanceState, isSubActivity);
        initView();
        loadData();
    }

    private void initView() {
        setContentView(R.layout.activity_jiesong_add_list);
        ibtn_Search = (ImageButton) findViewById(R.id.ibtn_Search);
        edt_Search = (EditText) findViewById(R.id.edt_Search);

        mPullListView = (CustomPullRefreshListView) findViewById(R.id.pull_listView);
        mLLempty = (LinearLayout) findViewById(R.id.llay_empty);

        mListAdapter = new MyStudentClassListAdapter(this, mPullListView);
        mPullListView.setAdapter(mListAdapter);
        mPullListView.setPullToRefreshOverScrollEnabled(false);
        // Both pull-down and pull-up are enabled, unlike the pick-up list, which only pulls from
        // the top.
        mPullListView.setMode(PullToRefreshBase.Mode.BOTH);
        searchEt = (EditText) findViewById(R.id.edt_Search);
        searchBtn = (ImageButton) findViewById(R.id.ibtn_Search);
        searchBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The search takes whatever is in the box; an empty box sends an empty Condition,
                // the same as the first load.
                Condition = searchEt.getText().toString();
                loadData();
            }
        });

    }

    private void loadData() {
        JSONObject object = new JSONObject();
        object.put("StuType", 0);
        object.put("Condition", Condition);
        // The query is sent through the adapter with request code 5447.
        mListAdapter.loadData(object.toJSONString(), (short) 5447);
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
    protected void actionBarButtonCallBack(int id, View v, Event e) {
        if (id == 0) {
            finish();
        }
    }

    private class MyStudentClassListAdapter extends
            AbsPullListViewAdapter<MyStudentClassListInfoData, MyStudentClassListAdapter.ViewHolder> {
        MyStudentClassListAdapter(Context context, PullToRefreshListView listView) {
            super(context, listView);
        }

        @Override
        public View createItemView() {
            return mInflater.inflate(R.layout.activity_trainstu_add_list_item, null);
        }

        @Override
        public ViewHolder setItemHolder(View convertView) {
            ViewHolder holder = new ViewHolder();
            holder.txtName = (TextView) convertView.findViewById(R.id.txtName);
            holder.txtPhone = (TextView) convertView.findViewById(R.id.txtPhone);
            holder.txtVisit = (TextView) convertView.findViewById(R.id.txtVisit);
            return holder;
        }

        @Override
        public void setItemViewContent(ViewHolder holder, MyStudentClassListInfoData data, int position) {
            // Show the name, falling back to the nickname
            if (!TextUtils.isEmpty(data.Name)) {
                holder.txtName.setText(data.Name);
            } else if (!TextUtils.isEmpty(data.NickName)) {
                holder.txtName.setText(data.NickName);
            } else {
                // When both are empty, the empty or null Name is set, leaving the name blank.
                holder.txtName.setText(data.Name);
            }
            holder.txtPhone.setText(data.Phone);
            holder.txtVisit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Loading.show(mContext);
                    TrainOperation.TrainStuAddStuByHand stuAddStuByHand = new TrainOperation.TrainStuAddStuByHand();
                    // The student's Name is sent even when the row showed the nickname.
                    stuAddStuByHand.setBuyerName(data.Name);
                    stuAddStuByHand.setBuyerTel(data.Phone);
                    stuAddStuByHand.setBuyerUUID(data.StuUUID);
                    // Test subject id is fixed at 2 for every add.
                    stuAddStuByHand.setTestSubId(2);
                    TrainOperation.LoadTrainStuAddStuByHand(stuAddStuByHand, new IResponseListener() {

                        @Override
                        public void messageBackFailed(int what, String json) {
                            Loading.close();
                            // Failure shows a fixed message instead of the server text.
                            Toast.makeText(TrainStuAddStuActivity.this, "添加失败", Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void messageBack(int what, String json) {
                            // Only replies tagged 10297 are handled.
                            if (what == 10297) {
                                Loading.close();
                                JieSongAddStu.JieSongAddStuBack back =
                                        JSON.parseObject(json, JieSongAddStu.JieSongAddStuBack.class);
                                Toast.makeText(TrainStuAddStuActivity.this, back.getContent(), Toast.LENGTH_LONG)
                                        .show();
                                // Code 1 hands result_key 1 back to the caller;
                                // JieSongStuListActivity's onActivityResult treats that value as a
                                // signal to reload.
                                if (back.getCode() == 1) {
                                    Intent intent = new Intent();
                                    intent.putExtra("result_key", 1);
                                    setResult(Activity.RESULT_OK, intent);
                                    finish();
                                }
                            }

                        }

                        @Override
                        public void messageBack(int what, int arg1, int arg2) {

                        }
                    });
                }
            });
        }

        @Override
        public void doReslut(int what, String json) {
            MyStudentClassListData data = JSON.parseObject(json, MyStudentClassListData.class);
            // The index advances only when an entry is kept, because remove shifts the following
            // entries left. For [A, blank, B], index 1 is checked twice, first finding the blank
            // entry and then B.
            for (int i = 0; i < data.info.size(); ) {
                MyStudentClassListInfoData info = data.info.get(i);
                if (info.StuUUID == null || info.StuUUID.length() == 0) {
                    data.info.remove(info);
                } else {
                    i++;
                }
            }

            // Only entries with a StuUUID are appended, the id the add button sends as the buyer
            // UUID; data.more is passed through to the adapter.
            addListData(data.info, data.more);
        }

        class ViewHolder {
            TextView txtName;
            TextView txtPhone;
            TextView txtVisit;
        }

    }

}
