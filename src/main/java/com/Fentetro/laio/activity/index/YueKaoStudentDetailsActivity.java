/*
 * Lists the students booked for one subject, ground and test date, with paging and a name or ID
 * search. The TestSub, Ground, TestDate and condition extras become filters on
 * YueKaoStudentDetailsData. CMD_YKCXXYMX_GETLIST sends either a first-page request, which first
 * clears the rows, or a next-page request. Replies are appended to mData.infoList through getData,
 * and MyAdapter reads that list. The last row offers a "more" link while more pages remain, and
 * tapping a row opens FriendsDetailActivity with the student's ids.
 */
package com.fentetro.laio.activity.index;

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
import com.fentetro.laio.data.index.YueKaoStudentDetailsData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.views.friend.FriendsDetailActivity;
import com.fentetro.laio.widget.Widget_Button;
import com.fentetro.laio.widget.Widget_Link;
import com.fentetro.sdk.widget.base.Event;

import org.json.JSONException;
import org.json.JSONObject;

public class YueKaoStudentDetailsActivity extends BaseTeaActivity implements View.OnClickListener {
    private EditText edtcondition;
    private Widget_Button search;
    private ListView listView;
    private YueKaoStudentDetailsData mData;
    private MyAdapter adapter;
    private int TestSub;
    private String Ground;
    private String TestDate;
    private String condition = "";

    @Override
    public void messageBack(int cmdId, String jsonStr) {

        switch (cmdId) {
            case CommandCode.CMD_YKCXXYMX_GETLIST:
                getData(jsonStr);
                break;
            default:
                super.messageBack(cmdId, jsonStr);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yue_kao_student_details);
        Intent intent = getIntent();
        TestSub = intent.getIntExtra("TestSub", 0);
        Ground = intent.getStringExtra("Ground");
        TestDate = intent.getStringExtra("TestDate");

        condition = intent.getStringExtra("condition");
        // The title joins ground and date with a dash; for example, "A" and "B" give "A-B".
        setTitle(Ground+"-"+TestDate);

        initUI();
        if(!condition.equalsIgnoreCase("")){
            edtcondition.setText(condition);
        }

        mData = new YueKaoStudentDetailsData();
        // The first request is sent before the adapter exists, which is why CMD_YKCXXYMX_GETLIST
        // checks it for null before refreshing.
        CMD_YKCXXYMX_GETLIST(false);
        adapter = new MyAdapter();
        listView.setAdapter(adapter);
    }

