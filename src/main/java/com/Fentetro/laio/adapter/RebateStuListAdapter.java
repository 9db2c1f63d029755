/*
 * Binds rows of students with rebate orders. doReslut parses each page into OrdRebateStuPageData
 * and appends its student list with its more flag. Each binding turns the numeric stage into a
 * subject label, and turns the status into a rebate state, a caption for the time field and the
 * apply button. The apply button opens the rebate application screen for a result. The record
 * button, shown when HasRequest is 1, opens the application record screen. Both pass the row's
 * BackId under "param_key". Row taps themselves do nothing.
 */
package com.fentetro.laio.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.activity.me.OrderRebateApplyActivity;
import com.fentetro.laio.activity.me.OrderRebateApplyRecordActivity;
import com.fentetro.laio.data.me.OrdRebateStuData;
import com.fentetro.laio.data.me.OrdRebateStuPageData;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.widget.pulltorefresh.PullToRefreshListView;

public class RebateStuListAdapter extends
		AbsPullListViewAdapter<OrdRebateStuData, RebateStuListAdapter.ViewHolder> {

	public RebateStuListAdapter(Context context,
			PullToRefreshListView refreshListView) {
		super(context, refreshListView);
	}

	@Override
	public void onPullItemClick(AdapterView<?> parent, View view, int postion,
			long id) {
	}

	@Override
	public View createItemView() {
		return mInflater.inflate(R.layout.activity_rebate_stu_list_item, null);
	}

	@Override
	public RebateStuListAdapter.ViewHolder setItemHolder(View convertView) {
		ViewHolder holder = new ViewHolder();
		holder.txtName = (TextView) convertView.findViewById(R.id.txtName);
		holder.txtCarType = (TextView) convertView
				.findViewById(R.id.txtCarType);
		holder.txtPhone = (TextView) convertView.findViewById(R.id.txtPhone);
		holder.txtBackStep = (TextView) convertView
				.findViewById(R.id.txtBackStep);
		holder.txtBackStatus = (TextView) convertView
				.findViewById(R.id.txtBackStatus);
		holder.txtBackTimeTitle = (TextView) convertView
				.findViewById(R.id.txtBackTimeTitle);
		holder.txtBackTime = (TextView) convertView
				.findViewById(R.id.txtBackTime);
		holder.btnApplyRebate = (Button) convertView
				.findViewById(R.id.btn_ApplyRebate);
		holder.btnApplyRecord = (Button) convertView
				.findViewById(R.id.btn_ApplyRecord);
		return holder;
	}

	@Override
	public void setItemViewContent(ViewHolder holder,
			final OrdRebateStuData data, int position) {
		if (data != null) {
			String BackStep = "";
			// Stages 1 to 4 become subject one to four. Any other value leaves the label empty.
			switch (data.Stage) {
			case 1:
				BackStep = "科目一";
				break;
			case 2:
				BackStep = "科目二";
				break;
			case 3:
				BackStep = "科目三";
				break;
			case 4:
				BackStep = "科目四";
				break;
			default:
				break;
			}
			String BackStatus = "";
			String BackTimeTitle = "";
			// Status picks both the state text and which date the time field stands for: payment
			// time, application time or approval time. An unknown status leaves both texts empty
			// and hides the apply button.
			switch (data.Status) {
			case 1:
				BackStatus = "可申请返款";
				BackTimeTitle = "付款时间";
				// The listener captures this row's data, and it is replaced on every bind, so a
				// recycled row always applies with its current BackId.
				holder.btnApplyRebate.setVisibility(View.VISIBLE);
				holder.btnApplyRebate.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The context must be a BaseTeaActivity for the cast. That activity
						// receives the result under request code 10, while the record screen below
						// is started without one.
						Intent intent = new Intent(mContext,
								OrderRebateApplyActivity.class);
						intent.putExtra("param_key", data.BackId);
						((BaseTeaActivity) mContext).startActivityForResult(
								intent,
								10);
					}
				});
				break;
			case 2:
				BackStatus = "返款申请中";
				BackTimeTitle = "申请时间";
				holder.btnApplyRebate.setVisibility(View.GONE);
				break;
			case 3:
				BackStatus = "已返款";
				BackTimeTitle = "通过时间";
				holder.btnApplyRebate.setVisibility(View.GONE);
				break;
			default:
				holder.btnApplyRebate.setVisibility(View.GONE);
				break;
			}
			holder.txtName.setText(data.Name);
			holder.txtCarType.setText(data.CarType);
			holder.txtPhone.setText(data.Mobile);
			holder.txtBackStep.setText(BackStep);
			holder.txtBackStatus.setText(BackStatus);
			holder.txtBackTimeTitle.setText(BackTimeTitle);
			holder.txtBackTime.setText(data.BackTime);
			// HasRequest 1 shows the record button, wired to this row's BackId, and 0 hides it.
			switch (data.HasRequest) {
			case 0:
				holder.btnApplyRecord.setVisibility(View.GONE);
				break;
			case 1:
				holder.btnApplyRecord.setVisibility(View.VISIBLE);
				holder.btnApplyRecord.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext,
								OrderRebateApplyRecordActivity.class);
						intent.putExtra("param_key",
								data.BackId);
						mContext.startActivity(intent);
					}
				});
				break;
			default:
				break;
			}
		}
	}

	public class ViewHolder {
		TextView txtName;
		TextView txtCarType;
		TextView txtPhone;
		TextView txtBackStep;
		TextView txtBackStatus;
		TextView txtBackTimeTitle;
		TextView txtBackTime;
		Button btnApplyRebate;
		Button btnApplyRecord; // 查看返款记录
	}

	@Override
	public void doReslut(int TypeId, String json) {
		// The parsed page is used directly. Its StuList and More flag go to addListData.
		OrdRebateStuPageData mData = JSON.parseObject(json,
				new TypeReference<OrdRebateStuPageData>() {
				});
		addListData(mData.StuList, mData.More);
	}
}
