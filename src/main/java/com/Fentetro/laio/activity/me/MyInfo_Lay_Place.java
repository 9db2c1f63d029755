/*
 * Shows a single HTML-formatted block of text fetched from the server inside a list. The
 * constructor inflates the layout and routes list touches to a shared static listener. It then
 * sends the request while a wait dialog is shown on the host activity. messageBack closes the
 * dialog, converts the reply into the row list and only then attaches the adapter. The context
 * passed in must be a MyInfoActivity, because both the request and the reply cast it to show and
 * close the dialog.
 */
package com.fentetro.laio.activity.me;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.common.MyLog;
import com.fentetro.laio.data.me.MyInfoPlaceData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.IResponseListener;
import com.fentetro.laio.teacher.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyInfo_Lay_Place extends LinearLayout implements IResponseListener {
    MyLog mylog = new MyLog(getClass());
    /**
     * Static, so the listener stored through setOnTouchListener is shared by every instance of
     * this layout and outlives any one of them.
     */
    public static View.OnTouchListener outOnTouchListener;
    boolean hasMeasured = false;
    ListView myinfo_fee_listview;
    MyAdapter adapter;
    Context context;

    public static class ListViewPositon {
        int top;
        int bottom;
    }

    public MyInfo_Lay_Place(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.lay_myinfo_fee, this, true);
        myinfo_fee_listview = (ListView) this.findViewById(R.id.myinfo_fee_listview);
        // Touches on the list are passed on to the outside listener, and returning false leaves
        // the event unconsumed so the list still scrolls and handles taps.
        myinfo_fee_listview.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (outOnTouchListener != null)
                    outOnTouchListener.onTouch(v, event);
                return false;
            }
        });

        // The adapter is created here but attached only after the reply arrives, because getCount
        // reads mData, which stays null until then.
        adapter = new MyAdapter(context);

        CMD_COACH_GETCOACH_GROUND();
    }

    @Override
    public void messageBack(int messageId, String message) {
        switch (messageId) {
            case CommandCode.CMD_COACH_GETCOACH_GROUND:
                ((MyInfoActivity) context).closeWaitDialog();

                mData = getData(message);
                myinfo_fee_listview.setAdapter(adapter);
                break;
        }
    }

    @Override
    public void messageBack(int messageId, int arg1, int arg2) {

    }

    @Override
    public void messageBackFailed(int messageId, String message) {

    }

    /**
     * Stores the listener for the inner list instead of attaching it to this layout itself.
     */
    @Override
    public void setOnTouchListener(OnTouchListener onTouchListener) {
        outOnTouchListener = onTouchListener;
    }

    public class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public MyAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mData.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.lay_myinfo_fee_cell, null);

                holder.myinfo_fee_cell_FYInfo = (TextView) convertView.findViewById(R.id.myinfo_fee_cell_FYInfo);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Each row's text is parsed as HTML, so markup in the server text is rendered rather
            // than shown literally.
            holder.myinfo_fee_cell_FYInfo.setText(Html.fromHtml((String) mData.get(position).get("FYInfo")));
            return convertView;
        }
    }

    public final class ViewHolder {
        public TextView myinfo_fee_cell_FYInfo;
    }

    private List<Map<String, Object>> mData;

    /**
     * Builds at most one row. A parsed reply gives a list of size one holding the "FYInfo" text,
     * while malformed JSON is logged and yields an empty list, so the list shows nothing.
     */
    private List<Map<String, Object>> getData(String message) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        try {
            Map<String, Object> map = new HashMap<String, Object>();
            MyInfoPlaceData placeData = MyInfoPlaceData.initData(new JSONObject(message));
            map.put("FYInfo", placeData.getMasterChangdiInfo());
            list.add(map);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    private void CMD_COACH_GETCOACH_GROUND() {
        ((MyInfoActivity) context).showWaitDialog();// 显示加载提示框
        DataLoadTask.getInstance().loadData(CommandCode.CMD_COACH_GETCOACH_GROUND, null, this);
    }
}
