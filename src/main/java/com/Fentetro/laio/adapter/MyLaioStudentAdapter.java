/*
 * Lists students in a pull-to-refresh list built on AbsPullListViewAdapter, whose hooks this class
 * fills in. doReslut parses each server reply as a page and passes its items and more flag to
 * addListData. createItemView and setItemHolder build a row, setItemViewContent binds one student
 * to it, and onPullItemClick opens MyLaioStudentByNameActivity for the tapped student.
 */
package com.fentetro.laio.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.fentetro.laio.activity.index.MyLaioStudentByNameActivity;
import com.fentetro.laio.data.BasePageResponseData;
import com.fentetro.laio.data.index.StudentListData;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.widget.pulltorefresh.PullToRefreshListView;

/**
 * 学员列表(8721)：每行显示姓名、手机号和身份证号，点击查看该学员的项目订单
 */
public class MyLaioStudentAdapter extends AbsPullListViewAdapter<StudentListData, MyLaioStudentAdapter.ViewHolder> {

	public MyLaioStudentAdapter(Context context, PullToRefreshListView l) {
		super(context, l);
	}

	@Override
	public void onPullItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions outside mList are ignored and nothing is started.
		if (position < 0 || position >= mList.size()) {
			return;
		}
		Intent intent = new Intent(mContext, MyLaioStudentByNameActivity.class);
		// The whole StudentListData goes into the extra under "param_key", so it must be a type
		// putExtra accepts.
		intent.putExtra("param_key", mList.get(position));
		mContext.startActivity(intent);
	}

	@Override
	public void doReslut(int cmd, String json) {
		// The TypeReference keeps the StudentListData element type, so fastjson builds typed items
		// in info instead of generic maps.
		BasePageResponseData<StudentListData> data = JSON.parseObject(json,
				new TypeReference<BasePageResponseData<StudentListData>>() {});
		// A reply that parses to null adds nothing to the list.
		if (data != null) {
			addListData(data.info, data.more);
		}
	}

	@Override
	public View createItemView() {
		return mInflater.inflate(R.layout.widgets_list_text_item, null);
	}

	@Override
	public ViewHolder setItemHolder(View v) {
		ViewHolder holder = new ViewHolder();
		holder.txtName = (TextView) v.findViewById(R.id.widgets_item_title);
		// The subtitle view holds the ID card number and the value view holds the phone.
		holder.txtIDCard = (TextView) v.findViewById(R.id.widgets_item_sub);
		holder.txtPhone = (TextView) v.findViewById(R.id.widgets_item_value);
		// Made visible once when the holder is built, because every row shows a phone number.
		holder.txtPhone.setVisibility(View.VISIBLE);
		return holder;
	}

	@Override
	public void setItemViewContent(ViewHolder holder, StudentListData data, int position) {
		holder.txtName.setText(data.Name);
		holder.txtPhone.setText(data.Phone);
		// A missing ID card number collapses its view; it is made visible again on the next bind
		// that has one, so reused rows stay right.
		if (TextUtils.isEmpty(data.IDCardNum)) {
			holder.txtIDCard.setVisibility(View.GONE);
		} else {
			holder.txtIDCard.setText(data.IDCardNum);
			holder.txtIDCard.setVisibility(View.VISIBLE);
		}
	}

	public class ViewHolder {
		TextView txtName;
		TextView txtPhone;
		TextView txtIDCard;
	}
}
