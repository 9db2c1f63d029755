/*
 * Shows a paged list of feedback entries fetched by command and offers a button to write a new
 * one. onCreate sets up the list and requests the first page through SendCMD_RJGSJH_GET. The reply
 * reaches messageBack, which hands it to getData to append into mData and refresh MyAdapter. The
 * adapter reads rows straight from mData.infoList. On the last row, while mData reports more, it
 * shows a button that requests the next page the same way. mData is the state shared by the
 * request, response and adapter paths.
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
import com.fentetro.laio.common.MyLog;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.FeekbackData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.widget.Widget_Button;
import com.fentetro.sdk.widget.base.Event;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 反馈列表
 */
public class FeekbackActivity extends BaseTeaActivity {
    /**
     * Created by the first SendCMD_RJGSJH_GET, which onCreate calls, so it is set before any reply
     * or row binding uses it.
     */
    private FeekbackData mData;
    private ListView revList;
    private MyAdapter myAdapter;
    private Widget_Button fankui;
    MyLog myLog = new MyLog(FeekbackActivity.class);

    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ruanjiangaishanjihua_fanhui:
                    // Opening the submit form closes this list; FanKuiSubmitActivity starts a
                    // fresh list after a successful submit.
                    startActivity(new Intent(FeekbackActivity.this, FanKuiSubmitActivity.class));
                    finish();
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void messageBack(int what, String json) {
        switch (what) {
            case CommandCode.CMD_RJGSJH_GET:
            try {
                JSONObject jdata = new JSONObject(json);
                // The reply is parsed and turned back into a string, so getData parses it again; a
                // malformed reply is only logged and the list stays unchanged.
                getData(jdata.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            break;


            default:
                super.messageBack(what, json);
                break;
        }

    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feekback);
        myAdapter = new MyAdapter(this);

        fankui = (Widget_Button) findViewById(R.id.ruanjiangaishanjihua_fanhui);
        revList = (ListView) findViewById(R.id.ruanjiangaishanjihua_listView);

        fankui.setOnClickListener(onClickListener);

        revList.setAdapter(myAdapter);
        revList.setDivider(null);
        // 请求第一页列表
        SendCMD_RJGSJH_GET(false);
    }

    /**
     * Appends the page through addDataInfoList rather than replacing it, so pages pile up in
     * arrival order before the adapter redraws.
     */
    private void getData(String str) {
        try {
            JSONObject jdata = new JSONObject(str);
            mData.addDataInfoList(jdata);
            myAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public class MyAdapter extends BaseAdapter {
        ViewHolder holder = null;
        private LayoutInflater mInflater;

        public MyAdapter(Context act) {
            mInflater = LayoutInflater.from(act);
        }

        @Override
        public int getCount() {
            // Returns 0 until a reply has filled infoList, so the list is empty before the first
            // page arrives.
            if (mData == null || mData.infoList == null) {
                return 0;
            } else {
                return mData.infoList.size();
            }
        }

        /**
         * Rows are read from mData.infoList inside getView; this adapter's own code does not call
         * these two methods.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Inflates a new row only when the ListView offers no recycled one; recycled rows
            // carry their ViewHolder in the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.activity_feekback_cell, null);
                holder.ruanjiangaishanjihua_cell_txtContent = (TextView) convertView.findViewById(R.id.ruanjiangaishanjihua_content);
                holder.ruanjiangaishanjihua_cell_layLoading = (RelativeLayout) convertView.findViewById(R.id.ruanjiangaishanjihua_cell_layLoading);
                holder.ruanjiangaishanjihua_cell_layMore = (RelativeLayout) convertView.findViewById(R.id.ruanjiangaishanjihua_cell_layMore);
                holder.ruanjiangaishanjihua_cell_btnMore = (TextView) convertView.findViewById(R.id.ruanjiangaishanjihua_cell_btnMore);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Content is rendered as HTML after trimming, so markup in the text shows formatted
            // rather than literally.
            holder.ruanjiangaishanjihua_cell_txtContent.setText(Html.fromHtml(mData.infoList.get(position).getContent().trim()));
            // The footer appears on one row only: the last position, and only while mData.isMore()
            // is true. With 10 rows and more pages, position 9 shows the more button; every other
            // row hides both footers, which clears any state left on a recycled row.
            if (position == mData.infoList.size() - 1 && mData.isMore()) {
                holder.ruanjiangaishanjihua_cell_layLoading.setVisibility(View.GONE);
                holder.ruanjiangaishanjihua_cell_layMore.setVisibility(View.VISIBLE);
                // 点击时切换的是本行的视图，而不是最后绑定的那一行
                final ViewHolder cellHolder = holder;
                holder.ruanjiangaishanjihua_cell_btnMore.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        cellHolder.ruanjiangaishanjihua_cell_layLoading.setVisibility(View.VISIBLE);
                        cellHolder.ruanjiangaishanjihua_cell_layMore.setVisibility(View.GONE);
                        // The loading view replaces the button while the next page is fetched.
                        // When that page arrives, notifyDataSetChanged rebinds the rows and the
                        // old last row hides its footer.
                        SendCMD_RJGSJH_GET(true);
                    }
                });
            } else {
                holder.ruanjiangaishanjihua_cell_layLoading.setVisibility(View.GONE);
                holder.ruanjiangaishanjihua_cell_layMore.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    public final class ViewHolder {

        TextView ruanjiangaishanjihua_cell_txtContent;
        TextView ruanjiangaishanjihua_cell_btnMore;
        RelativeLayout ruanjiangaishanjihua_cell_layLoading;
        RelativeLayout ruanjiangaishanjihua_cell_layMore;
    }

    /**
     * 请求
     *
     * @param isMore
     */
    public void SendCMD_RJGSJH_GET(boolean isMore) {
        // Creates the shared paging model on the first call only; later calls reuse it so
        // next-page requests keep its paging state, and the object type is set again on every
        // call.
        if (mData == null) {
            mData = new FeekbackData();
        }
        //设置是什么信息类型
        mData.setObjectType(1);

        String json = null;
        try {
            // true builds the next-page payload from mData's paging state; false builds the
            // first-page payload.
            if (isMore) {
                json = mData.getNextDataInfoList();
            } else {
                json = mData.getDataInfoList();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If the payload cannot be built, no request is sent and the list keeps its current rows.
        if (json == null) {
            return;
        }
        DataLoadTask.getInstance().loadData(CommandCode.CMD_RJGSJH_GET, json, this);
    }


    @Override
    protected void setTitleFunc() {
        setTitle("用户反馈列表");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int key, View view, Event event) {
        // Key 0 closes the list; other keys are ignored.
        if (key == 0) {
            finish();
        }
    }}
