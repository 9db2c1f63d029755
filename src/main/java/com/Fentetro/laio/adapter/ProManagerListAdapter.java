/*
 * Shows a coach's products in a pull-to-refresh list and lets the coach take a product off sale.
 * loadData passes the request and page to the base adapter, then records the filter status and
 * whether taking products off sale is allowed. doReslut parses each reply page into
 * ProManagerListData and appends it. Each row binding sets the status label, colour and drop
 * button from the item's status. The drop button calls productDrop, whose reply either marks the
 * row as dropped or removes it, and then the list is redrawn. Row taps open the product details
 * screen only when taking products off sale is allowed.
 */
package com.fentetro.laio.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.activity.index.ProManagerListActivity;
import com.fentetro.laio.activity.productdetails.EnrollProDetailsActivity;
import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.data.index.ProManagerData;
import com.fentetro.laio.data.index.ProManagerDropData;
import com.fentetro.laio.data.index.ProManagerListData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.ResponseListener;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.widget.pulltorefresh.PullToRefreshListView;

import org.json.JSONException;
import org.json.JSONObject;

public class ProManagerListAdapter extends
		AbsPullListViewAdapter<ProManagerData, ProManagerListAdapter.ViewHolder> {

	private final int Status_All = 0;
	private final int Status_Drop = -1; // 已下架
	private int Status = Status_All; // 0时为全部内容，-1时为下架产品
	/**
	 * Set by loadData. It gates both row taps and the drop button on rows that are on sale.
	 */
	private boolean canoffShelf = false; // 是否允许下架

	public ProManagerListAdapter(Context context,
								 PullToRefreshListView refreshListView) {
		super(context, refreshListView);
	}

	/**
	 * The status should be Status_All or Status_Drop if dropped rows are to stay visible; with any
	 * other value, a successful drop removes the row. Both fields are assigned after the base
	 * request is made, and they are read at bind time and at reply time.
	 */
	public void loadData(JSONObject req1, short page, int status,boolean canoff) {
		super.loadData(req1, page);
		Status = status;
		this.canoffShelf = canoff;
	}

	@Override
	public void onPullItemClick(AdapterView<?> parent, View view,
								final int postion, long id) {
		// When dropping is not allowed, tapping a row does nothing.
		if (canoffShelf) {
			// The context must be a ProManagerListActivity, or the cast below throws
			// ClassCastException. The details screen reports back to that activity under request
			// code 5.
			Intent intent = new Intent(mContext, EnrollProDetailsActivity.class);
			intent.putExtra("proId", getItem(postion).getId());
			intent.putExtra("Status",getItem(postion).getStatus());
			((ProManagerListActivity) mContext)
					.startActivityForResult(
							intent,
							5);
		}
	}

	@Override
	public View createItemView() {
		return mInflater.inflate(R.layout.activity_product_manager_list_item,
				null);
	}

	@Override
	public ViewHolder setItemHolder(View convertView) {
		ViewHolder holder = new ViewHolder();
		holder.textName = (TextView) convertView.findViewById(R.id.txt_Name);
		holder.textStatus = (TextView) convertView
				.findViewById(R.id.txt_Status);
		holder.txtIntro = (TextView) convertView.findViewById(R.id.txt_Intro);
		holder.btnDrop = (Button) convertView.findViewById(R.id.btnDrop);
		return holder;
	}

	@Override
	public void setItemViewContent(ViewHolder holder, final ProManagerData item,
			final int position) {
		if (item != null) {
			String status = "";
			switch (item.getStatus()) {
			case -2: // 已过期
				holder.btnDrop.setVisibility(View.INVISIBLE);
				holder.textStatus.setTextColor(Color.argb(255, 150, 150, 150));
				status = "已过期";
				break;
			case -1: // 已下架
				holder.btnDrop.setVisibility(View.INVISIBLE);
				holder.textStatus.setTextColor(Color.argb(255, 255, 118, 84));
				status = "已下架";
				break;
			case 1: // 销售中
				// An on-sale product gets a visible drop button only when loadData allowed
				// dropping.
				if (canoffShelf) {
					holder.btnDrop.setVisibility(View.VISIBLE);
				} else {
					holder.btnDrop.setVisibility(View.INVISIBLE);
				}
				holder.textStatus.setTextColor(Color.argb(255, 15, 167, 220));
				status = "销售中";
				break;
			case 2: // 待付款
				holder.btnDrop.setVisibility(View.INVISIBLE);
				status = "待付款";
				break;
			case 3: // 已售出
				// GONE removes the button from the layout, so the row lays out without its space.
				// INVISIBLE, used in the other cases, keeps that space.
				holder.btnDrop.setVisibility(View.GONE);
				status = "已售出";
				break;
			default:
				break;
			}
			holder.textName.setText(item.getName());
			holder.textStatus.setText(status);
			// The intro is parsed as HTML, so any markup in it shows as styled text.
			holder.txtIntro.setText(Html.fromHtml(item.getIntro()));
			// A new listener is attached on each bind, so a recycled row's button always targets
			// the position that row is showing now.
			holder.btnDrop.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					productDrop(position);
				}
			});

		}
	}

	/**
	 * The reply handler uses the item captured at tap time, wherever it sits in the list when the
	 * reply arrives.
	 */
	public void productDrop(final int position) {
		// 产品下架请求ID：10515
		JSONObject req = new JSONObject();
		try {
			// If either put fails, the error is only printed, and the request still goes out with
			// whatever fields were set.
			req.put("ProType", getItem(position).getProType());
			req.put("ProId", getItem(position).getId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		final ProManagerData item = getItem(position);
		DataLoadTask.getInstance().loadData(CommandCode.CMD_GET_COACH_PRO_DROPS,
				req.toString(), new ResponseListener() {

					@Override
					public void messageBack(int TypeId, String json) {

						// fastjson maps the reply onto ProManagerDropData. Its content text is
						// shown as a prompt on both branches.
						ProManagerDropData mData = JSON.parseObject(json,
								new TypeReference<ProManagerDropData>() {
								});
						// Code 1 means the drop succeeded. Under the all or dropped filter, the row
						// stays and is marked -1; under any other filter it leaves the list. A
						// failed drop only shows the server's message.
						if (mData.getCode() == 1) {
							mylog.e("--------产品下架成功------->>>>");
							((BaseTeaActivity) mContext).showPrompt(mData
									.getContent());
							if (Status == Status_All || Status == Status_Drop) {
								// Status_Drop is -1, the same code the binder shows as dropped, so
								// the redraw hides this row's drop button and colours its label.
								item
										.setStatus(Integer.valueOf(Status_Drop));
							} else {
								// The captured item is removed as an object rather than by index,
								// so the tapped product is the one removed even if positions
								// shifted while waiting.
								mList.remove(item);
							}
							notifyDataSetChanged();
						} else {
							((BaseTeaActivity) mContext).showPrompt(mData
									.getContent());
						}

					}
				});
	}

	class ViewHolder {
		TextView textName;
		TextView textStatus;
		TextView txtIntro;
		Button btnDrop;
	}

	@Override
	public void doReslut(int TypeId, String json) {
		// Only a non-null parse result is appended. Its product list and more flag go to the base
		// adapter's addListData.
		ProManagerListData mData = JSON.parseObject(json,
				new TypeReference<ProManagerListData>() {
				});
		if (mData != null) {
			addListData(mData.getProList(), mData.isMore());
		}
	}

}
