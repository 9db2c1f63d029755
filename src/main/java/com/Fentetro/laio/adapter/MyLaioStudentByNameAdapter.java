/*
 * Lists the project orders found for one student by name and phone, with paging through
 * AbsPullListViewAdapter. sendNamePhone must be called before rows are bound. Every row shows the
 * same stored name and phone, and only the order number and order type come from each item.
 * Tapping a row that has a non-empty OrderNum opens OrderDetailsActivity for that row's OrderId.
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
import com.fentetro.laio.activity.me.OrderDetailsActivity;
import com.fentetro.laio.data.BasePageResponseData;
import com.fentetro.laio.data.index.StudentListDataByName;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.widget.pulltorefresh.PullToRefreshListView;

/**
 * 通过姓名手机号查询 项目订单
 */
public class MyLaioStudentByNameAdapter
		extends
		AbsPullListViewAdapter<StudentListDataByName, MyLaioStudentByNameAdapter.ViewHolder> {


	// 用来接收传递过来的学员姓名和手机号
	private String name, phone;

	/**
	 * 该方法用来接收传递过来的name，phone
	 * @param name
	 * @param phone
	 */
	public void sendNamePhone(String name, String phone) {
		this.name= name;
		this.phone= phone;
	}

	public MyLaioStudentByNameAdapter(Context context, PullToRefreshListView l) {
		super(context, l);
	}

	@Override
	public void onPullItemClick(AdapterView<?> parent, View view, int position,
								long id) {
		// A row without an order number ignores the tap. The check reads OrderNum, but the value
		// passed under "param_key" is OrderId.
		if(!TextUtils.isEmpty(getItem(position).OrderNum)){
			Intent intent = new Intent(mContext, OrderDetailsActivity.class);
			intent.putExtra("param_key", getItem(position).OrderId);
			mContext.startActivity(intent);
		}

	}

	@Override
	public void doReslut(int requestCode, String json) {
		// The TypeReference keeps the generic element type, so fastjson builds
		// StudentListDataByName items inside info. A null parse result adds nothing.
		BasePageResponseData<StudentListDataByName> data = JSON.parseObject(
				json,
				new TypeReference<BasePageResponseData<StudentListDataByName>>() {});
		if (data != null) {
			addListData(data.info, data.more);
		}
	}

	public class ViewHolder {
		TextView txtName, txtOrderNum, txtPhone, txtProType;
	}

	@Override
	public View createItemView() {
		return mInflater.inflate(R.layout.activity_my_laio_student_item_byname,
				null);
	}

	@Override
	public ViewHolder setItemHolder(View view) {
		ViewHolder holder = new ViewHolder();
		holder.txtName = (TextView) view.findViewById(R.id.txtName);
		holder.txtPhone = (TextView) view.findViewById(R.id.txtPhone);
		holder.txtOrderNum = (TextView) view.findViewById(R.id.txtOrderNum);
		holder.txtProType = (TextView) view.findViewById(R.id.txtProType);
		return holder;
	}

	@Override
	public void setItemViewContent(ViewHolder holder,
								   StudentListDataByName data, int position) {
		if (data != null) {
			holder.txtName.setText(name);// 姓名
			holder.txtPhone.setText(phone);// 手机号
			holder.txtOrderNum.setText(data.OrderNum);
			// The colour is set on every bind, so recycled rows always show the order number in
			// the same blue.
			holder.txtOrderNum
					.setTextColor(mContext.getResources().getColor(R.color.text_blue));
			// OrderType 0 to 3 map to product labels. Any other value shows no label.
			holder.txtProType.setText("");
			if (data.OrderType == 0) {
				holder.txtProType.setText("报名产品");
			}
			if (data.OrderType == 1) {
				holder.txtProType.setText("初学产品");
			}
			if (data.OrderType == 2) {
				holder.txtProType.setText("补训产品");
			}
			if (data.OrderType == 3) {
				holder.txtProType.setText("陪练产品");
			}
		}
	}

}
