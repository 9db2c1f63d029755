/*
 * Lists reported orders in a pull-to-refresh list built on AbsPullListViewAdapter and renders each
 * order's View field as HTML. doReslut parses each reply as OrdGrpDetailsListData and appends
 * OrderList with its More flag. Tapping a row opens OrderDetailsActivity for a result, and
 * clearDataList empties the rows.
 */
package com.fentetro.laio.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fentetro.laio.activity.FinishedReportOrderActivity;
import com.fentetro.laio.activity.me.OrderDetailsActivity;
import com.fentetro.laio.data.me.OrdGrpDetailsData;
import com.fentetro.laio.data.me.OrdGrpDetailsListData;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.widget.pulltorefresh.PullToRefreshListView;

/**
 * 上报订单列表(10564)：每行显示订单内容(HTML)，点击打开订单详情，详情改变状态后返回 RESULT_OK
 */
public class ReportOrderListAdapter extends AbsPullListViewAdapter<OrdGrpDetailsData, ReportOrderListAdapter.ViewHolder> {

	public ReportOrderListAdapter(Context context, PullToRefreshListView l) {
		super(context, l);
	}

	/**
	 * 清空列表
	 */
	public void clearDataList() {
		// mList is emptied in place, then the view is redrawn so no stale rows remain.
		mList.clear();
		notifyDataSetChanged();
	}

	@Override
	public void onPullItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions outside mList are ignored.
		if (position < 0 || position >= mList.size()) {
			return;
		}
		Intent intent = new Intent(mContext, OrderDetailsActivity.class);
		// The order goes in the extra under "param_key"; mContext must be an Activity because it
		// is cast to start the screen for a result with REQUEST_ITEM_CODE.
		intent.putExtra("param_key", mList.get(position));
		((Activity) mContext).startActivityForResult(intent, FinishedReportOrderActivity.REQUEST_ITEM_CODE);
	}

	@Override
	public void doReslut(int cmd, String json) {
		OrdGrpDetailsListData data = JSON.parseObject(json, OrdGrpDetailsListData.class);
		// A reply that parses to null leaves the list as it was.
		if (data != null) {
			addListData(data.OrderList, data.More);
		}
	}

	@Override
	public View createItemView() {
		return mInflater.inflate(R.layout.widgets_list_text_item, null);
	}

	@Override
	public ViewHolder setItemHolder(View v) {
		ViewHolder holder = new ViewHolder();
		// Only the title view is used.
		holder.txtContent = (TextView) v.findViewById(R.id.widgets_item_title);
		return holder;
	}

	@Override
	public void setItemViewContent(ViewHolder holder, OrdGrpDetailsData data, int position) {
		// HTML is rendered from View; null or empty text shows as "".
		holder.txtContent.setText(TextUtils.isEmpty(data.View) ? "" : Html.fromHtml(data.View));
	}

	public class ViewHolder {
		TextView txtContent;
	}
}
