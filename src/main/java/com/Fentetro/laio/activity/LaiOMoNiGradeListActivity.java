/*
 * Shows a pull-to-refresh list of per-student counts for the past month and lets the user act on
 * one student. onCreate builds the adapter and asks for page 1 of 10 rows, dated from one month
 * ago to today, through request 14099. The adapter's doReslut parses each reply and appends the
 * rows. Tapping a row opens a bottom dialog whose three action buttons send request 14100 with
 * that student's name and account fields. messageBack then shows a success or failure prompt from
 * the reply code. The bottomDialog field holds whichever dialog was opened last.
 */
package com.fentetro.laio.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fentetro.laio.adapter.AbsPullListViewAdapter;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.JieSong.JieSongAddStu;
import com.fentetro.laio.data.index.LaiOMoNiGradeData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.widget.pulltorefresh.PullToRefreshBase;
import com.fentetro.laio.widget.pulltorefresh.PullToRefreshListView;
import com.fentetro.sdk.widget.base.Event;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class LaiOMoNiGradeListActivity extends BaseTeaActivity implements View.OnClickListener {

    /**
     * Pull-to-refresh list that the adapter fills; it is set to pull from both ends, with
     * over-scroll refresh turned off.
     */
    private PullToRefreshListView listView;
    private LaiOMoNiGradeListAdapter mListAdapter;
    /**
     * Most recently built action dialog; it is checked so that a second tap cannot stack another
     * dialog on top.
     */
    private Dialog bottomDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lai_o_mo_ni_grade_list);
        listView = (PullToRefreshListView) findViewById(R.id.listView);

        mListAdapter = new LaiOMoNiGradeListAdapter(this, listView);
        listView.setAdapter(mListAdapter);
        listView.setPullToRefreshOverScrollEnabled(false);

        listView.setMode(PullToRefreshBase.Mode.BOTH);
        // Both ends of the date range use the same yyyy-MM-dd text form, so the request carries
        // matching date strings.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());
        String ago = getMonthAgo(curDate);
        String cur = format.format(curDate);

        // The first request is type 1, page 1, with 10 rows per page.
        _loadData(1, ago, cur, 1, 10);
    }

    /**
     * Steps the date back one calendar month rather than a fixed number of days, so a month-end
     * day is clamped by Calendar to the last day of the shorter previous month.
     */
    public String getMonthAgo(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.MONTH, -1);
        return format.format(calendar.getTime());
    }

    /**
     * Packs the filter and paging values into a JSON body and hands it to the adapter under
     * request id 14099, so the reply arrives in the adapter's doReslut.
     */
    private void _loadData(int type, String startTime, String endTime, int page, int pagesize) {
        JSONObject json = new JSONObject();
        json.put("TestSub", type);
        json.put("BDate", startTime);
        json.put("EDate", endTime);
        json.put("Page", page);
        json.put("PageNum", pagesize);
        mListAdapter.loadData(json.toJSONString(), (short) 14099);
    }

    /**
     * Binds each Info row to a layout with a name and four counts, and turns taps into the action
     * dialog.
     */
    private class LaiOMoNiGradeListAdapter extends AbsPullListViewAdapter<LaiOMoNiGradeData.Info, LaiOMoNiGradeListAdapter.ViewHolder> {

        public LaiOMoNiGradeListAdapter(Context context, PullToRefreshListView listView) {
            super(context, listView);

        }

        @Override
        public void onPullItemClick(AdapterView<?> parent, View view, int position, long position_Abs) {
            // The base handling runs before the dialog opens; the row is then looked up through
            // getItem using the same position.
            super.onPullItemClick(parent, view, position, position_Abs);
            LaiOMoNiGradeData.Info item = (LaiOMoNiGradeData.Info) getItem(position);
            showBottomAction(item);
        }


        @Override
        public View createItemView() {
            return mInflater.inflate(R.layout.student_moni_result_item, null);
        }

        @Override
        public ViewHolder setItemHolder(View v) {
            ViewHolder holder = new ViewHolder();
            holder.ll = (LinearLayout) v.findViewById(R.id.ll);
            holder.txtName = (TextView) v.findViewById(R.id.tx_name);
            holder.txt95 = (TextView) v.findViewById(R.id.tx_95);
            holder.txt90 = (TextView) v.findViewById(R.id.tx_90);
            holder.txt80 = (TextView) v.findViewById(R.id.tx_80);
            holder.txt79 = (TextView) v.findViewById(R.id.tx_79);
            return holder;
        }

        @Override
        public void setItemViewContent(ViewHolder holder, LaiOMoNiGradeData.Info item, int position) {
            holder.txtName.setText(item.Name);
            // The four count fields fill the four number columns in order: Count95, Count90,
            // Count80Up, then Count80Down.
            holder.txt95.setText(item.Count95);
            holder.txt90.setText(item.Count90);
            holder.txt80.setText(item.Count80Up);
            holder.txt79.setText(item.Count80Down);
        }

        /**
         * Parses the whole reply into LaiOMoNiGradeData and passes its row list and More flag to
         * addListData, which appends the rows.
         */
        @Override
        public void doReslut(int returnId, String data) {
            LaiOMoNiGradeData info = JSON.parseObject(data, LaiOMoNiGradeData.class);
            addListData(info.infoList, info.More);
        }


        class ViewHolder {
            LinearLayout ll;
            TextView txtName, txt95, txt90, txt80, txt79;

        }
    }

    @Override
    protected void setTitleFunc() {
        setTitle("学员模拟成绩统计");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int id, View view, Event event) {
        // Id 0 closes the screen.
        if (id == 0) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Builds a fresh dialog for each tap; the early return keeps a dialog that is already showing
     * from being replaced.
     */
    public void showBottomAction(final LaiOMoNiGradeData.Info item) {
        if (bottomDialog != null && bottomDialog.isShowing()) {
            return;
        }

        bottomDialog = new Dialog(this, R.style.Dialog_bocop);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_content_normal, null);

        TextView tv = (TextView) view.findViewById(R.id.stu_name);
        tv.setText(item.Name);

        view.findViewById(R.id.btn1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each action button sends its own message type (1, 2 or 3) for the tapped student
                // and then closes the dialog.
                _actionWithModel(1, item);
                bottomDialog.dismiss();
            }
        });
        view.findViewById(R.id.btn2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _actionWithModel(2, item);
                bottomDialog.dismiss();
            }
        });
        view.findViewById(R.id.btn3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _actionWithModel(3, item);
                bottomDialog.dismiss();
            }
        });
        view.findViewById(R.id.btncancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
            }
        });

        //将布局设置给Dialog
        bottomDialog.setContentView(view);
        //获得布局的属性
        ViewGroup.LayoutParams p = (ViewGroup.LayoutParams) view
                .getLayoutParams();
        //设置宽度为充满全屏
        p.width = getResources().getDisplayMetrics().widthPixels;
        //将属性设置给布局
        view.setLayoutParams(p);

        // Placed at the bottom after the width is widened to the screen, so it appears as a
        // full-width sheet.
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);//显示在底部
        bottomDialog.show();//显示对话框
    }

    /**
     * 提交对学员的操作请求
     */
    private void _actionWithModel(int msgType, LaiOMoNiGradeData.Info item) {
        // The request body carries the action type plus the student's name, account UUID and
        // account name, all read from the tapped row.
        JSONObject json = new JSONObject();
        json.put("MsgType", msgType);
        json.put("StuName", item.Name);
        json.put("StuAccUUID", item.AccUUID);
        json.put("StuAccName", item.AccName);

        DataLoadTask.getInstance().loadData((short) 14100, json.toJSONString(), this);
    }

    @Override
    public void messageBack(int id, String json) {
        // Only replies to the action request are handled here: a code of 1 means success, and any
        // other code shows the failure prompt.
        if (id == 14100) {
            JieSongAddStu.JieSongAddStuBack data = JSON.parseObject(json, JieSongAddStu.JieSongAddStuBack.class);
            if (data.getCode() == 1) {
                showPrompt("操作成功");
            } else {
                showPrompt("操作失败");
            }
        } else {
            // Replies with any other id are left to the base class.
            super.messageBack(id, json);
        }
    }


}
