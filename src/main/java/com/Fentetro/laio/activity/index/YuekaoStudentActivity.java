/*
 * Lists the students for one batch date, KeMu, car type and ground passed in the Intent, and lets
 * the user tick or untick each student, with each toggle sent to the server as its own request.
 * Requests go out through DataLoadTask with this activity as callback, and the replies come back
 * in messageBack, which routes list pages to getData and toggle results to the revert-on-failure
 * path. The rows live in mData.infoList, which the adapter, the paging code and the toggle
 * handlers all share. A fresh query clears that list first, while the more link on the last row
 * asks for the next page and keeps the rows already shown.
 */
package com.fentetro.laio.activity.index;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.index.YueKaoStudentData;
import com.fentetro.laio.data.index.YueKaoStudentOperationData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.widget.Widget_Button;
import com.fentetro.laio.widget.Widget_Input;
import com.fentetro.laio.widget.Widget_Link;
import com.fentetro.sdk.widget.base.Event;
import com.fentetro.sdk.widget.button.ImageTextButton;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * KeMu, BatchDate, CarType and Ground are read once from the Intent in onCreate and reused for
 * every list and toggle request.
 */
public class YuekaoStudentActivity extends BaseTeaActivity {
    YueKaoStudentData mData;
    YueKaoStudentOperationData mOperationData;
    ImageTextButton right;
    String KeMu;
    String BatchDate;
    String CarType;
    String Ground;
    /**
     * ShowAll and Condition are copied into mData on every list request; the action-bar button
     * with id 2 flips ShowAll and the search button sets Condition.
     */
    boolean ShowAll = true;
    String Condition = "";
    MyAdapter adapter;
    /**
     * Maps a student id to its list position for each toggle awaiting a reply; the entry is
     * removed when that reply is handled, and a second click on the same student before then
     * overwrites it with the same position.
     */
    HashMap<Integer, Integer> mOperationMap = new HashMap<Integer, Integer>();
    TextView yuekaostudent_txtGround;
    TextView yuekaostudent_txtCarType;
    ListView yuekaostudent_listView;
    TextView yuekaostudent_txtTopmsg;
    Widget_Input yuekaostudent_edtCondition;
    Widget_Button yuekaostudent_btnSearch;

