/*
 * A LinearLayout that inflates a list and fills it with fee entries fetched from the server. The
 * constructor shows the host's wait dialog and sends CMD_COACH_GETCOACH_FEELIST. messageBack
 * closes the dialog, parses the reply into mData and attaches the adapter, which renders each
 * entry's FYInfo as HTML. The context must be a MyInfoActivity, since both dialog calls cast it.
 * Touches on the list are forwarded to a listener given through setOnTouchListener.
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
import com.fentetro.laio.data.me.MyInfoFeeData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.IResponseListener;
import com.fentetro.laio.teacher.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyInfo_Lay_Fee extends LinearLayout implements IResponseListener
{

    ListView myinfo_fee_listview;

    MyAdapter adapter;

    private List<MyInfoFeeData.Info> mData;

    /**
     * Static, so every instance shares it: all instances forward to the listener that was set
     * last.
     */
    static OnTouchListener outOnTouchListener;

    MyLog mylog = new MyLog(getClass());

    boolean hasMeasured = false;

    public MyInfo_Lay_Fee(Context context)
    {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.lay_myinfo_fee, this,
                true);
        myinfo_fee_listview = (ListView) findViewById(R.id.myinfo_fee_listview);
        myinfo_fee_listview.setOnTouchListener(new OnTouchListener()
        {

            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if (outOnTouchListener == null)
                {
                    return false;
                } else
                {
                    // The outer listener's return value is ignored and false is returned, so the
                    // ListView still handles the touch itself, for example to scroll.
                    outOnTouchListener.onTouch(v, event);
                }

                return false;
            }
        });

        // The adapter is created before the request, but it is set on the list only once the reply
        // has filled mData.
        adapter = new MyAdapter(context);
        CMD_COACH_GETCOACH_FEELIST();
    }

    Context context;

    @Override
    public void messageBack(int what, String msg)
    {
        switch (what)
        {
            case CommandCode.CMD_COACH_GETCOACH_FEELIST:
                ((MyInfoActivity) context).closeWaitDialog();
                // mData is null if the reply does not parse; getCount then reports zero rows.
                mData = getData(msg);
                myinfo_fee_listview.setAdapter(adapter);
                break;
            default:
                break;
        }
    }

    @Override
    public void messageBack(int what, int arg1, int arg2)
    {

    }

    @Override
    public void messageBackFailed(int what, String msg)
    {

    }

    private List<MyInfoFeeData.Info> getData(String msg)
    {
        // Stays null when the reply is not valid JSON, because the exception is only printed.
        List<MyInfoFeeData.Info> list = null;
        JSONObject json;
        try
        {
            json = new JSONObject(msg);
            list = MyInfoFeeData.initDataList(json);

        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        return list;
    }

    private void CMD_COACH_GETCOACH_FEELIST()
    {
        ((MyInfoActivity) context).showWaitDialog();
        // The wait dialog shown just before this request is closed in messageBack when the reply
        // arrives.
        DataLoadTask.getInstance().loadData(
                CommandCode.CMD_COACH_GETCOACH_FEELIST, null, this);
    }

    public final class ViewHolder
    {
        public TextView myinfo_fee_cell_FYInfo;
    }

    public class MyAdapter extends BaseAdapter
    {

        private LayoutInflater mInflater;

        public MyAdapter(Context context)
        {
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount()
        {
            // A null list counts as empty, so the list can be drawn before any data exists.
            return mData == null ? 0 : mData.size();
        }

        @Override
        public Object getItem(int arg0)
        {
            return null;
        }

        @Override
        public long getItemId(int arg0)
        {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder = null;
            // Rows are inflated once and keep their TextView in a ViewHolder tag; recycled rows
            // reuse it.
            if (convertView == null)
            {

                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.lay_myinfo_fee_cell,
                        null);

                holder.myinfo_fee_cell_FYInfo = (TextView) convertView
                        .findViewById(R.id.myinfo_fee_cell_FYInfo);

                convertView.setTag(holder);
            } else
            {

                holder = (ViewHolder) convertView.getTag();
            }

            // FYInfo is parsed as HTML, so markup from the server is rendered.
            holder.myinfo_fee_cell_FYInfo.setText((Html.fromHtml(mData.get(position).getFYInfo())));

            return convertView;
        }

    }

    public static class ListViewPositon
    {
        int top;
        int bottom;
    }

    @Override
    public void setOnTouchListener(OnTouchListener listener)
    {
        // Instead of being registered on this layout, the listener is stored for the list's own
        // touch listener to call.
        outOnTouchListener = listener;
    }

}
