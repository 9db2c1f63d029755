/*
 * A search screen for students' training hours. The activity requests the first page when it
 * opens, and again for each non-empty search, through DataLoadTask; results arrive in messageBack
 * and are merged into mData.infoList. MyAdapter renders that list directly. It shows a load-more
 * link on the last row while mData.isMore() holds, and opens TrainScheduleActivity with the
 * student's id and name when a row is tapped. The wait dialog is opened before each request and
 * closed in parseData.
 */
package com.fentetro.laio.activity.business;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.index.TrainXueShiQueryData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.widget.Widget_Button;
import com.fentetro.laio.widget.Widget_Link;
import com.fentetro.sdk.widget.base.Event;

import org.json.JSONException;
import org.json.JSONObject;

public class TrainXueShiQueryActivity extends BaseTeaActivity implements View.OnClickListener {

    private EditText edtcondition;
    private Widget_Button search;
    private ListView listView;
    private MyAdapter adapter;
    private TrainXueShiQueryData mData;
    /**
     * Search text sent as the condition. It starts empty, so the request made in onCreate runs
     * with an empty condition.
     */
    private String condition = "";

    /**
     * The list command goes to parseData; every other id is passed to the base class.
     */
    @Override
    public void messageBack(int messId, String data) {
        switch (messId) {
            case CommandCode.CMD_PXXSCX_GETLIST:
                parseData(data);
                break;
            default:
                super.messageBack(messId, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yue_kao_student_details);
        edtcondition = (EditText) findViewById(R.id.bkxtjdq_edtCondition);
        search = (Widget_Button) findViewById(R.id.bkxtjdq__btnSearch);
        listView = (ListView) findViewById(R.id.bkxtjdq_listView);
        mData = new TrainXueShiQueryData();
        search.setOnClickListener(this);
        // This first request is sent before the adapter exists, which is why CMD_PXXSCX_GETLIST
        // checks adapter for null.
        CMD_PXXSCX_GETLIST(false);
        adapter = new MyAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bkxtjdq__btnSearch:
                String input = edtcondition.getText().toString();
                // toString never yields null here, so the empty check is what stops a search. Text
                // made only of spaces passes.
                if (input == null || input.equals("")) {
                    showPrompt("提示", "请输入学员姓名或证件号");
                } else {
                    // A new search replaces the condition and asks for the first page, which
                    // clears earlier results.
                    condition = input;
                    CMD_PXXSCX_GETLIST(false);
                }
                break;
        }
    }

    /**
     * The dialog is closed before the null check, so a null response still hides it. For a first
     * page the list was already cleared when the request was sent; for a next page the parsed rows
     * join those already shown.
     */
    private void parseData(String data) {
        closeWaitDialog();
        if (data == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            mData.addDataInfoList(jsonObject);
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * isMore chooses between the next page, keeping current rows, and the first page. The
     * first-page request is built before infoList is cleared. The adapter is then notified so old
     * rows disappear while the request is pending.
     */
    private void CMD_PXXSCX_GETLIST(boolean isMore) {
        String json = null;
        mData.setCondition(condition);
        try {
            if (isMore) {
                json = mData.getNextDataInfoList();
            } else {
                json = mData.getDataInfoList();
                mData.infoList.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If building the request failed, the null is logged and no dialog or request is started.
        if (json == null) {
            mylog.e("send JSON：" + json);
            return;
        }
        showWaitDialog();
        DataLoadTask.getInstance().loadData(CommandCode.CMD_PXXSCX_GETLIST, json, this);
    }

    @Override
    protected void setTitleFunc() {
        setTitle("学时查询");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }


    @Override
    protected void actionBarButtonCallBack(int serial, View view, Event event) {
        switch (serial) {
            case 0:
                finish();
                break;
        }
    }

    class MyAdapter extends BaseAdapter {
        /**
         * Holder of the row most recently bound. It changes on every getView call, so listeners
         * must capture their own copy.
         */
        ViewHolder holder = null;

        @Override
        public int getCount() {
            // Reads mData.infoList directly; 0 if either reference is missing.
            if (mData != null && mData.infoList != null) {
                return mData.infoList.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row inflates its views once and caches them in the tag; a recycled row reuses
            // the cached holder.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(TrainXueShiQueryActivity.this, R.layout.activity_bao_kai_xue_ti_jian_dao_qi_item, null);
                holder.myAdapter_linearLayout = (Widget_Button) convertView.findViewById(R.id.myaddapter_linearLayout);
                holder.myAdapter_layMore = (RelativeLayout) convertView.findViewById(R.id.myaddapter_layMore);//加载更多的布局
                holder.myAdapter_layLoading = (RelativeLayout) convertView.findViewById(R.id.myaddapter_layLoading);//加载动画
                holder.myAdapter_btnMore = (Widget_Link) convertView.findViewById(R.id.myaddapter_btnMore);//加载更多按钮
                holder.name = (TextView) convertView.findViewById(R.id.name);//姓名
                holder.phoneNumber = (TextView) convertView.findViewById(R.id.phoneNumber);//手机号
                holder.time = (TextView) convertView.findViewById(R.id.time);//学时
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final TrainXueShiQueryData.Info info = mData.infoList.get(position);
            String nameStr = info.getName();
            // Names longer than five characters are cut to the first five, so a seven-character
            // name shows only its first five.
            if (nameStr.length() > 5) {
                holder.name.setText(nameStr.substring(0, 5));
            } else {
                holder.name.setText(nameStr);
            }
            holder.phoneNumber.setText(info.getPhone());
            holder.time.setText(info.getReachMarkInfo());
            // Set on every bind so a recycled row opens the student it now shows, not the one it
            // showed before.
            holder.myAdapter_linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(TrainXueShiQueryActivity.this, TrainScheduleActivity.class);
                    intent.putExtra("StudentId", info.getStudentId());
                    intent.putExtra("Name", info.getName());
                    startActivity(intent);
                }
            });
            // Only the final row, and only while more pages exist, shows the load-more link: with
            // 20 rows, position 19. Every other row hides both layouts, clearing state left by
            // recycling.
            if (position == mData.infoList.size() - 1 && mData.isMore()) {
                holder.myAdapter_layLoading.setVisibility(View.GONE);//加载动画
                holder.myAdapter_layMore.setVisibility(View.VISIBLE);//加载更多的布局
                // Final copy of this row's holder for the click listener, because the shared
                // holder field will point at another row by the time of the click.
                final ViewHolder rowHolder = holder;
                holder.myAdapter_btnMore.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Swaps the link for the loading animation and asks for the next page. The
                        // reply goes through parseData, whose notify rebinds the rows.
                        rowHolder.myAdapter_layLoading.setVisibility(View.VISIBLE);//加载动画
                        rowHolder.myAdapter_layMore.setVisibility(View.GONE);//加载更多的布局
                        //---加载更多-----
                        CMD_PXXSCX_GETLIST(true);
                    }
                });
            } else {
                holder.myAdapter_layLoading.setVisibility(View.GONE);//加载动画
                holder.myAdapter_layMore.setVisibility(View.GONE);//加载更多的布局
            }
            return convertView;
        }


    }

    /**
     * 缓存实体类
     */
    class ViewHolder {
        /**
         * Clickable area of the row, which opens the student's training schedule.
         */
        Widget_Button myAdapter_linearLayout;
        RelativeLayout myAdapter_layMore;//加载更多的布局
        RelativeLayout myAdapter_layLoading;//加载动画
        Widget_Link myAdapter_btnMore;//加载更多按钮
        TextView name, phoneNumber, time;
    }
}
