/*
 * Supplies the rows of a pull-to-refresh list of ERP students by filling in the hook methods of
 * AbsPullListViewAdapter. createItemView inflates a row and setItemHolder finds its three text
 * views. setItemViewContent writes a student's name, phone and teaching type into them. doReslut
 * parses a reply with fastjson and passes its info list and more flag to addListData. A tap opens
 * MyStudentInfoActivity for the tapped student.
 */
package com.fentetro.laio.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fentetro.laio.activity.index.MyStudentInfoActivity;
import com.fentetro.laio.data.index.MyErpStudentData;
import com.fentetro.laio.data.index.MyErpStudentListData;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.widget.pulltorefresh.PullToRefreshListView;

public class MyErpStudentListAdapter extends AbsPullListViewAdapter<MyErpStudentData, MyErpStudentListAdapter.ViewHolder> {
    public MyErpStudentListAdapter(Context context, PullToRefreshListView listView) {
        super(context, listView);
    }

    @Override
    public void onPullItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(mContext, MyStudentInfoActivity.class);
        // getItem is called twice for the same position, so both extras come from one student row.
        intent.putExtra("StudentId", ((MyErpStudentData) getItem(position)).StudentId);
        intent.putExtra("Name", ((MyErpStudentData) getItem(position)).Name);
        mContext.startActivity(intent);
    }

    @Override
    public View createItemView() {
        View view = mInflater.inflate(R.layout.activity_my_erp_student_list_cell, null);
        return view;
    }

    @Override
    public ViewHolder setItemHolder(View v) {
        ViewHolder holder = new ViewHolder();
        holder.txtName = (TextView) v.findViewById(R.id.txtName);
        holder.txtPhone = (TextView) v.findViewById(R.id.txtPhone);
        holder.txtTeachingType = (TextView) v.findViewById(R.id.txtTeachingType);
        return holder;
    }

    @Override
    public void setItemViewContent(ViewHolder holder, MyErpStudentData item, int position) {
        holder.txtName.setText(item.Name);
        holder.txtPhone.setText(item.Phone);
        holder.txtTeachingType.setText(item.TeachingType);
    }

    @Override
    public void doReslut(int code, String json2) {
        // Fields of the reply JSON are mapped by name onto MyErpStudentListData; its info rows and
        // more flag go on to the base class.
        MyErpStudentListData data = JSON.parseObject(json2, MyErpStudentListData.class);
        addListData(data.info, data.more);
    }

    class ViewHolder {
        TextView txtName;
        TextView txtPhone;
        TextView txtTeachingType;
    }


}