    private void initUI() {
        edtcondition = (EditText) findViewById(R.id.bkxtjdq_edtCondition);
        edtcondition.setHint("输入姓名查询或证件号");
        search = (Widget_Button) findViewById(R.id.bkxtjdq__btnSearch);
        listView = (ListView) findViewById(R.id.bkxtjdq_listView);
        search.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bkxtjdq__btnSearch) {
            condition = edtcondition.getText().toString();
            if (condition == null || condition.equals("")) {
                showPrompt("提示", "输入姓名查询或证件号");
                return;
            }
            // A search restarts at the first page with the new condition instead of fetching the
            // next page.
            CMD_YKCXXYMX_GETLIST(false);
        }
    }

    private void getData(String jsonStr) {
        closeWaitDialog();
        // An empty reply only closes the dialog and leaves the rows as they are.
        if(jsonStr == null || jsonStr.equals("")) return;
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            // Appends to the existing rows, so pages accumulate. First-page requests clear
            // infoList beforehand, so a new search does not mix with the old rows.
            mData.addDataInfoList(jsonObj);
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * With next set to true, the body comes from mData's own paging state. Otherwise all filters
     * are written, a first-page body is built and the current rows are dropped.
     */
    private void CMD_YKCXXYMX_GETLIST(boolean next) {

        String sendDate = null;
        try {
            if (next) {
                sendDate = mData.getNextDataInfoList();
            } else {
                mData.setTestSub(TestSub);
                mData.setGround(Ground);
                mData.setTestDate(TestDate);
                mData.setCondition(condition);
                sendDate = mData.getDataInfoList();
                // Cleared only after the body has been built, so the incoming first page is not
                // appended to the rows of the previous query.
                mData.infoList.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (sendDate == null)
            return;
        showWaitDialog();
        // Logs the outgoing body through the base class logger before sending.
        mylog.e("send JSON：" + sendDate);
        DataLoadTask.getInstance().loadData(CommandCode.CMD_YKCXXYMX_GETLIST, sendDate, this);
    }


    @Override
    protected void setTitleFunc() {
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());

    }

    @Override
    protected void actionBarButtonCallBack(int id, View v, Event e) {
        switch (id) {
            case 0:// 返回
                // 0 is the value of RESULT_CANCELED.
                setResult(0);
                finish();
                break;
        }
    }

    /**
     * Maps subjects 1 to 4 to their names. Any other value gives an empty string.
     */
    public String getKeMun(int type) {
        switch (type) {
            case 1:
                return "科目一";
            case 2:
                return "科目二";
            case 3:
                return "科目三";
            case 4:
                return "科目四";
        }
        return "";
    }

    class MyAdapter extends BaseAdapter {
        ViewHolder holder = null;

        @Override
        public int getCount() {
            // Reports zero rows until mData and its list exist.
            if (mData == null || mData.infoList == null) return 0;
            return mData.infoList.size();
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
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                holder = new ViewHolder();
                view = View.inflate(YueKaoStudentDetailsActivity.this, R.layout.activity_bao_kai_xue_ti_jian_dao_qi_item,
                        null);
                holder.myAdapter_linearLayout = (Widget_Button) view.findViewById(R.id.myaddapter_linearLayout);
                holder.myAdapter_layMore = (RelativeLayout) view.findViewById(R.id.myaddapter_layMore);
                holder.myAdapter_layLoading = (RelativeLayout) view.findViewById(R.id.myaddapter_layLoading);
                holder.myAdapter_btnMore = (Widget_Link) view.findViewById(R.id.myaddapter_btnMore);

                holder.name = (TextView) view.findViewById(R.id.name);
                holder.phoneNumber = (TextView) view.findViewById(R.id.phoneNumber);
                holder.time = (TextView) view.findViewById(R.id.time);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            final YueKaoStudentDetailsData.Info info = mData.infoList.get(position);
            String name = info.getName();
            // Long names are cut to five characters
            if (name.length() > 5) {
                holder.name.setText(name.substring(0, 5));
            } else {
                holder.name.setText(name);
            }

            holder.phoneNumber.setText(info.getPhone());
            holder.time.setText(info.getDanwei());
            holder.myAdapter_linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(YueKaoStudentDetailsActivity.this, FriendsDetailActivity.class);
                    intent.putExtra("id", info.getId());
                    intent.putExtra("stuDPId", info.getStudentId());
                    startActivity(intent);
                }
            });
            // Only the last row shows the "more" link, and only while mData reports more pages.
            // For example, with 20 rows and more pages available, the row at position 19 shows it.
            if (position == mData.infoList.size() - 1 && mData.isMore()) {
                holder.myAdapter_layLoading.setVisibility(View.GONE);
                holder.myAdapter_layMore.setVisibility(View.VISIBLE);
                // The shared holder field is reassigned on every getView. Copying it here makes
                // the click toggle this row's areas rather than those of whichever row was bound
                // last.
                final ViewHolder rowHolder = holder;
                holder.myAdapter_btnMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Shows the loading area until the next page arrives. After the append the
                        // adapter rebinds, this row is no longer last, and both areas hide.
                        rowHolder.myAdapter_layLoading.setVisibility(View.VISIBLE);
                        rowHolder.myAdapter_layMore.setVisibility(View.GONE);
                        CMD_YKCXXYMX_GETLIST(true);
                    }
                });
            } else {
                // Both areas are reset for every other row, because a recycled view may still
                // carry the visibility it had as the previous last row.
                holder.myAdapter_layLoading.setVisibility(View.GONE);
                holder.myAdapter_layMore.setVisibility(View.GONE);
            }
            return view;
        }
    }

    /**
     * Caches the row's child views in the view tag; load-more and loading are switched per row in
     * getView.
     */
    class ViewHolder {
        TextView name; // 学员姓名
        TextView phoneNumber;
        TextView time;
        Widget_Link myAdapter_btnMore;
        RelativeLayout myAdapter_layMore;
        RelativeLayout myAdapter_layLoading;
        Widget_Button myAdapter_linearLayout;
    }
}
