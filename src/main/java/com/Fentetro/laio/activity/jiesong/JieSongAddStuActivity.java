/*
 * Shows a searchable, pull-to-refresh list of the teacher's students and lets the user add one of
 * them to the pickup list. initView binds the adapter and calls loadData, which sends a JSON query
 * with StuType 0 and the current search text through the adapter under request id 5447. The
 * adapter's doReslut drops students without a StuUUID before appending the rest. Tapping a row's
 * txtVisit posts that student's name, phone and UUID. On reply code 1 it returns RESULT_OK with
 * result_key 1 and closes, which JieSongStuInMapActivity uses to reload its markers.
 */
package com.fentetro.laio.activity.jiesong;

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
import com.fentetro.laio.data.index.MyStudentClassListData;
import com.fentetro.laio.data.index.MyStudentClassListInfoData;
import com.fentetro.laio.tcp.IResponseListener;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.widget.CustomPullRefreshListView;
import com.fentetro.laio.widget.pulltorefresh.PullToRefreshBase;
import com.fentetro.laio.widget.pulltorefresh.PullToRefreshListView;
import com.fentetro.sdk.utils.Loading;
import com.fentetro.sdk.widget.base.Event;

public class JieSongAddStuActivity extends BaseTeaActivity implements
        IResponseListener
{
    /**
     * Owns the list contents and the network load; it must exist before loadData runs, since
     * loadData goes through it.
     */
    MyStudentClassListAdapter mListAdapter;
    CustomPullRefreshListView mPullListView;
    LinearLayout mLLempty;

    ImageButton ibtn_Search;
    EditText edt_Search;

    /**
     * Layout setup and the first load both happen here, so the list starts fetching as soon as the
     * screen is created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState, boolean savedInstanceStateisNull)
    {
        super.onCreate(savedInstanceState, savedInstanceStateisNull);
        initView();
    }

    JieSongStuList mJSlist = null;

    private void initView()
    {
        this.setContentView(R.layout.activity_jiesong_add_list);

        ibtn_Search = (ImageButton) findViewById(R.id.ibtn_Search);
        edt_Search = (EditText) findViewById(R.id.edt_Search);
        mPullListView = (CustomPullRefreshListView) findViewById(R.id.pull_listView);
        mLLempty = (LinearLayout) findViewById(R.id.llay_empty);

        mListAdapter = new MyStudentClassListAdapter(this, mPullListView);

        mPullListView.setAdapter(mListAdapter);
        mPullListView.setPullToRefreshOverScrollEnabled(false);
        // Allows pulling at both the top and bottom edges; what each pull does is left to the
        // adapter.
        mPullListView.setMode(PullToRefreshBase.Mode.BOTH);
        searchEt = (EditText) findViewById(R.id.edt_Search);
        searchBtn = (ImageButton) findViewById(R.id.ibtn_Search);
        // A search copies the current text into Condition and reloads, so an empty box sends the
        // same empty condition as the first load.
        searchBtn.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v) {
                Condition = searchEt.getText().toString();
                loadData();
            }
        });

        loadData();
    }
    ImageButton searchBtn;
    EditText searchEt;

    /**
     * Search text sent with every load; it starts empty, so the first request is unfiltered by the
     * client.
     */
    String Condition = "";

    private void loadData()
    {
        // For example, after searching "abc" the payload carries StuType 0 and Condition "abc".
        JSONObject object = new JSONObject();
        object.put("StuType", 0);
        object.put("Condition", Condition);
            mListAdapter.loadData(object.toJSONString(),
                (short) 5447);
    }

    @Override
    protected void setTitleFunc()
    {
        setTitle("我的学员");
    }

    @Override
    protected void setActionBarButtonFunc()
    {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int resId, View view, Event event)
    {
        // Only resId 0 closes the screen; any other id is ignored.
        if (resId == 0)
        {
            this.finish();
        }
    }

    /**
     * 适配器
     */
    private class MyStudentClassListAdapter extends AbsPullListViewAdapter<MyStudentClassListInfoData, MyStudentClassListAdapter.ViewHolder>
    {
        MyStudentClassListAdapter(Context context, PullToRefreshListView listView)
        {
            super(context, listView);
        }

        @Override
        public View createItemView()
        {
            return mInflater.inflate(R.layout.activity_jiesong_add_list_item, null);
        }

        @Override
        public ViewHolder setItemHolder(View view)
        {
            // Caches the three row views so binding does not look them up again.
            ViewHolder holder = new ViewHolder();
            holder.txtName = (TextView) view.findViewById(R.id.txtName);
            holder.txtPhone = (TextView) view.findViewById(R.id.txtPhone);
            holder.txtVisit =(TextView) view.findViewById(R.id.txtVisit);
            return holder;
        }

        @Override
        public void setItemViewContent(final ViewHolder holder, final MyStudentClassListInfoData data, int position)
        {
            // Name is shown when present, with NickName as the fallback. If both are empty,
            // txtName is cleared.
            if (!TextUtils.isEmpty(data.Name))
            {
                holder.txtName.setText(data.Name);
            } else
            {
                if (!TextUtils.isEmpty(data.NickName))
                {
                    holder.txtName.setText(data.NickName);
                } else
                {
                    holder.txtName.setText("");
                }
            }
            holder.txtPhone.setText(data.Phone);
            // The listener is rebuilt on every bind so it captures this row's data, not data from
            // an earlier use of a recycled view.
            holder.txtVisit.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    // The loading indicator is closed in the 10289 reply branch and in
                    // messageBackFailed.
                    Loading.show(mContext);
                    JieSongAddStu.JieSongAddStuSend tempSend = new JieSongAddStu.JieSongAddStuSend();
                    // Only Name is sent as the buyer name, even when the row shows NickName.
                    tempSend.setBuyerName(data.Name);
                    tempSend.setBuyerTel(data.Phone);
                    tempSend.setBuyerUUID(data.StuUUID);
                    JieSongAddStu.PostData(tempSend, new IResponseListener()
                    {
                        @Override
                        public void messageBack(int sign_Id, String json)
                        {
                            // Replies with any other id are ignored here.
                            if (sign_Id == 10289)
                            {
                                Loading.close();
                                JieSongAddStu.JieSongAddStuBack tempBack = JSON.parseObject(json, JieSongAddStu.JieSongAddStuBack.class);
                                Toast.makeText(JieSongAddStuActivity.this,
                                        tempBack.getContent(),
                                        Toast.LENGTH_LONG).show();

                                // Any code other than 1 only shows the server's message and leaves
                                // the screen open.
                                if (tempBack.getCode() == 1)
                                {
                                    Intent intent = new Intent();
                                    // result_key 1 is the value the map screen checks before
                                    // reloading its student list.
                                    intent.putExtra("result_key", 1);
                                    setResult(RESULT_OK, intent);
                                    JieSongAddStuActivity.this.finish();
                                }
                            }
                        }

                        @Override
                        public void messageBackFailed(int sign_Id, String message)
                        {
                            Loading.close();
                            Toast.makeText(JieSongAddStuActivity.this,
                                    message,
                                    Toast.LENGTH_LONG).show();
                        }

                        // Progress updates need no handling for this request.
                        @Override
                        public void messageBack(int getbagid, int send_Id, int progress)
                        {

                        }
                    });
                }
            });
        }

        @Override
        public void doReslut(int getbagId, String json)
        {
            MyStudentClassListData data = JSON.parseObject(json, MyStudentClassListData.class);
            // 移除没有StuUUID的学员
            for (int i = 0; i < data.info.size(); ) {
                MyStudentClassListInfoData info = data.info.get(i);
                if (!(info.StuUUID == null || info.StuUUID.length() == 0)) {
                    i++;
                    continue;
                }
                data.info.remove(info);
            }
            // data.more is handed to the adapter together with the filtered rows.
            addListData(data.info, data.more);

        }



        class ViewHolder
        {
            TextView txtName;
            TextView txtPhone;
            TextView txtVisit;
        }
    }

}
