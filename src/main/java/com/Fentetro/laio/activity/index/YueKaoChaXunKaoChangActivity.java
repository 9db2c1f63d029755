/*
 * Lists exam grounds and dates for one subject, identified by the TestSub extra, and lets the user
 * search them by name or ID number. onCreate sets the title from the subject, pre-fills the search
 * box from the "condition" extra and attaches MyAdapter, which reads listData. onStart sends
 * CMD_YKCXKCTJ_GETLIST with the current condition, and a non-empty search sends it again after
 * clearing the previous results. Replies pass through getData into listData. Tapping a row opens
 * YueKaoStudentDetailsActivity with the subject, ground, test date and condition.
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
import com.fentetro.laio.data.index.YueKaoChaXunKaoChangData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.widget.Widget_Button;
import com.fentetro.laio.widget.Widget_Link;
import com.fentetro.sdk.widget.base.Event;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class YueKaoChaXunKaoChangActivity extends BaseTeaActivity implements View.OnClickListener {
    private EditText edtcondition;
    private Widget_Button search;
    private ListView listView;
    private YueKaoChaXunKaoChangData mData;
    private MyAdapter adapter;
    /**
     * Replaced wholesale by each reply in getData. While it is null the adapter reports zero rows.
     */
    private List<YueKaoChaXunKaoChangData.Info> listData;
    /**
     * Defaults to 0 when the extra is missing, and getKeMu then gives an empty title.
     */
    private int TestSub;
    private String condition = "";

    @Override
    public void messageBack(int cmdId, String jsonStr) {

        switch (cmdId) {
            case CommandCode.CMD_YKCXKCTJ_GETLIST:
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
        setContentView(R.layout.activity_yue_kao_cha_xun_kao_chang);
        Intent intent = getIntent();
        TestSub = intent.getIntExtra("TestSub", 0);

        // The title is chosen from the subject number; for example, 2 yields "科目二约考成功".
        setTitle(getKeMu(TestSub));

        initUI();
        condition = intent.getStringExtra("condition");
        // A condition carried over from the previous screen is shown in the box, so the first
        // request in onStart already filters by it.
        if (!condition.equalsIgnoreCase("")) {
            edtcondition.setText(condition);
        }

        // Because mData is created here, the null branch in CMD_YKCXKCTJ_GETLIST is skipped during
        // the normal lifecycle.
        mData = new YueKaoChaXunKaoChangData();
        adapter = new MyAdapter();
        listView.setAdapter(adapter);
    }

    private void initUI() {
        edtcondition = (EditText) findViewById(R.id.bkxtjdq_edtCondition);
        edtcondition.setHint("输入姓名查询或证件号");
        search = (Widget_Button) findViewById(R.id.bkxtjdq__btnSearch);
        listView = (ListView) findViewById(R.id.bkxtjdq_listView);
        findViewById(R.id.bkxtjdq_textview).setVisibility(View.GONE);
        search.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        // Sends the non-search form on every start, so the previous rows are not cleared first and
        // the current condition is resent.
        CMD_YKCXKCTJ_GETLIST(false);
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bkxtjdq__btnSearch) {
            condition = edtcondition.getText().toString();
            // An empty search is refused with a prompt. The request from onStart, however, may
            // still go out with an empty condition.
            if (condition == null || condition.equals("")) {
                showPrompt("提示", "请输入学员姓名或证件号");
                return;
            }
            CMD_YKCXKCTJ_GETLIST(true);
        }
    }

    private void getData(String jsonStr) {
        closeWaitDialog();
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            listData = YueKaoChaXunKaoChangData.initDataList(jsonObj);
            // On a parse failure listData keeps its previous rows.
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void CMD_YKCXKCTJ_GETLIST(boolean isSearch) {
        if (mData == null) {
            mData = new YueKaoChaXunKaoChangData();
        } else if (isSearch) {
            mData.InfoList.clear();
            adapter.notifyDataSetChanged();
        }
        // Subject and condition are written again before every request, so the body always
        // reflects the latest search text.
        mData.setTestSub(TestSub);
        mData.setCondition(condition);

        String sendDate = null;
        try {
            sendDate = mData.getYueKaoChaXunKaoChangData();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (sendDate == null)
            return;
        showWaitDialog();
        DataLoadTask.getInstance().loadData(CommandCode.CMD_YKCXKCTJ_GETLIST, sendDate, this);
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
                finish();
                break;
        }
    }

    /**
     * getItem returns null and getItemId returns 0, so every read goes through listData directly.
     * The holder field is reassigned on each bind.
     */
    class MyAdapter extends BaseAdapter {
        ViewHolder holder = null;

        @Override
        public int getCount() {
            return listData == null ? 0 : listData.size();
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
        public View getView(final int position, View view, ViewGroup parent) {
            if (view == null) {
                holder = new ViewHolder();
                // The row layout is shared with another list. Its load-more and loading areas are
                // always hidden below, because this list is not paged.
                view = View.inflate(YueKaoChaXunKaoChangActivity.this, R.layout.activity_bao_kai_xue_ti_jian_dao_qi_item, null);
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
            // Final so that the click listener captures this row's entry. The listener is
            // reattached on every bind because recycled views would otherwise keep a previous
            // row's listener.
            final YueKaoChaXunKaoChangData.Info info = listData.get(position);
            // The views are named after another use: name shows the ground, phoneNumber shows the
            // test date and time shows the ground info.
            holder.name.setText(info.getGround());
            holder.phoneNumber.setText(info.getTestDate());
            holder.time.setText(info.getGroundInfo());
            holder.myAdapter_linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(YueKaoChaXunKaoChangActivity.this, YueKaoStudentDetailsActivity.class);
                    intent.putExtra("TestSub", TestSub);
                    intent.putExtra("Ground", info.getGround());
                    intent.putExtra("TestDate", info.getTestDate());
                    intent.putExtra("condition", condition);
                    startActivity(intent);
                }
            });
            holder.myAdapter_layLoading.setVisibility(View.GONE);
            holder.myAdapter_layMore.setVisibility(View.GONE);
            return view;
        }
    }

    /**
     * Maps subjects 1 to 4 to their titles. Any other value, including the default 0, gives an
     * empty string.
     */
    public String getKeMu(int kemu) {
        switch (kemu) {
            case 1:
                return "科目一约考成功";
            case 2:
                return "科目二约考成功";
            case 3:
                return "科目三约考成功";
            case 4:
                return "科目四约考成功";
        }
        return "";
    }

    /**
     * Caches the row's child views in the view tag so that recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView name;
        TextView phoneNumber; // 约考时间
        TextView time;
        Widget_Link myAdapter_btnMore;
        RelativeLayout myAdapter_layMore;
        RelativeLayout myAdapter_layLoading;
        Widget_Button myAdapter_linearLayout;
    }
}
