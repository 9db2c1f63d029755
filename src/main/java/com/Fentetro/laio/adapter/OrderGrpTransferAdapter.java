/*
 * Shows order groups with a name and an order count per row, reading straight from the caller's
 * OrdGrpListData. getGroupName turns each GroupDM code into a display label, and getView shows
 * that label beside the Quantity. getCount is 0 while the data or its GroupList is null.
 */
package com.fentetro.laio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentetro.laio.data.me.OrdGrpData;
import com.fentetro.laio.data.me.OrdGrpListData;
import com.fentetro.laio.teacher.R;

/**
 * 订单分组列表：每行显示分组名称和订单数量。数据是调用者的 OrdGrpListData 本身，
 * 调用者往 GroupList 里加数据后 notifyDataSetChanged 即可。
 */
public class OrderGrpTransferAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * Kept by reference, so whatever the caller adds to GroupList appears after
	 * notifyDataSetChanged.
	 */
	private OrdGrpListData mData;

	public OrderGrpTransferAdapter(Context context, OrdGrpListData data) {
		mInflater = LayoutInflater.from(context);
		mData = data;
	}

	/**
	 * 分组代码对应的名称
	 */
	public String getGroupName(int GroupDM) {
		// Example: 4 maps to 待培训, and any code not listed, such as 5, falls back to 订单.
		switch (GroupDM) {
			case 2:
				return "退款中";
			case 3:
				return "待付款";
			case 4:
				return "待培训";
			case 7:
				return "待评价";
			case 8:
				return "已完成";
			case 9:
				return "待受理";
			case 18:
				return "招生";
			default:
				return "订单";
		}
	}

	@Override
	public int getCount() {
		if (mData == null || mData.GroupList == null) {
			return 0;
		}
		return mData.GroupList.size();
	}

	@Override
	public OrdGrpData getItem(int position) {
		// Reads the shared GroupList directly.
		return mData.GroupList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view;
		if (convertView == null) {
			holder = new ViewHolder();
			view = mInflater.inflate(R.layout.widgets_list_text_item, null);
			holder.txtTitle = (TextView) view.findViewById(R.id.widgets_item_title);
			holder.txtValue = (TextView) view.findViewById(R.id.widgets_item_value);
			// Made visible once when the row is created, because every row shows a quantity.
			holder.txtValue.setVisibility(View.VISIBLE);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		OrdGrpData data = getItem(position);
		// The title is built from the group code, not from any name field.
		holder.txtTitle.setText(getGroupName(data.GroupDM));
		// String.valueOf avoids setText(int), which would take the number as a string resource id.
		holder.txtValue.setText(String.valueOf(data.Quantity));
		return view;
	}

	class ViewHolder {
		TextView txtTitle;
		TextView txtValue;
	}
}
