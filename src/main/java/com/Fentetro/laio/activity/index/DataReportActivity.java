/*
 * Shows sales statistics (deal total, order, student and class counts) for one of four date
 * ranges: today, yesterday, this week or this month. The tab labels and their underline views
 * share indexes 0 to 3 in tvarr and viewarr. changeView moves the highlight and calls Loaddata,
 * which turns the index into a start and end date. getData sends both dates as JSON with command
 * 10609 through DataLoadTask. The reply returns through messageBack to parseResult, which fills
 * the four text views.
 */
package com.fentetro.laio.activity.index;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.common.TimeUtil;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.index.DataReportData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.teacher.R;
import com.fentetro.sdk.widget.base.Event;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class DataReportActivity extends BaseTeaActivity implements View.OnClickListener {
    private TextView mTxtAccount;
    private TextView mTxtOrderCount;
    private TextView mTxtPeopleCount;
    private TextView mTxtClassCount;
    /**
     * Tab labels and underline markers, indexed 0 today, 1 yesterday, 2 this week, 3 this month;
     * the same index is passed to Loaddata as the range type.
     */
    private TextView[] tvarr = new TextView[4];
    private View[] viewarr = new View[4];
    /**
     * Selected tab index; -1 means none yet, so the first changeView always proceeds and
     * setBtnStyle skips unstyling.
     */
    private int curIndex = -1;

    /**
     * Range ends rebuilt on every Loaddata call; they hold only the last requested range.
     */
    private Calendar mStartCalendar;
    private Calendar mEndCalendar;

    @Override
    public void messageBack(int what, String json) {
        switch (what) {
            // Same command number as the request sent in getData; every other code goes to the
            // base handler.
            case 10609:
                parseResult(json);
                break;

            default:
                super.messageBack(what, json);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_report);
        initView();
    }

    public void initView() {
        tvarr[0] = (TextView) findViewById(R.id.tv_today);
        tvarr[1] = (TextView) findViewById(R.id.tv_yesterday);
        tvarr[2] = (TextView) findViewById(R.id.tv_thisweek);
        tvarr[3] = (TextView) findViewById(R.id.tv_thismonth);

        viewarr[0] = findViewById(R.id.view_today);
        viewarr[1] = findViewById(R.id.view_yesterday);
        viewarr[2] = findViewById(R.id.view_thisweek);
        viewarr[3] = findViewById(R.id.view_thismonth);

        tvarr[0].setOnClickListener(this);
        tvarr[1].setOnClickListener(this);
        tvarr[2].setOnClickListener(this);
        tvarr[3].setOnClickListener(this);

        mTxtAccount = (TextView) findViewById(R.id.txt_Account);
        mTxtOrderCount = (TextView) findViewById(R.id.txt_OrderCount);
        mTxtPeopleCount = (TextView) findViewById(R.id.txt_PeopleCount);
        mTxtClassCount = (TextView) findViewById(R.id.txt_ClassCount);
        // Selecting tab 0 here both highlights Today and starts the first load, so data is
        // requested as soon as the screen opens.
        changeView(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_today:
                changeView(0);
                break;
            case R.id.tv_yesterday:
                changeView(1);
                break;
            case R.id.tv_thisweek:
                changeView(2);
                break;
            case R.id.tv_thismonth:
                changeView(3);
                break;
        }
    }

    public void changeView(int index) {
        // Tapping the already selected tab returns early, so it neither restyles nor reloads.
        if (curIndex == index) return;
        setBtnStyle(index, true);
        // The old tab is unstyled after the new one is styled; on the first call curIndex is -1
        // and setBtnStyle returns at once.
        setBtnStyle(curIndex, false);
        curIndex = index;
        Loaddata(index);
    }

    private void setBtnStyle(int index, boolean focus) {
        // Guards the -1 starting value of curIndex.
        if (index < 0) return;
        if (focus) {
            tvarr[index].setTextColor(getResources().getColor(R.color.bg_orange));
            viewarr[index].setVisibility(View.VISIBLE);
        } else {
            tvarr[index].setTextColor(getResources().getColor(R.color.tc_gray));
            viewarr[index].setVisibility(View.INVISIBLE);
        }
    }

    public void loadView(DataReportData data) {
        // DealTotal is formatted through the account string resource, while the counts are shown
        // as plain numbers.
        mTxtAccount.setText(getString(R.string.account, data.DealTotal));
        mTxtOrderCount.setText(String.valueOf(data.OrderNo));
        mTxtPeopleCount.setText(String.valueOf(data.StuNo));
        mTxtClassCount.setText(String.valueOf(data.DealTimes));
    }

    public void Loaddata(int type) {
        // Both ends start as the current moment; each case then moves only the ends that differ
        // from today.
        mStartCalendar = Calendar.getInstance();
        mEndCalendar = Calendar.getInstance();
        switch (type) {
            case 1:
                // 昨天
                mStartCalendar.add(Calendar.DAY_OF_MONTH, -1);
                mEndCalendar.add(Calendar.DAY_OF_MONTH, -1);
                break;
            case 2:
                // 本周
                mStartCalendar = TimeUtil.getFirstDayOfWeek();
                break;
            case 3:
                // 本月
                int day = mStartCalendar.get(Calendar.DAY_OF_MONTH);
                mStartCalendar.add(Calendar.DAY_OF_MONTH, -(day - 1));
                break;
            case 0:
                // 今天
                break;
        }
        // Only the date part is sent, so the times of day held by the calendars do not matter.
        getData(TimeUtil.FormatDate("yyyy-MM-dd", mStartCalendar), TimeUtil.FormatDate("yyyy-MM-dd", mEndCalendar));
    }


    public void getData(String inStartDate, String inEndDate) {
        // Skips the request if either formatted date is empty, before the wait dialog is opened.
        if (TextUtils.isEmpty(inStartDate) || TextUtils.isEmpty(inEndDate)) return;

        JSONObject obj = new JSONObject();
        try {
            obj.put("StartDate", inStartDate);
            obj.put("EndDate", inEndDate);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The wait dialog opened here is closed in parseResult when the reply arrives.
        showWaitDialog();
        DataLoadTask.getInstance().loadData((short) 10609, obj.toString(), this);
    }

    public void parseResult(String json) {
        // The dialog is closed before parsing, so it goes away even when the JSON yields no data
        // and the old values stay on screen.
        closeWaitDialog();
        DataReportData data = JSON.parseObject(json, DataReportData.class);
        if (data != null) {
            loadView(data);
        }
    }

    @Override
    protected void setTitleFunc() {
        setTitle("数据统计");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int id, View v, Event event) {
        switch (id) {
            case 0:
                finish();
                break;

            default:
                break;
        }
    }
}
