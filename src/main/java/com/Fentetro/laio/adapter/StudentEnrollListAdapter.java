/*
 * Lists a coach's group order entries and moves an order into enrollment. doReslut parses each
 * page into OrdGrpDetailsListData and appends OrderList with its More flag. A row tap, or the
 * enroll text when InviteCanRegister is 1, calls acceptOrder, which sends the order id. On reply,
 * parseAcceptOrder passes the buyer's name, phone, car type and the order id to
 * StudentEnrollNextActivity for a result. Each binding renders the HTML view text and derives a
 * status label from several status fields.
 */
package com.fentetro.laio.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.activity.index.StudentEnrollNextActivity;
import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.data.me.OrdDetailsData;
import com.fentetro.laio.data.me.OrdGrpDetailsData;
import com.fentetro.laio.data.me.OrdGrpDetailsListData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.ResponseListener;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.widget.pulltorefresh.PullToRefreshListView;

public class StudentEnrollListAdapter extends AbsPullListViewAdapter<OrdGrpDetailsData, StudentEnrollListAdapter.ViewHolder> {

	private Handler mHandler;

	public StudentEnrollListAdapter(Context context, PullToRefreshListView refreshListView) {
		super(context, refreshListView);
	}

	public void setChangerHandle(Handler changerHandle) {
		mHandler = changerHandle;
	}

	@Override
	public void onPullItemClick(AdapterView<?> parent, View view, int postion, long id) {
		// The tapped entry only supplies the id. The reply, not the list, supplies the details for
		// the next screen.
		acceptOrder(mList.get(postion).Id);
	}

	@Override
	public View createItemView() {
		return mInflater.inflate(R.layout.activity_studentenroll_list_item, null);
	}

	@Override
	public ViewHolder setItemHolder(View convertView) {
		StudentEnrollListAdapter.ViewHolder holder = new ViewHolder();
		holder.txtContent = (TextView) convertView.findViewById(R.id.txt_OrderContent);
		holder.tvEnroll = (TextView) convertView.findViewById(R.id.tvEnroll);
		holder.txtState = (TextView) convertView.findViewById(R.id.txtState);
		return holder;
	}

	@Override
	public void setItemViewContent(final ViewHolder holder, final OrdGrpDetailsData data, int position) {
		if (data != null) {
			// InviteCanRegister is unboxed with intValue, so it must be non-null.
			if (data.InviteCanRegister.intValue() == 1) {
				holder.tvEnroll.setVisibility(View.VISIBLE);
				holder.tvEnroll.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						acceptOrder(data.Id);
					}
				});
			} else {
				holder.tvEnroll.setVisibility(View.INVISIBLE);
			}
			holder.txtContent.setText(Html.fromHtml(data.View));
			String status = "";
			// Status 0 is refined by StatusAccepted, and status 1 by OrderType and StatusTrain.
			// For example, Status 1, OrderType 2 and StatusTrain 2 give 培训中. A sub-value that
			// matches no case leaves the label empty.
			switch (data.Status) {
				case 0:// 受理中
					switch (data.StatusAccepted) {
						case 0:// 受理中
							status = "受理中";
							break;
						case 1:// 已受理,待教练确认
							status = "已受理,待教练确认";
							break;
						case 2:// 已受理,待付款
							status = "已受理,待付款";
							break;
						default:
							break;
					}
					break;
				case 1:// 已预约,待培训
					// OrderType 0 always shows 待确认, whatever StatusTrain holds.
					if (data.OrderType == 0) {
						status = "待确认";
					} else {
						switch (data.StatusTrain) {
							case 0:
							case 1:
								status = "待培训";
								break;
							case 2:
								status = "培训中";
								break;
							case 3:
								status = "待确认";
								break;
							default:
								break;
						}
					}
					break;
				case 2:// 已完成
					status = "已完成";
					break;
				// Several codes share one label: -1, -6 and -7 all read 退款中, and -3, -4 and -5 all
				// read 已取消.
				case -1:// 退款中
				case -6:
				case -7:
					status = "退款中";
					break;
				case -2:// 已退款
					status = "已退款";
					break;
				case -3:// 已取消
				case -4:
				case -5:
					status = "已取消";
					break;
				default:
					break;
			}
			holder.txtState.setText(status);
		}
	}

	public void acceptOrder(int orderId) {
		// 10577订单受理
		JSONObject jsReq = new JSONObject();
		// fastjson's JSONObject.put throws no checked exception, so no try block is needed here,
		// unlike the org.json version.
		jsReq.put("OrderId", orderId);
		DataLoadTask.getInstance().loadData(CommandCode.CMD_ORDERVIEW, jsReq.toString(), new ResponseListener() {
			@Override
			public void messageBack(int TypeId, String json) {
				parseAcceptOrder(json);
			}
		});
	}

	public void parseAcceptOrder(String json) {
		// Every extra comes from the reply's order details rather than from the tapped list entry.
		// The context must be a BaseTeaActivity, which gets the result under request code 10.
		OrdDetailsData mData = JSON.parseObject(json, OrdDetailsData.class);
		Intent intent = new Intent(mContext, StudentEnrollNextActivity.class);
		intent.putExtra("name", mData.BuyerName);
		intent.putExtra("orderid", mData.Id);
		intent.putExtra("phone", mData.BuyerTel);
		intent.putExtra("car_type", mData.CarType);
		((BaseTeaActivity) mContext).startActivityForResult(intent, 10);
	}

	public class ViewHolder {
		TextView txtContent;
		TextView tvEnroll;
		TextView txtState;
	}

	@Override
	public void doReslut(int TypeId, String json) {
		OrdGrpDetailsListData mData = JSON.parseObject(json, OrdGrpDetailsListData.class);
		addListData(mData.OrderList, mData.More);
	}
}
