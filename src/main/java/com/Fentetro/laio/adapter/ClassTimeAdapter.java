/*
 * Shows class time slots, one row per entry with its name and its begin and end times joined by a
 * dash. setList replaces the whole list and refreshes, and the list stays empty until it is
 * called.
 */
package com.fentetro.laio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentetro.laio.data.parse.ClassTimeListData;
import com.fentetro.laio.teacher.R;

import java.util.List;

/**
 * 文件说明：课程时间Adapter <br/>
 * 特性说明：<br/>
 * 1、显示课程时间<br/>
 */
public class ClassTimeAdapter extends BaseAdapter {
    Context mContext;
    LayoutInflater mInflater;
    List<ClassTimeListData.ClassTimeData> list;

    public ClassTimeAdapter(Context mContext) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
    }

    public List<ClassTimeListData.ClassTimeData> getmList() {
        return list;
    }

    public void setList(List<ClassTimeListData.ClassTimeData> list) {
        // Keeps the caller's list reference; passing null empties the list.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    public ClassTimeListData.ClassTimeData getItem(int position) {
        if (list == null) {
            return null;
        }
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        View view;
        // A new row is inflated only when no recycled view is given; otherwise the holder in its
        // tag is reused, so findViewById runs once per row view.
        if (convertView == null) {
            vh = new ViewHolder();
            view = mInflater.inflate(R.layout.activity_class_time_list_item, null);
            vh.textName = (TextView) view.findViewById(R.id.txt_ClassName);
            vh.textTime = (TextView) view.findViewById(R.id.txt_ClassTime);
            view.setTag(vh);
        } else {
            view = convertView;
            vh = (ViewHolder) view.getTag();
        }
        ClassTimeListData.ClassTimeData bean = list.get(position);
        vh.textName.setText(bean.getTimeName());
        // Example: begin "08:00" and end "08:45" show as "08:00-08:45"; both values appear exactly
        // as their getters return them.
        vh.textTime.setText(bean.getBeginTime() + "-" + bean.getEndTime());
        return view;
    }

    class ViewHolder {
        TextView textName;
        TextView textTime;
    }

}
