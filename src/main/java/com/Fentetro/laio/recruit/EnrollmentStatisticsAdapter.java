/*
 * Pull-to-refresh list adapter that shows reward totals per introducer: the name, the amount
 * already paid back and the amount still waiting, both rounded to whole yuan. Each row has a
 * button that opens EnrollDetailListActivity, passing that person's StuUUID as an extra. Replies
 * are parsed into EnrollStListData, as in the detail adapter, but StatsList is appended instead of
 * EnrollList.
 */
package com.fentetro.laio.recruit;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fentetro.laio.adapter.AbsPullListViewAdapter;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.widget.Widget_Button;
import com.fentetro.laio.widget.pulltorefresh.PullToRefreshListView;

import java.text.DecimalFormat;

public class EnrollmentStatisticsAdapter extends AbsPullListViewAdapter<StatisticsData, EnrollmentStatisticsAdapter.ViewHolder> {

	public EnrollmentStatisticsAdapter(Context context, PullToRefreshListView pullToRefreshListView) {
		super(context, pullToRefreshListView);
	}

	@Override
	public View createItemView() {
		View view = mInflater.inflate(R.layout.statistics_item, null);
		return view;
	}

	@Override
	public ViewHolder setItemHolder(View view) {
		ViewHolder holder = new ViewHolder();

		holder.tv_name_sta = (TextView) view.findViewById(R.id.tv_name_sta);
		holder.tv_aready_sta = (TextView) view.findViewById(R.id.tv_aready_sta);
		holder.tv_reward_sta = (TextView) view.findViewById(R.id.tv_reward_sta);
		holder.wb_gotoreward = (Widget_Button) view.findViewById(R.id.wb_gotoreward);

		return holder;
	}

	@Override
	public void setItemViewContent(ViewHolder holder, final StatisticsData data, int position) {

		holder.tv_name_sta.setText(data.StuName);// 姓名

		// DecimalFormat("0") rounds half-even, so 99.5 shows as 100 and 98.5 as 98.
		DecimalFormat df1 = new DecimalFormat("0");
		holder.tv_aready_sta.setText("已返款" + Integer.parseInt(df1.format(data.DoneAmount)) + "元");// 已返款

		DecimalFormat df2 = new DecimalFormat("0");
		// The waiting amount is shown as a bare number with no unit text.
		holder.tv_reward_sta.setText(Integer.parseInt(df2.format(data.WaitAmount))+"");// 待奖励
		// Every bind replaces the button's listener, so a click always uses the item most recently
		// bound to this row.
		holder.wb_gotoreward.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(mContext, EnrollDetailListActivity.class);
				intent.putExtra("StuUUID", data.StuUUID);
				mContext.startActivity(intent);

			}
		});

	}

	@Override
	public void doReslut(int requestCode, String str) {
		EnrollStListData eslData = JSON.parseObject(str, EnrollStListData.class);
		addListData(eslData.StatsList, eslData.more);

	}

	/**
	 * Row clicks do nothing; only the button navigates.
	 */
	@Override
	public void onPullItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	class ViewHolder {

		TextView tv_name_sta;
		TextView tv_aready_sta;
		TextView tv_reward_sta;
		Widget_Button wb_gotoreward;

	}

}
