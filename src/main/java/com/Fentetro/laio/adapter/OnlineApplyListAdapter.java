/*
 * Lists online applications by buyer name and phone in a paged pull-to-refresh list. Each
 * response's StuList is appended with its more flag. A tap passes RegfeeId, Status, ApplyForStatus
 * and BuyerName to OnlineApplyDetailActivity as extras under those same names.
 */
package com.fentetro.laio.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fentetro.laio.activity.index.OnlineApplyDetailActivity;
import com.fentetro.laio.data.index.OnlineApplyListData;
import com.fentetro.laio.data.index.OnlineApplyListInfoData;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.widget.pulltorefresh.PullToRefreshListView;

public class OnlineApplyListAdapter extends
		AbsPullListViewAdapter<OnlineApplyListInfoData, OnlineApplyListAdapter.ViewHolder> {

	public OnlineApplyListAdapter(Context context, PullToRefreshListView l) {
		super(context, l);
	}

	@Override
	public void onPullItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		OnlineApplyListInfoData data= getItem(position);
		Intent intent= new Intent(mContext,OnlineApplyDetailActivity.class);
		// The extra keys repeat the field names, so renaming a key here needs the same change
		// wherever the extras are read.
		intent.putExtra("RegfeeId", data.RegfeeId);
		intent.putExtra("Status", data.Status);
		intent.putExtra("ApplyForStatus", data.ApplyForStatus);
		intent.putExtra("BuyerName", data.BuyerName);
		mContext.startActivity(intent);
	}

	@Override
	public void doReslut(int requestCode, String json) {

		OnlineApplyListData data= JSON.parseObject(json, OnlineApplyListData.class);
		addListData(data.StuList, data.more);
	}

	@Override
	public View createItemView() {
		return mInflater.inflate(R.layout.onlineapply_list_item, null);
	}

	@Override
	public ViewHolder setItemHolder(View view) {
		ViewHolder holder= new ViewHolder();
		holder.txtName= (TextView) view.findViewById(R.id.txtName);
		holder.txtPhone= (TextView)view.findViewById(R.id.txtPhone);
		holder.txtVisit= (TextView)view.findViewById(R.id.txtVisit);
		holder.txtVisited= (TextView)view.findViewById(R.id.txtVisited);
		return holder;
	}

	@Override
	public void setItemViewContent(ViewHolder holder, OnlineApplyListInfoData data, int position) {
		holder.txtName.setText(data.BuyerName);
		holder.txtPhone.setText(data.BuyerTel);
		// The invite text is hidden on every row of this list.
		holder.txtVisit.setVisibility(View.GONE);
		// The check message is set on every row, but it only shows when ApplyForStatus is -1. Any
		// other status, such as 0 or 1, hides it, so a recycled row never keeps a stale visible
		// message.
		holder.txtVisited.setText(data.ApplyForCheckMsg);
		
		
		if (data.ApplyForStatus == -1) {
			holder.txtVisited.setVisibility(View.VISIBLE);
		} else {
			holder.txtVisited.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Holds the four text views, looked up once per inflated row in setItemHolder.
	 */
	class ViewHolder{
		TextView txtName,txtPhone,txtVisit,txtVisited;
	}
}
