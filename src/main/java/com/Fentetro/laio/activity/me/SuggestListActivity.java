/*
 * Shows a paged list of feedback entries of one of three kinds: complaint (1), consultation (2) or
 * suggestion (3). Three tab buttons choose the kind, and another button opens a form for writing a
 * new entry of the selected kind. The starting kind comes from the "MsgType" intent extra and is
 * applied in onStart through setButton, which restyles the tabs, empties mResultData and sends the
 * first-page request. Replies reach messageBack and are appended to mResultData by getData, and
 * MyAdapter draws one row per entry. On the last row, when the reply's more flag is set, a link
 * repeats the request through CMD_COACH_GETFEEDBACKLIST. mRequestData carries the kind and page
 * between requests, while mResultData is shared by the reply handler and the adapter.
 */
package com.fentetro.laio.activity.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.me.SuggestListData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.widget.Widget_Button;
import com.fentetro.laio.widget.Widget_Link;
import com.fentetro.sdk.widget.base.Event;

import org.json.JSONException;
import org.json.JSONObject;

//投诉、咨询、建议列表
public class SuggestListActivity extends BaseTeaActivity {
    Widget_Button suggestlist_btnAction;//按钮

    Widget_Button suggestlist_btnToushu;//按钮
    Widget_Button suggestlist_btnZixun;//按钮
    Widget_Button suggestlist_btnJianyi;//按钮

    ListView suggestlist_listView;

    /**
     * Kind code sent in requests and passed to SuggestSubmitActivity; setButton sets it from the
     * chosen tab.
     */
    int MsgType = 1;
    /**
     * Label of the selected kind, shown after "我要" on the action button; it keeps its last value
     * when setButton gets a code other than 1 to 3.
     */
    String Action = "投诉";
    /**
     * Selected tab, 1 to 3 from the buttons; it is read from the intent in onCreate and applied
     * again on every onStart.
     */
    int index = 1;

    /**
     * Holds the kind and page for outgoing requests; setButton or CMD_COACH_GETFEEDBACKLIST
     * creates it when it is still null.
     */
    private SuggestListData mRequestData;//请求类
    /**
     * Collects the rows from every reply for the current kind; it is created in onCreate before
     * any request and cleared whenever a tab is applied.
     */
    private SuggestListData mResultData;// 返回的Data类

