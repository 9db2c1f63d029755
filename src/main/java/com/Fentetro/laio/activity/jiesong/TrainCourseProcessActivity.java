/*
 * Shows a student's course progress as a vertical timeline built from table rows. onCreate sets
 * the layout and clears the table, then loadData sends a request keyed by the BuyerUUID extra.
 * messageBack parses the reply tagged 4611, and createTableRow adds one header row per course
 * followed by one row per detail. Rows come from getTableRow, which inflates an item layout and
 * detaches its row so it can be added to the main table.
 */
package com.fentetro.laio.activity.jiesong;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.common.MyLog;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.TrainCourseNewData;
import com.fentetro.laio.teacher.R;
import com.fentetro.sdk.utils.Loading;
import com.fentetro.sdk.widget.base.Event;

public class TrainCourseProcessActivity extends BaseTeaActivity {

    private String BuyerUUID;

    TableLayout tb_list;

    /**
     * mytag
     */
    MyLog mylog = new MyLog(this.getClass());
    /**
     * 学车进程
     */
    TrainCourseNewData.TrainCourseNewList trainCourseNewList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, true);
        setContentView(R.layout.activity_traincourse_new);
        initview();
        loadData();
    }

    /**
     *初始化
     */
    private void initview() {
        tb_list = (TableLayout) findViewById(R.id.tb_list);
        tb_list.removeAllViews();
    }

    /**
     * 创建进程信息
     */
    private void createTableRow() {
        // Nothing is drawn if no reply has been parsed.
        if (trainCourseNewList == null) return;
        ViewHandle viewHandle;
        for (TrainCourseNewData.TrainCourseNew trainCourse : trainCourseNewList.getInfo()) {
            viewHandle = getTableRow();
            tb_list.addView(viewHandle.tableRow);
            viewHandle.tv_left.setText("");
            viewHandle.tv_right.setText(trainCourse.getName());
            // Course header rows start in the highlighted color with the first icon; the block
            // after the inner loop may switch them to the plain style.
            viewHandle.tv_right.setTextColor(getResources().getColor(R.color.tomato));
            viewHandle.view_top.setBackgroundColor(Color.WHITE);
            // Reset for every course, so after the inner loop it is null exactly when that course
            // had no details.
            ViewHandle detailHandle = null;
            viewHandle.image_center.setImageResource(R.drawable.xue_ce_li_cheng_1);
            for (TrainCourseNewData.Detail detail : trainCourse.getDetailList()) {
                detailHandle = getTableRow();
                tb_list.addView(detailHandle.tableRow);
                detailHandle.tv_left.setText(detail.getItemDataStr());
                detailHandle.tv_right.setText(Html.fromHtml(detail.getItemListStr()));
                detailHandle.tv_right.setPadding(20, 0, 0, 0);
                detailHandle.tv_right.setTextColor(getResources().getColor(R.color.gray));
                detailHandle.image_center.setImageResource(R.drawable.xue_ce_li_cheng_2);
                detailHandle.image_center.setPadding(5, 0, 5, 0);
            }
            // With details, the bottom strip of the last detail row is painted white. With none,
            // the header itself gets the white bottom strip, gray text and the third icon. For
            // example, a course with three details has only its third detail row changed here.
            if (detailHandle != null) {
                detailHandle.view_bommon.setBackgroundColor(Color.WHITE);
            } else {
                viewHandle.view_bommon.setBackgroundColor(Color.WHITE);// 背景颜色
                viewHandle.tv_right.setTextColor(getResources().getColor(R.color.gray));// 字体颜色
                viewHandle.image_center.setImageResource(R.drawable.xue_ce_li_cheng_3);
            }

        }
    }

    private ViewHandle getTableRow() {
        ViewHandle handle = new ViewHandle();
        TableLayout tableLayout = (TableLayout) getLayoutInflater().inflate(R.layout.activity_traincourse_new_item, null);
        handle.tableRow = (TableRow) tableLayout.findViewById(R.id.tr_one);
        TableRow tableRow = handle.tableRow;
        // Removing the row from the inflated table clears its parent, which addView on tb_list
        // requires; adding a view that still has a parent throws IllegalStateException.
        tableLayout.removeAllViews();

        handle.tv_right = (TextView) tableRow.findViewById(R.id.tv_right);
        handle.tv_left = (TextView) tableRow.findViewById(R.id.tv_left);
        handle.view_top = tableRow.findViewById(R.id.view_top);
        handle.view_bommon = tableRow.findViewById(R.id.view_bommon);
        handle.image_center = (ImageView) tableRow.findViewById(R.id.image_center);

        return handle;
    }

    class ViewHandle {
        TableRow tableRow;
        TextView tv_left;
        TextView tv_right;
        View view_top;
        View view_bommon;
        ImageView image_center;
    }

    /**
     * 请求学车进程信心
     */
    private void loadData() {
        BuyerUUID = getIntent().getStringExtra("BuyerUUID");
        // Without a student id no request is sent and no loading indicator is shown.
        if (TextUtils.isEmpty(BuyerUUID)) return;
        TrainCourseNewData.TrainCourseNewDataGet trainCourseNewDataGet =
                new TrainCourseNewData.TrainCourseNewDataGet();
        trainCourseNewDataGet.setBuyerUUID(BuyerUUID);
        String jsonStr = JSON.toJSONString(trainCourseNewDataGet);
        Loading.show(TrainCourseProcessActivity.this);
        TrainCourseNewData.loadTrainCourseNewData(jsonStr, this);
    }

    /**
     * 信息数据返回
     */
    @Override
    public void messageBack(int what, String json) {
        super.messageBack(what, json);
        // Closes the waiting indicator, then replaces the stored progress and appends its rows to
        // the table.
        if (what == 4611) {// 学车进程
            closeWaitDialog();
            trainCourseNewList = JSON.parseObject(json, TrainCourseNewData.TrainCourseNewList.class);
            createTableRow();
        }
    }

    @Override
    protected void setTitleFunc() {
        setTitle("学车历程");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int id, View v, Event e) {
        if (id == 0) {
            // Returns RESULT_CANCELED to the caller when leaving through the back button.
            setResult(RESULT_CANCELED);
            finish();
        }
    }

}
