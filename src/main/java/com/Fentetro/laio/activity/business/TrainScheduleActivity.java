/*
 * Displays one student's training progress as a four-column table. onCreate reads StudentId and
 * Name from the launching Intent (TrainXueShiQueryActivity passes them), sets the title and shared
 * cell layout, and sends a request through DataLoadTask with this activity as the callback. When
 * messageBack receives the matching command, it rebuilds the whole table: a bold header row, then
 * one row per parsed item. Text is red wherever the item is not over.
 */
package com.fentetro.laio.activity.business;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.common.MyLog;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.index.TrainScheduleData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.teacher.R;
import com.fentetro.sdk.widget.base.Event;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TrainScheduleActivity extends BaseTeaActivity {
    MyLog mylog = new MyLog(getClass());
    TableLayout trainschedule_tableLayout;
    /**
     * Layout shared by every cell in every row. Weight 1 makes the four columns split the width
     * evenly. The 1-pixel margins let the row's gray background show between the white cells as
     * grid lines.
     */
    TableRow.LayoutParams lp;
    private TrainScheduleData mData;
    /**
     * Student id from the Intent, or 0 if the extra is missing. It is copied into mData before
     * each request.
     */
    private int StudentId;
    private String Name;

    /**
     * Called by DataLoadTask with the command id and the raw response. Only the schedule command
     * is handled here; all other ids go to the base class.
     */
    @Override
    public void messageBack(int messId, String data) {
        switch (messId) {
            case CommandCode.CMD_STU_GETTRAINSCHEDULE:
                // Closes the wait dialog opened by Send_STU_GETTRAINSCHEDULE before any parsing,
                // so it closes even when parsing fails.
                closeWaitDialog();
                // The table is cleared and the header re-added first, so a repeated response
                // replaces the rows instead of appending below the old ones.
                trainschedule_tableLayout.removeAllViews();
                setTableviewTitle();
                try {
                    // Data cells take the intrinsic height of the drawable used as the header cell
                    // background, so body rows and header cells share one height.
                    Drawable lineDrawable = getResources().getDrawable(R.drawable.schedule_line);
                    int height = lineDrawable.getIntrinsicHeight();
                    JSONObject jsonObject = new JSONObject(data);
                    List<TrainScheduleData.Info> list = TrainScheduleData.initDataList(jsonObject);
                    // With no parsed list, only the header row remains.
                    if (list == null) {
                        return;
                    }
                    for (int i = 0; i < list.size(); i++) {
                        TrainScheduleData.Info info = list.get(i);
                        // Unboxed at each !isOver check. A null value throws inside the try, which
                        // ends the loop; rows already added stay in the table.
                        Boolean isOver = info.isIsOver();
                        TableRow tableRow = new TableRow(this);
                        tableRow.setBackgroundColor(getResources().getColor(R.color.bg_gray_light));

                        TextView tableTitleTextView = new TextView(this);
                        tableTitleTextView.setText(info.getJiaoXueXiangMu());
                        tableTitleTextView.setBackgroundColor(Color.WHITE);
                        tableTitleTextView.setPadding(2, 2, 2, 2);
                        tableTitleTextView.setHeight(height);
                        tableTitleTextView.setTextSize(14);
                        tableTitleTextView.setGravity(Gravity.CENTER_VERTICAL);
                        // Items that are not over are shown in red. The same rule is repeated for
                        // each of the four cells in the row.
                        if (!isOver) {
                            tableTitleTextView.setTextColor(Color.RED);
                        }
                        tableRow.addView(tableTitleTextView, lp);

                        TextView tableTitleTextView3 = new TextView(this);
                        tableTitleTextView3.setText(info.getBiaoZhunYaoQiu());
                        tableTitleTextView3.setBackgroundColor(Color.WHITE);
                        tableTitleTextView3.setPadding(2, 2, 2, 2);
                        tableTitleTextView3.setTextSize(14);
                        tableTitleTextView3.setHeight(height);
                        tableTitleTextView3.setGravity(Gravity.CENTER_VERTICAL);
                        if (!isOver) {
                            tableTitleTextView3.setTextColor(Color.RED);
                        }
                        tableRow.addView(tableTitleTextView3, lp);

                        TextView tableTitleTextView4 = new TextView(this);
                        tableTitleTextView4.setText(info.getXueXiQinKuang());
                        tableTitleTextView4.setBackgroundColor(Color.WHITE);
                        tableTitleTextView4.setPadding(2, 2, 2, 2);
                        tableTitleTextView4.setTextSize(14);
                        tableTitleTextView4.setGravity(Gravity.CENTER_VERTICAL);
                        tableTitleTextView4.setHeight(height);
                        if (!isOver) {
                            tableTitleTextView4.setTextColor(Color.RED);
                        }
                        tableRow.addView(tableTitleTextView4, lp);

                        TextView tableTitleTextView5 = new TextView(this);
                        tableTitleTextView5.setText(info.getChaZi());
                        tableTitleTextView5.setBackgroundColor(Color.WHITE);
                        tableTitleTextView5.setPadding(2, 2, 2, 2);
                        tableTitleTextView5.setTextSize(14);
                        tableTitleTextView5.setGravity(Gravity.CENTER_VERTICAL);
                        tableTitleTextView5.setHeight(height);
                        if (!isOver) {
                            tableTitleTextView5.setTextColor(Color.RED);
                        }
                        tableRow.addView(tableTitleTextView5, lp);


                        trainschedule_tableLayout.addView(tableRow);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            default:
                super.messageBack(messId, data);
                break;
        }
    }

    @Override
    protected void setTitleFunc() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_schedule);
        Intent intent = getIntent();
        StudentId = intent.getIntExtra("StudentId", 0);
        // A missing name shows as "null" inside the title's brackets.
        Name = intent.getStringExtra("Name");

        trainschedule_tableLayout = (TableLayout) findViewById(R.id.trainschedule_tableLayout);
        // The title is set here because setTitleFunc is empty for this screen.
        setTitle("学员培训进度(" + Name + ")");
        mData = new TrainScheduleData();
        // Created before the request is sent, because both setTableviewTitle and the response
        // handler add cells with lp.
        lp = new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.MATCH_PARENT);
        lp.weight = 1;
        lp.setMargins(1, 1, 1, 1);

        Send_STU_GETTRAINSCHEDULE();
    }

    /**
     * Serializes mData with the current StudentId. If building the JSON throws, json stays null:
     * the failure is logged and no request or wait dialog is started.
     */
    private void Send_STU_GETTRAINSCHEDULE() {
        String json = null;
        mData.setDPStuId(StudentId);
        try {
            json = mData.getTrainScheduleData();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (json == null) {
            mylog.e("send JSON：" + json);
            return;
        }
        // The wait dialog is shown only when a request really goes out; messageBack closes it.
        showWaitDialog();
        DataLoadTask.getInstance().loadData(CommandCode.CMD_STU_GETTRAINSCHEDULE, json, this);
    }

    /**
     * Header row, in the same column order as the data cells: teaching item, standard requirement,
     * study status, difference. Unlike the data cells, the header cells use the line drawable as
     * background and centered bold text.
     */
    private void setTableviewTitle() {
        TableRow tableRow = new TableRow(this);
        tableRow.setBackgroundColor(getResources().getColor(R.color.bg_gray_light));


        TextView tableTitleTextView = new TextView(this);
        tableTitleTextView.setText("教学项目");
        tableTitleTextView.setBackgroundResource(R.drawable.schedule_line);
        tableTitleTextView.setPadding(2, 2, 2, 2);
        tableTitleTextView.getPaint().setFakeBoldText(true);//加粗
        tableTitleTextView.setGravity(Gravity.CENTER);
        tableTitleTextView.setTextSize(14);
        tableRow.addView(tableTitleTextView, lp);

        TextView tableTitleTextView2 = new TextView(this);
        tableTitleTextView2.setText("标准要求");
        tableTitleTextView2.setBackgroundResource(R.drawable.schedule_line);
        tableTitleTextView2.setPadding(2, 2, 2, 2);
        tableTitleTextView2.getPaint().setFakeBoldText(true);//加粗
        tableTitleTextView2.setGravity(Gravity.CENTER);
        tableTitleTextView2.setTextSize(14);
        tableRow.addView(tableTitleTextView2, lp);

        TextView tableTitleTextView3 = new TextView(this);
        tableTitleTextView3.setText("学习情况");
        tableTitleTextView3.setBackgroundResource(R.drawable.schedule_line);
        tableTitleTextView3.setPadding(2, 2, 2, 2);
        tableTitleTextView3.getPaint().setFakeBoldText(true);//加粗
        tableTitleTextView3.setGravity(Gravity.CENTER);
        tableTitleTextView3.setTextSize(14);
        tableRow.addView(tableTitleTextView3, lp);

        TextView tableTitleTextView4 = new TextView(this);
        tableTitleTextView4.setText("差值");
        tableTitleTextView4.setBackgroundResource(R.drawable.schedule_line);
        tableTitleTextView4.setPadding(2, 2, 2, 2);
        tableTitleTextView4.getPaint().setFakeBoldText(true);//加粗
        tableTitleTextView4.setGravity(Gravity.CENTER);
        tableTitleTextView4.setTextSize(14);
        tableRow.addView(tableTitleTextView4, lp);

        trainschedule_tableLayout.addView(tableRow);
    }

    @Override
    protected void setActionBarButtonFunc() {
        // The back button is the only action bar button; its serial 0 finishes the activity.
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
}
