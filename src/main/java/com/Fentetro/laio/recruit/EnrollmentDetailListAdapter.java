/*
 * Pull-to-refresh list adapter that shows one enrollment order per row. createItemView inflates
 * the row layout. setItemHolder caches the row's views in a ViewHolder, and setItemViewContent
 * fills them from an EnrollStData. doReslut parses each server reply into EnrollStListData and
 * appends its EnrollList, together with the more flag, through addListData. The reward label is
 * built by isRewardStr.
 */
package com.fentetro.laio.recruit;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fentetro.laio.adapter.AbsPullListViewAdapter;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.widget.pulltorefresh.PullToRefreshListView;

import java.text.DecimalFormat;

public class EnrollmentDetailListAdapter extends AbsPullListViewAdapter<EnrollStData, EnrollmentDetailListAdapter.ViewHolder> {

	public EnrollmentDetailListAdapter(Context context, PullToRefreshListView pullToRefreshListView) {
		super(context, pullToRefreshListView);
	}

	@Override
	public void onPullItemClick(AdapterView<?> parent, View view, int position, long id) {
		EnrollStData esd = getItem(position);
	}

	@Override
	public View createItemView() {
		// Inflating with a null parent means the row root's layout_* attributes are not applied.
		View view = mInflater.inflate(R.layout.enrolldetail_item, null);
		return view;
	}

	@Override
	public ViewHolder setItemHolder(View view) {
		ViewHolder holder = new ViewHolder();

		holder.tv_OrderName = (TextView) view.findViewById(R.id.tv_OrderName);
		holder.tv_IsReward = (TextView) view.findViewById(R.id.tv_IsReward);
		holder.tv_OrderNum = (TextView) view.findViewById(R.id.tv_OrderNum);
		holder.tv_OrderPayName = (TextView) view.findViewById(R.id.tv_OrderPayName);
		holder.tv_InvitationName = (TextView) view.findViewById(R.id.tv_InvitationName);
		holder.tv_BuyerName = (TextView) view.findViewById(R.id.tv_BuyerName);
		holder.tv_DealSum = (TextView) view.findViewById(R.id.tv_DealSum);
		holder.tv_OrderTime = (TextView) view.findViewById(R.id.tv_OrderTime);

		return holder;
	}

	@Override
	public void setItemViewContent(ViewHolder holder, EnrollStData data, int position) {

		holder.tv_OrderName.setText(data.OrderName);//课程名称
		// The label depends on both the reward status and the amount; see isRewardStr.
		holder.tv_IsReward.setText(isRewardStr(data.IsReward,data.AwardAmount));//是否奖励
		holder.tv_OrderNum.setText("订单编号:"+data.OrderNum);//订单编号
		holder.tv_OrderPayName.setText("产品名称:"+data.OrderPayName); //产品名称
		// The introducer line is filled from StuName.
		holder.tv_InvitationName.setText("介  绍  人:"+data.StuName);//介绍人
		holder.tv_BuyerName.setText("报名学员:"+data.BuyerName);//报名学员
		holder.tv_DealSum.setText("订单金额:"+data.DealSum);//订单金额
		holder.tv_OrderTime.setText("下单时间:"+data.OrderTime);//下单时间
	}

	/**
	 * Status 0 gives a pending label and 1 an awarded label; any other status returns an empty
	 * string. The amount is rounded to a whole number by DecimalFormat("0"), which rounds
	 * half-even: 12.5 gives 12, 13.5 gives 14 and 12.6 gives 13. Amounts beyond the int range make
	 * Integer.parseInt throw NumberFormatException.
	 */
	public String isRewardStr(int str,double reward) {

		String str_ = "";

		switch (str) {

		case 0:
			DecimalFormat df = new DecimalFormat("0");
			str_ = "待奖励" + Integer.parseInt(df.format(reward)) + "元";
			break;

		case 1:
			DecimalFormat df1 = new DecimalFormat("0");
			str_ = "已奖励" + Integer.parseInt(df1.format(reward)) + "元";
			break;

		}

		return str_;
	}

	@Override
	public void doReslut(int requestCode, String str) {
		// Only EnrollList and more are read here; the statistics adapter reads StatsList from the
		// same reply type.
		EnrollStListData eslData = JSON.parseObject(str, EnrollStListData.class);
		addListData(eslData.EnrollList, eslData.more);

	}

	/**
	 * Holds one row's views, created once per inflated row by setItemHolder.
	 */
	class ViewHolder {
		TextView tv_OrderName;
		TextView tv_IsReward;
		TextView tv_OrderNum;
		TextView tv_OrderPayName;
		TextView tv_InvitationName;
		TextView tv_BuyerName;
		TextView tv_DealSum;
		TextView tv_OrderTime;
	}

}
