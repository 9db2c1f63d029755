/*
 * Shows grouped orders in a pull-to-refresh list built on AbsPullListViewAdapter, each row
 * rendering the order's View field as HTML. doReslut parses each reply as OrdGrpDetailsListData
 * and appends its OrderList using its More flag. It then forwards the parsed object to the handler
 * from setChangerHandle, when one is set. Only the title view of each row is used.
 */
package com.fentetro.laio.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fentetro.laio.data.me.OrdGrpDetailsData;
import com.fentetro.laio.data.me.OrdGrpDetailsListData;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.widget.pulltorefresh.PullToRefreshListView;

/**
 * 分组订单列表(10564)：每页追加到列表，解析出的整页同时发给 setChangerHandle 设置的 handler
 */
public class OrderGrpListAdapter extends AbsPullListViewAdapter<OrdGrpDetailsData, OrderGrpListAdapter.ViewHolder> {
	/**
	 * Optional; while null, page results are only added to the list.
	 */
	private Handler mHandler;

	public OrderGrpListAdapter(Context context, PullToRefreshListView l) {
		super(context, l);
	}

	public void setChangerHandle(Handler handler) {
		this.mHandler = handler;
	}

	@Override
	public void doReslut(int cmd, String json) {
		// The reply is parsed into a typed OrdGrpDetailsListData page.
		OrdGrpDetailsListData data = JSON.parseObject(json, OrdGrpDetailsListData.class);
		if (data != null) {
			addListData(data.OrderList, data.More);
		}
		// The message is sent even when parsing returned null, so the handler can get a null obj;
		// it carries no what code.
		if (mHandler != null) {
			Message message = new Message();
			message.obj = data;
			mHandler.sendMessage(message);
		}
	}

	@Override
	public View createItemView() {
		return mInflater.inflate(R.layout.widgets_list_text_item, null);
	}

	@Override
	public ViewHolder setItemHolder(View v) {
		ViewHolder holder = new ViewHolder();
		// Only the title view is bound; the row's other views are left in their default state.
		holder.txtContent = (TextView) v.findViewById(R.id.widgets_item_title);
		return holder;
	}

	@Override
	public void setItemViewContent(ViewHolder holder, OrdGrpDetailsData data, int position) {
		// Html.fromHtml renders the server markup; a null or empty View shows "" instead.
		holder.txtContent.setText(TextUtils.isEmpty(data.View) ? "" : Html.fromHtml(data.View));
	}

	public class ViewHolder {
		TextView txtContent;
	}
}