    MyAdapter adapter;
    /**
     * Set from each reply's "more" field, false when the field is absent; it decides whether the
     * last row shows the more link.
     */
    Boolean more = false;


    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int index, View view, Event event) {
        // Index 0 is the left back button added in setActionBarButtonFunc.
        if (index == 0) {
            this.finish();
        }
    }

    @Override
    protected void setTitleFunc() {
        setTitle("投诉咨询建议");
    }

    @Override
    public void messageBack(int cmdId, String data) {
        switch (cmdId) {
            // 反馈列表返回
            case CommandCode.CMD_COACH_GETFEEDBACKLIST:
                closeWaitDialog();
                // Rows from the reply are added to mResultData, and its "more" flag shows the
                // footer, before the adapter is notified. If the JSON cannot be parsed, the list is
                // left as it was and only refreshed.
                getData(data);
                adapter.notifyDataSetChanged();
                break;
            default:
                super.messageBack(cmdId, data);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestlist);

        suggestlist_btnAction = (Widget_Button) findViewById(R.id.suggestlist_btnAction);
        suggestlist_btnToushu = (Widget_Button) findViewById(R.id.suggestlist_btnToushu);
        suggestlist_btnZixun = (Widget_Button) findViewById(R.id.suggestlist_btnZixun);
        suggestlist_btnJianyi = (Widget_Button) findViewById(R.id.suggestlist_btnJianyi);
        suggestlist_listView = (ListView) findViewById(R.id.suggestlist_listView);

        suggestlist_btnAction.setOnClickListener(onClickListener);
        suggestlist_btnToushu.setOnClickListener(onClickListener);
        suggestlist_btnZixun.setOnClickListener(onClickListener);
        suggestlist_btnJianyi.setOnClickListener(onClickListener);

        // 设置自定义按钮大小
        int w = ConfigallTea.screenWidth / 3;
        suggestlist_btnToushu.setWidth(w);
        suggestlist_btnZixun.setWidth(w);
        suggestlist_btnJianyi.setWidth(ConfigallTea.screenWidth - w * 2);

        // The adapter reads mResultData directly, so both must exist before the list first asks
        // for its row count.
        adapter = new MyAdapter(this);
        mResultData = new SuggestListData();
        suggestlist_listView.setAdapter(adapter);
        suggestlist_listView.setDivider(null);

        // Only the starting tab is read here; the first request waits for onStart, which runs
        // after onCreate.
        index = getIntent().getIntExtra("MsgType", 1);


    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                // Opens the form for the selected kind, passing MsgType, and closes this list;
                // after a successful submit the form opens a new list itself.
                case R.id.suggestlist_btnAction:
                    Intent intent = new Intent(SuggestListActivity.this, SuggestSubmitActivity.class);//跳转到我要投诉
                    intent.putExtra("MsgType", MsgType);
                    startActivity(intent);
                    finish();
                    break;
                // Each tab stores its code in index, so a later onStart reloads the same tab, and
                // then reloads the list at once.
                case R.id.suggestlist_btnToushu:
                    index = 1;
                    setButton(index);
                    break;
                case R.id.suggestlist_btnZixun:
                    index = 2;
                    setButton(index);
                    break;
                case R.id.suggestlist_btnJianyi:
                    index = 3;
                    setButton(index);
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected void onStart(){
        super.onStart();
        // Runs on each start, including a return from the background, so the list is cleared and
        // fetched again from page 0 each time.
        setButton(index);
    }



    /**
     * Applies kind i: it highlights that tab, relabels the action button, then resets the list and
     * requests page 0. For i outside 1 to 3 no tab is highlighted, Action keeps its previous label
     * and MsgType still becomes i.
     */
    private void setButton(int i) {
        //背景
        int b1 = R.drawable.mycoach_list_middle;
        int b2 = R.drawable.mycoach_list_middle;
        int b3 = R.drawable.mycoach_list_middle;
        switch (i)
        {
            case 1:
                b1 = R.drawable.mycoach_list_middle_1;
                Action = "投诉";
                break;
            case 2:
                Action = "咨询";
                b2 = R.drawable.mycoach_list_middle_1;
                break;
            case 3:
                b3 = R.drawable.mycoach_list_middle_1;
                Action = "建议";
                break;
        }

        suggestlist_btnToushu.setBackgroundResource(b1);
        suggestlist_btnZixun.setBackgroundResource(b2);
        suggestlist_btnJianyi.setBackgroundResource(b3);

        suggestlist_btnAction.setText("我要" + Action);

        MsgType = i;

        if (mRequestData == null) {
            mRequestData = new SuggestListData();
        }
        // Clearing and notifying before the request keeps rows of the previous kind off screen
        // while the new kind loads.
        mResultData.getSuggestListDataList().clear();
        adapter.notifyDataSetChanged();
        mRequestData.setMsgType(MsgType);
        // Page 0 sends CMD_COACH_GETFEEDBACKLIST down its first-page branch rather than the
        // next-page one.
        mRequestData.setPage(0);
        CMD_COACH_GETFEEDBACKLIST();
    }

    /**
     * Called only from messageBack. On a JSONException the stack trace is printed and neither the
     * rows nor the more flag change.
     */
    private void getData(String data) {
        try {
            JSONObject root = new JSONObject(data);
            mResultData.addSuggestListDataInfoList(root);
            more = root.optBoolean("more");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }





    // 获取投诉、咨询、建议列表
    public void CMD_COACH_GETFEEDBACKLIST() {
        // The branch depends on the page: below 1 it calls getSuggestListDataInfoList, otherwise
        // getNextSuggestListDataInfoList. The JSON that is sent is always the string returned by
        // the getSuggestListDataInfoList call that follows. setButton calls this for the first
        // page, and the more link calls it later.
        try {
            if (mRequestData == null) {
                mRequestData = new SuggestListData();
                mRequestData.getSuggestListDataInfoList();
            } else if (mRequestData.getPage() < 1) {
                mRequestData.getSuggestListDataInfoList();
            } else {
                mRequestData.getNextSuggestListDataInfoList();
            }

            String json = mRequestData.getSuggestListDataInfoList();
            mylog.e("send JSON：" + json);
            // messageBack closes this dialog when the reply for this command arrives; a
            // JSONException before this point skips both the dialog and the send.
            showWaitDialog();
            DataLoadTask.getInstance().loadData(
                    CommandCode.CMD_COACH_GETFEEDBACKLIST, json, this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Draws one row per entry of mResultData.SuggestListDataList; getView reads the entries by
     * position straight from that list instead of through getItem.
     */
    public class MyAdapter extends BaseAdapter {

        private LayoutInflater mInflater = null;


        /**
         * Reassigned on every getView call, which is why the more link's listener below captures
         * its own final copy.
         */
        ViewHolder holder = null;

        public MyAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A missing list counts as zero rows.
            if (mResultData.SuggestListDataList == null) {
                return 0;
            } else {
                return mResultData.SuggestListDataList.size();
            }
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {


            // A new row is inflated and its views cached in a ViewHolder tag only when no recycled
            // row is passed in.
            if (convertView == null) {

                holder = new ViewHolder();

                // 获得容器
                convertView = mInflater.inflate(
                        R.layout.activity_suggestlist_cell, null);
                // 获得控件对象

                holder.suggestlist_cell_txtContent = (TextView) convertView.findViewById(R.id.suggestlist_cell_txtContent);
                holder.suggestlist_cell_txtStatus = (TextView) convertView.findViewById(R.id.suggestlist_cell_txtStatus);
                holder.suggestlist_cell_txtStatusResult = (TextView) convertView.findViewById(R.id.suggestlist_cell_txtStatusResult);
                holder.suggestlist_cell_txtStatusLabel = (TextView) convertView.findViewById(R.id.suggestlist_cell_txtStatusLabel);


                holder.suggestlist_cell_layLoading = (RelativeLayout) convertView.findViewById(R.id.suggestlist_cell_layLoading);
                holder.suggestlist_cell_layMore = (RelativeLayout) convertView.findViewById(R.id.suggestlist_cell_layMore);
                holder.suggestlist_cell_btnMore = (Widget_Link) convertView.findViewById(R.id.suggestlist_cell_btnMore);

                convertView.setTag(holder);// 绑定ViewHolder对象
            } else {
                holder = (ViewHolder) convertView.getTag();// 取出ViewHolder对象
            }
            // 设置数据

            SuggestListData.Info info = mResultData.SuggestListDataList.get(position);
            // Content and result are rendered as HTML, and the content is trimmed first.
            holder.suggestlist_cell_txtContent.setText(  Html.fromHtml(info.getContent().trim()));
            holder.suggestlist_cell_txtStatus.setText(info.getStatus());


            holder.suggestlist_cell_txtStatusResult.setText(Html.fromHtml(info.getStatusResult()));

            // A status of "未处理" hides the result and its label, and any other status shows them.
            // Both cases must be set because rows are recycled.
            if(info.getStatus().equalsIgnoreCase("未处理"))
            {
                holder.suggestlist_cell_txtStatusLabel.setVisibility(View.GONE);
                holder.suggestlist_cell_txtStatusResult.setVisibility(View.GONE);
            }
            else
            {
                holder.suggestlist_cell_txtStatusLabel.setVisibility(View.VISIBLE);
                holder.suggestlist_cell_txtStatusResult.setVisibility(View.VISIBLE);
            }

            // 最后一项且还有更多时显示“更多”按钮
            if (position == mResultData.SuggestListDataList.size() - 1
                    && more) {
                // 底部是否有更多按钮
                holder.suggestlist_cell_layLoading
                        .setVisibility(View.GONE);
                holder.suggestlist_cell_layMore.setVisibility(View.VISIBLE);
                // rowHolder pins this row's holder for the click, since the holder field will
                // point to whichever row getView drew last.
                final ViewHolder rowHolder = holder;
                holder.suggestlist_cell_btnMore
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Swaps the link for the loading indicator and repeats the request
                                // with mRequestData's current state; the reply appends rows, and
                                // the notify redraws this row.
                                rowHolder.suggestlist_cell_layLoading
                                        .setVisibility(View.VISIBLE);
                                rowHolder.suggestlist_cell_layMore
                                        .setVisibility(View.GONE);
                                CMD_COACH_GETFEEDBACKLIST();
                            }
                        });
            } else {
                // Both layouts are hidden explicitly because a recycled row may still show them
                // from an earlier last position.
                holder.suggestlist_cell_layLoading
                        .setVisibility(View.GONE);
                holder.suggestlist_cell_layMore.setVisibility(View.GONE);
            }
            return convertView;
        }
    }
    /**
     * Caches one row's views so that recycled rows skip findViewById.
     */
    public final class ViewHolder {
        TextView suggestlist_cell_txtContent;
        TextView suggestlist_cell_txtStatus;
        TextView suggestlist_cell_txtStatusResult;
        TextView suggestlist_cell_txtStatusLabel;

        RelativeLayout suggestlist_cell_layLoading;
        RelativeLayout suggestlist_cell_layMore;
        Widget_Link suggestlist_cell_btnMore;
    }
}
