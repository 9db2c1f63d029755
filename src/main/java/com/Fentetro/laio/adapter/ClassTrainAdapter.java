/*
 * Shows training courses, one row per entry, with the course name and, for entries whose check
 * status is 0, the check message below it. setmList replaces the list and refreshes. Entries with
 * isSystem 1 have their names drawn in gray, and all others in black.
 */
package com.fentetro.laio.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentetro.laio.data.parse.ClassTrainListData.ClassTrainData;
import com.fentetro.laio.teacher.R;

import java.util.List;

/**
 * 文件说明：课程Adapter <br/>
 * 特性说明：<br/>
 * 1、显示课程<br/>
 */
public class ClassTrainAdapter extends BaseAdapter {
    Context mContext;
    LayoutInflater mInflater;
    List<ClassTrainData> mList;
    Resources resources;

    public ClassTrainAdapter(Context mContext) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
        // Resources are fetched once and reused for the text colors in getView.
        resources = mContext.getResources();
    }

    public List<ClassTrainData> getmList() {
        return mList;
    }

    public void setmList(List<ClassTrainData> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }

    @Override
    public ClassTrainData getItem(int position) {
        if (mList == null) {
            return null;

        }
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        View view;
        if (convertView == null) {
            vh = new ViewHolder();
            view = mInflater.inflate(R.layout.activity_class_train_list_item, null);
            vh.textName = (TextView) view.findViewById(R.id.txt_TrainName);
            vh.textState = (TextView) view.findViewById(R.id.txt_CheckMsg);
            view.setTag(vh);
        } else {
            view = convertView;
            vh = (ViewHolder) view.getTag();
        }
        ClassTrainData bean = mList.get(position);
        // The status goes through Integer.valueOf before it is compared with 0. Visibility is set
        // on both branches because a recycled row would otherwise keep the previous entry's state.
        if ((Integer.valueOf(bean.getCheckStatus()) == 0)) {
            vh.textState.setVisibility(View.VISIBLE);
            vh.textState.setText(bean.getCheckMsg());
        } else {
            vh.textState.setVisibility(View.GONE);
        }
        // The color is set on both branches for the same reason: a reused view would otherwise
        // keep the previous entry's color.
        if (bean.getIsSystem() == 1) {
            vh.textName.setTextColor(resources.getColor(R.color.text_gray));
        } else {
            vh.textName.setTextColor(resources.getColor(R.color.text_black));

        }
        vh.textName.setText(bean.getTrainName());
        return view;
    }

    class ViewHolder {
        TextView textName;
        TextView textState;
    }

}
