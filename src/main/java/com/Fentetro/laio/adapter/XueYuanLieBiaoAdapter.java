/*
 * A list adapter for a pull-to-refresh list. It parses each server JSON page into a
 * XueYuanLieBiaoClassData, passes its info rows and More flag to the base class through
 * addListData, and forwards the parsed object to a Handler that the caller sets. The inherited
 * view methods inflate one item layout, cache its five TextViews in a ViewHolder, and fill them
 * from a CheGuanBanJieInfoData row.
 */
package com.fentetro.laio.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fentetro.laio.data.CheGuanBanJieInfoData;
import com.fentetro.laio.data.index.XueYuanLieBiaoClassData;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.widget.pulltorefresh.PullToRefreshListView;

public class XueYuanLieBiaoAdapter extends AbsPullListViewAdapter<CheGuanBanJieInfoData, XueYuanLieBiaoAdapter.ViewHolder>
{
    /**
     * 显示结果Handle
     */
    private Handler mHandler;   // 显示结果Handle

    public XueYuanLieBiaoAdapter(Context context, PullToRefreshListView listView)
    {
        super(context, listView);
    }

    /**
     * 设置显示结果Handle
     *
     * @param handle Handle
     */
    public void setChangerHandle(Handler handle)
    {
        this.mHandler = handle;
    }

    /**
     * setChangerHandle must be called first, because mHandler is used without a null check. The
     * message carries the whole parsed page, not just the new rows, and its what field stays 0.
     */
    @Override
    public void doReslut(int flag, String reslutStr)
    {
        XueYuanLieBiaoClassData data = JSON.parseObject(reslutStr, XueYuanLieBiaoClassData.class);
        addListData(data.info, data.More);
        Message msg = new Message();
        msg.obj = data;
        mHandler.sendMessage(msg);
    }

    public class ViewHolder
    {
        TextView txtName;
        TextView txtIDCard;
        TextView txtcarType;
        TextView txtTime;
        TextView txtReason;
    }

    @Override
    public View createItemView()
    {
        View layout = mInflater.inflate(R.layout.activity_xueyuanliebiao_item, null);
        return layout;
    }

    @Override
    public ViewHolder setItemHolder(View layout)
    {
        ViewHolder holder = new ViewHolder();
        holder.txtName = (TextView) layout.findViewById(R.id.layout_name);
        holder.txtIDCard = (TextView) layout.findViewById(R.id.layout_idcard);
        holder.txtcarType = (TextView) layout.findViewById(R.id.layout_cartype);
        holder.txtTime = (TextView) layout.findViewById(R.id.layout_Time);
        holder.txtReason = (TextView) layout.findViewById(R.id.layout_reason);
        return holder;
    }

    @Override
    public void setItemViewContent(ViewHolder holder, CheGuanBanJieInfoData data, int position)
    {
        // A null row leaves the holder's views unchanged, so any text from an earlier binding
        // stays on screen.
        if (data != null)
        {
            holder.txtName.setText(data.Name);
            holder.txtIDCard.setText(data.IDCardNum);
            holder.txtcarType.setText(data.CarType);
            holder.txtTime.setText(data.AcceptDate);
            holder.txtReason.setText(data.AcceptResult);
        }
    }
}
