/*
 * Shows a paged list of one student's training records. onCreate reads the student id, attaches
 * the inner adapter to the list and sends the request for page 1. The reply arrives in
 * messageBack, where getData appends each record to mData and updates the more flag before the
 * list is redrawn. The adapter reads mData directly. When more is true, the last row shows a
 * load-more link that raises Page and sends the next request, so pages pile up in one list.
 */
package com.fentetro.laio.activity.index;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentetro.laio.activity.BaseActivity;
import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.widget.Widget_Image_Text_Btn;
import com.fentetro.laio.widget.Widget_Link;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 我的学员-学员培训信息
 */
public class MyStudentInfoActivity_train extends BaseActivity {
    Widget_Image_Text_Btn my_train_btnReturn;
    TextView my_train_txtTitle;
    ListView my_train_listView;
    MyAdapter adapter;
    /**
     * Page number sent with each request. It starts at 1 and only the load-more click raises it,
     * before the request is built. PageNum is the page size, 10 rows.
     */
    int Page = 1;
    int PageNum = 10;
    /**
     * Taken from each reply; when true the last row offers the load-more link. It starts false, so
     * if the first reply cannot be parsed no link appears.
     */
    Boolean more = false;
    /**
     * Rows of the list, one map per record holding the key TrainingInfo. Replies only append, so
     * earlier pages stay in place.
     */
    private List<Map<String, Object>> mData;
    int StudentId;

    /**
     * Receives command replies; only the training-info code is handled here. Its rows are appended
     * first and then the adapter is notified, so the new rows and the new more state are drawn
     * together. Other codes go only to the base class.
     */
    @Override
    public void messageBack(int code, String result) {
        super.messageBack(code, result);
        switch (code) {
            case CommandCode.CMD_COACH_GETSTUDENTTRAININGINFO:
                getData(result);
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mystudentinfo_train);
        // Falls back to 0 when the launching intent has no StudentId extra.
        StudentId = getIntent().getIntExtra("StudentId", 0);
        my_train_btnReturn = (Widget_Image_Text_Btn) findViewById(R.id.my_train_btnReturn);
        my_train_txtTitle = (TextView) findViewById(R.id.my_train_txtTtitle);
        my_train_listView = (ListView) findViewById(R.id.my_train_listView);
        my_train_btnReturn.setOnClickListener(clickListener);
        adapter = new MyAdapter(this);
        // mData must exist before setAdapter, because ListView asks the adapter for getCount at
        // once and getCount reads mData.size().
        mData = new ArrayList<Map<String, Object>>();
        my_train_listView.setAdapter(adapter);
        Send_GETSTUDENTTRAININGINFO();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.my_train_btnReturn: // 返回
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Expects a reply shaped as {"info":[{"TrainingInfo":...},...],"more":true|false}. Rows are
     * appended as they are parsed. If an entry lacks TrainingInfo, or more is missing, the rows
     * already added stay, more keeps its old value, and the exception is only printed.
     */
    private void getData(String jsonStr) {
        try {
            JSONObject jsonObjs = new JSONObject(jsonStr);
            JSONArray jsonArray = jsonObjs.getJSONArray("info");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObj = jsonArray.getJSONObject(i);
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("TrainingInfo", jsonObj.getString("TrainingInfo"));
                mData.add(map);
            }
            more = jsonObjs.getBoolean("more");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the request body from StudentId, ConfigallTea.ObjectType, Page and PageNum and hands
     * it to DataLoadTask with this activity as the callback. After one load-more click, for
     * example, the body carries Page 2 and PageNum 10. messageBack handles the reply under the
     * same command code.
     */
    public void Send_GETSTUDENTTRAININGINFO() {
        JSONObject js = new JSONObject();
        try {
            js.put("StudentId", StudentId);
            js.put("ObjectType", ConfigallTea.ObjectType);
            js.put("Page", Page);
            js.put("PageNum", PageNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String content = js.toString();
        DataLoadTask.getInstance().loadData(CommandCode.CMD_COACH_GETSTUDENTTRAININGINFO, content, this);
    }

    public class MyAdapter extends BaseAdapter {
        /**
         * 装填器对象，作用是可以把xml布局载入该类的对象中
         */
        private LayoutInflater mInflater;
        /**
         * Reassigned on every getView call, so it only refers to the row bound most recently.
         */
        ViewHolder holder = null;

        public MyAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        /**
         * Renders TrainingInfo as HTML through Html.fromHtml. Only the last row, and only while
         * more is true, shows the more layout. Every other row hides both layouts, which matters
         * because a recycled view may have shown them before. With 10 rows and more true, position
         * 9 shows the link. A click hides the link and shows loading until the next reply redraws
         * the list.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.activity_mystudentinfo_train_cell, null);
                holder.my_train_cell_txtInfo = (TextView) convertView.findViewById(R.id.my_train_cell_txtInfo);
                holder.my_train_cell_layLoading = (RelativeLayout) convertView.findViewById(R.id.my_train_cell_layLoading);
                holder.my_train_cell_layMore = (RelativeLayout) convertView.findViewById(R.id.my_train_cell_layMore);
                holder.my_train_cell_btnMore = (Widget_Link) convertView.findViewById(R.id.my_train_cell_btnMore);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.my_train_cell_txtInfo.setText(Html.fromHtml((String) mData.get(position).get("TrainingInfo")));
            if (position == mData.size() - 1 && more) {
                holder.my_train_cell_layLoading.setVisibility(View.GONE);
                holder.my_train_cell_layMore.setVisibility(View.VISIBLE);
                // the row's own holder, not the one last bound by getView
                final ViewHolder cellHolder = holder;
                holder.my_train_cell_btnMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        cellHolder.my_train_cell_layLoading.setVisibility(View.VISIBLE);
                        cellHolder.my_train_cell_layMore.setVisibility(View.GONE);
                        // Raised before the send, so the request body already carries the next
                        // page number.
                        Page++;
                        Send_GETSTUDENTTRAININGINFO();
                    }
                });
            } else {
                holder.my_train_cell_layLoading.setVisibility(View.GONE);
                holder.my_train_cell_layMore.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    /**
     * 存放控件
     */
    public final class ViewHolder {
        /**
         * Views of one row, kept as the row view's tag so recycled rows skip findViewById.
         */
        TextView my_train_cell_txtInfo;
        RelativeLayout my_train_cell_layLoading;
        RelativeLayout my_train_cell_layMore;
        Widget_Link my_train_cell_btnMore;
    }
}
