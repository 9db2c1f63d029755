/*
 * Backs a plain list of sale periods with their status, taken from whatever list setList was last
 * given. Each row shows the Times text and a label mapped from the numeric status.
 */
package com.fentetro.laio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentetro.laio.data.index.SaleStatusData;
import com.fentetro.laio.teacher.R;

import java.util.List;

public class SaleStatusAdapter extends BaseAdapter {

	private List<SaleStatusData> mList;
	private Context mContext;

	private LayoutInflater mInflater;

	public SaleStatusAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * A null list is stored and the change is announced. getCount reports 0 from then on.
	 */
	public void setList(List<SaleStatusData> data) {
		mList = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be attached to a list view before
		// setList is called.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public SaleStatusData getItem(int location) {
		return mList == null ? null : mList.get(location);
	}

	@Override
	public long getItemId(int location) {
		// Ids are simply positions, so an id names a different item after setList replaces the
		// list.
		return location;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// The holder is stored as the view's tag on first inflation, so recycled rows skip the
		// findViewById lookups.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.activity_sale_status_item, null);
			viewHolder.txtName = (TextView) convertView
					.findViewById(R.id.txt_Times);
			viewHolder.txtStatus = (TextView) convertView
					.findViewById(R.id.txt_Status);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		SaleStatusData mData;
		// The list view only asks for positions below getCount, so mList is non-null here.
		mData = mList.get(position);
		viewHolder.txtName.setText(mData.Times);
		// unknown status values leave the current text unchanged
		String status = null;
		switch (mData.Status) {
		case -2:
			status = "已过期";
			break;
		case -1:
			status = "已下架";
			break;
		case 0:
			status = "待审核";
			break;
		case 1:
			status = "可购买";
			break;
		case 2:
			status = "待付款";
			break;
		case 3:
			status = "已售出";
			break;
		default:
			break;
		}
		if (status != null)
			viewHolder.txtStatus.setText(status);
		return convertView;
	}

	class ViewHolder {
		TextView txtName;
		TextView txtStatus;

	}
}