    /**
     * Receives each server reply; command ids not handled here are passed to the base class.
     */
    @Override
    public void messageBack(int cmdId, String json) {
        switch (cmdId) {
            case CommandCode.CMD_COACH_GETYUEKAOSTUDENTLIST:
                getData(json);
                break;
            case CommandCode.CMD_COACH_YUEKAOOPERATE:
                closeWaitDialog();
                YueKaoStudentOperationData info = null;
                try {
                    // If parsing gives null or no row is pending for the returned student id, the
                    // early return also skips the top message update and the final refresh.
                    info = YueKaoStudentOperationData.initData(new JSONObject(json));
                    if (info == null)
                        return;

                    Integer index = mOperationMap.get(info.getStudentIdResult());
                    if (index == null)
                        return;

                    // Read before reverting: the revert stores the opposite of the current flag,
                    // so a row ticked to true that failed goes back to false, and an untick that
                    // failed goes back to true.
                    boolean isChecked = mData.infoList.get(index).isSelect();
                    if (index != null && mData.infoList.size() > index && info.isIsSuccess() == false) {
                        showPrompt(getString(R.string.tip), info.getFailMsg());
                        // Revert the optimistic toggle made when the checkbox was clicked
                        mData.infoList.get(index).setSelect(isChecked ? false : true);
                        adapter.notifyDataSetChanged();
                    }
                    // The replace turns each "&nbsp;" into a full-width space before Html.fromHtml
                    // renders the top message, as getData also does.
                    if (info.getTopmsg() != null) {
                        yuekaostudent_txtTopmsg.setText(Html.fromHtml(info.getTopmsg().replace("&nbsp;", "　")));
                    }
                    mOperationMap.remove(info.getStudentIdResult());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after a success, a failure, or an exception caught above, so the checkboxes
                // are redrawn from the model.
                adapter.notifyDataSetChanged();
                break;
            default:
                super.messageBack(cmdId, json);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yuekao_student);

        Intent intent = getIntent();
        KeMu = intent.getStringExtra("KeMu");
        BatchDate = intent.getStringExtra("BatchDate");
        CarType = intent.getStringExtra("CarType");
        Ground = intent.getStringExtra("Ground");

        yuekaostudent_txtGround = (TextView) findViewById(R.id.yuekaostudent_txtGround);
        yuekaostudent_txtCarType = (TextView) findViewById(R.id.yuekaostudent_txtCarType);
        yuekaostudent_listView = (ListView) findViewById(R.id.yuekaostudent_listView);
        yuekaostudent_txtTopmsg = (TextView) findViewById(R.id.yuekaostudent_txtTopmsg);
        yuekaostudent_edtCondition = (Widget_Input) findViewById(R.id.yuekaostudent_edtCondition);
        yuekaostudent_btnSearch = (Widget_Button) findViewById(R.id.yuekaostudent_btnSearch);

        setTitle(BatchDate + "　" + KeMu);
        yuekaostudent_txtGround.setText("场地：" + Ground);
        yuekaostudent_txtCarType.setText("车型：" + CarType);
        // The input shares the search button's listener; tapping it clears its text and sets the
        // text colour to black.
        yuekaostudent_btnSearch.setOnClickListener(clickListener);
        yuekaostudent_edtCondition.setOnClickListener(clickListener);
        adapter = new MyAdapter(this);
        mData = new YueKaoStudentData();
        mOperationData = new YueKaoStudentOperationData();
        yuekaostudent_listView.setAdapter(adapter);
        // The adapter is already attached, so the list shows empty until the first page arrives in
        // getData.
        getYueKaoStudentList(false);
    }

    /**
     * Handles a list page by passing the parsed reply to addDataInfoList and then redrawing. A
     * null or empty reply only closes the wait dialog. A parse error only logs, leaving the list
     * as it was.
     */
    private void getData(String json) {
        closeWaitDialog();
        try {
            if (json != null && !json.equals("")) {
                JSONObject jobj = new JSONObject(json);
                mData.addDataInfoList(jobj);
                yuekaostudent_txtTopmsg.setText(Html.fromHtml(mData.getTopmsg().replace("&nbsp;", "　")));
                adapter.notifyDataSetChanged();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        if (mData != null)
            mData.infoList.clear();
        super.onDestroy();
    }

    /**
     * Copies the filters into mData on every call so a changed ShowAll or Condition takes effect.
     * With next true it asks for the following page and keeps the current rows. With next false it
     * asks for the first page and empties the list at once, so old rows are not shown while
     * waiting. If building the JSON fails or yields null, nothing is sent and no wait dialog
     * opens.
     */
    private void getYueKaoStudentList(boolean next) {
        mData.setKeMu(KeMu);
        mData.setBatchDate(BatchDate);
        mData.setCarType(CarType);
        mData.setGround(Ground);
        mData.setShowAll(ShowAll);
        mData.setCondition(Condition);
        String json = null;
        try {
            if (next) {
                json = mData.getNextDataInfoList();
            } else {
                json = mData.getDataInfoList();
                mData.infoList.clear();
                adapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (json == null) {
            return;
        }
        showWaitDialog();
        DataLoadTask.getInstance().loadData(CommandCode.CMD_COACH_GETYUEKAOSTUDENTLIST, json, this);
    }

    /**
     * Sends one tick or untick request for one student, where Operation is 1 for tick and 0 for
     * untick as set in the row's checkbox listener. mOperationData is reused, so each call
     * overwrites all six fields before building the JSON.
     */
    private void getYueKaoOperate(String KeMu, String BatchDate, String CarType, String Ground, int StudentId,
                                  int Operation) {
        mOperationData.setKeMu(KeMu);
        mOperationData.setBatchDate(BatchDate);
        mOperationData.setCarType(CarType);
        mOperationData.setGround(Ground);
        mOperationData.setStudentId(StudentId);
        mOperationData.setOperation(Operation);
        String json = null;
        try {
            json = mOperationData.getYueKaoStudentOperationData();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (json == null) {
            return;
        }
        showWaitDialog();
        DataLoadTask.getInstance().loadData(CommandCode.CMD_COACH_YUEKAOOPERATE, json, YuekaoStudentActivity.this);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.yuekaostudent_btnSearch:
                    // Search takes the current input text as the condition and reloads from the
                    // first page.
                    Condition = yuekaostudent_edtCondition.getText().toString();
                    getYueKaoStudentList(false);
                    break;
                case R.id.yuekaostudent_edtCondition:
                    yuekaostudent_edtCondition.setText("");
                    yuekaostudent_edtCondition.setTextColor(Color.BLACK);

                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void setTitleFunc() {
        setTitle("");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
        right = new ImageTextButton(this, 2, "已约", null);
        addRightButton(right);
    }

    /**
     * Id 0 closes the screen. Id 2 flips ShowAll, sets the button label to the text paired with
     * the new value, and reloads from the first page.
     */
    @Override
    protected void actionBarButtonCallBack(int id, View view, Event event) {
        switch (id) {
            case 0:
                this.finish();
                break;
            case 2:
                if (ShowAll) {
                    ShowAll = false;
                    right.setTitle("全部");
                } else {
                    ShowAll = true;
                    right.setTitle("已约");
                }
                getYueKaoStudentList(false);
                break;
        }
    }

    public class MyAdapter extends BaseAdapter {
        /**
         * holder is a field that every getView call overwrites, so a listener that needs this
         * row's views must keep its own reference, as rowHolder does below.
         */
        ViewHolder holder = null;
        private LayoutInflater mInflater = null;

        public MyAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            if (mData != null && mData.infoList != null)
                return mData.infoList.size();
            else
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
            // A recycled row view is reused with its tagged ViewHolder; a new cell is inflated
            // only when convertView is null.
            if (convertView == null) {

                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.activity_yuekao_student_cell, null);
                holder.yuekaostudent_cell_chkName = (CheckBox) convertView
                        .findViewById(R.id.yuekaostudent_cell_chkName);
                holder.yuekaostudent_cell_txtPhone = (TextView) convertView
                        .findViewById(R.id.yuekaostudent_cell_txtPhone);
                holder.yuekaostudent_cell_layLoading = (RelativeLayout) convertView
                        .findViewById(R.id.yuekaostudent_cell_layLoading);
                holder.yuekaostudent_cell_layMore = (RelativeLayout) convertView
                        .findViewById(R.id.yuekaostudent_cell_layMore);
                holder.yuekaostudent_cell_btnMore = (Widget_Link) convertView
                        .findViewById(R.id.yuekaostudent_cell_btnMore);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Text, tag, checked state and listeners are set on every bind, because a recycled row
            // may have shown another student.
            final YueKaoStudentData.Info info = mData.infoList.get(position);
            holder.yuekaostudent_cell_chkName.setText(info.getName());
            holder.yuekaostudent_cell_chkName.setTag(info.getStudentId());
            holder.yuekaostudent_cell_chkName.setChecked(info.isSelect());
            holder.yuekaostudent_cell_txtPhone.setText(Html.fromHtml(info.getPhone()));
            // The click toggles the model flag right away and remembers the row for the reply.
            // Example: row 3 is unticked, a click sets it to true, sends Operation 1 and records
            // id to 3. If the reply reports failure, messageBack sets row 3 back to false and
            // shows the failure message.
            holder.yuekaostudent_cell_chkName.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View checkbox) {

                    int Operation = 0;

                    if (info.isSelect()) {
                        mData.infoList.get(position).setSelect(false);
                        Operation = 0;
                    } else {
                        mData.infoList.get(position).setSelect(true);
                        Operation = 1;
                    }
                    mOperationMap.put(info.getStudentId(), position);

                    getYueKaoOperate(KeMu, BatchDate, CarType, Ground, info.getStudentId(), Operation);

                }
            });

            // Only the last row shows the more link, and only while mData.isMore() is true. A
            // click swaps it for the loading layout and requests the next page. When that page
            // arrives the rows are redrawn, and this row hides both layouts unless it is still the
            // last row and more pages remain.
            if (position == (mData.infoList.size() - 1) && mData.isMore()) {
                holder.yuekaostudent_cell_layLoading.setVisibility(View.GONE);
                holder.yuekaostudent_cell_layMore.setVisibility(View.VISIBLE);
                final ViewHolder rowHolder = holder;
                holder.yuekaostudent_cell_btnMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rowHolder.yuekaostudent_cell_layLoading.setVisibility(View.VISIBLE);
                        rowHolder.yuekaostudent_cell_layMore.setVisibility(View.GONE);
                        getYueKaoStudentList(true);
                    }
                });
            } else {
                holder.yuekaostudent_cell_layLoading.setVisibility(View.GONE);
                holder.yuekaostudent_cell_layMore.setVisibility(View.GONE);
            }

            return convertView;
        }
    }

    /**
     * Holds a cell's views so findViewById runs once per inflated row rather than on every bind.
     */
    public final class ViewHolder {
        CheckBox yuekaostudent_cell_chkName;
        TextView yuekaostudent_cell_txtPhone;
        RelativeLayout yuekaostudent_cell_layLoading;
        RelativeLayout yuekaostudent_cell_layMore;
        Widget_Link yuekaostudent_cell_btnMore;
    }
}
