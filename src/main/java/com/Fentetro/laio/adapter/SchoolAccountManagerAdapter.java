/*
 * Lists school accounts through the refresh-list base adapter, either attached to a
 * pull-to-refresh list or used without one. doReslut parses each reply into
 * SchoolAccountManagerListData and adds its info list. A row tap opens SchoolAccountOptActivity
 * with the whole account object, for a result. Each row shows the school number, school name, user
 * name and a usage label.
 */
package com.fentetro.laio.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.activity.me.SchoolAccountOptActivity;
import com.fentetro.laio.data.me.SchoolAccountManagerData;
import com.fentetro.laio.data.me.SchoolAccountManagerListData;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.widget.pulltorefresh.PullToRefreshListView;

public class SchoolAccountManagerAdapter extends
		AbsRefreshListViewAdapter<SchoolAccountManagerData, SchoolAccountManagerAdapter.ViewHolder> {

	public SchoolAccountManagerAdapter(Context context, PullToRefreshListView refreshListView) {
		super(context, refreshListView);
	}

	public SchoolAccountManagerAdapter(Context context) {
		super(context);
	}

	@Override
	public void onPullItemClick(AdapterView<?> parent, View view, int postion, long id) {
		SchoolAccountManagerData mData = getItem(postion);
		Intent intent = new Intent(mContext, SchoolAccountOptActivity.class);
		// The account object itself is the extra, so SchoolAccountManagerData must be Serializable
		// or Parcelable for this putExtra call to compile. The result comes back under request
		// code 11.
		intent.putExtra("param_key", mData);
		((BaseTeaActivity) mContext)
				.startActivityForResult(intent, 11);
	}

	@Override
	public void doReslut(int TypeId, String json) {
		SchoolAccountManagerListData mData = JSON.parseObject(json,
				SchoolAccountManagerListData.class);
		// Unlike the paged adapters, no more flag is passed here, only the list.
		if (mData != null)
			addListData(mData.info);
	}

	@Override
	public View createItemView() {
		return mInflater.inflate(R.layout.activity_school_account_manager_list_item, null);
	}

	@Override
	public ViewHolder setItemHolder(View convertView) {
		ViewHolder holder = new ViewHolder();
		holder.txtSchoolNum = (TextView) convertView.findViewById(R.id.txt_SchoolNum);
		holder.txtSchoolName = (TextView) convertView.findViewById(R.id.txt_SchoolName);
		holder.txtERPUserName = (TextView) convertView.findViewById(R.id.txt_ERPUserName);
		holder.txtIsDefault = (TextView) convertView.findViewById(R.id.txt_IsDefault);
		return holder;
	}

	@Override
	public void setItemViewContent(ViewHolder holder, SchoolAccountManagerData item, int position) {
		if (item != null) {
			holder.txtSchoolNum.setText(item.SchoolNum);
			holder.txtSchoolName.setText(item.SchoolName);
			holder.txtERPUserName.setText(item.ERPUserName);
			// IsDefault 1 wins over BindStatus, so a default account shows 默认 whatever its binding
			// is. Otherwise BindStatus 1 shows 可用, and any other value shows 停止使用. For example,
			// IsDefault 0 with BindStatus 2 shows 停止使用.
			if (item.IsDefault == 1) {
				holder.txtIsDefault.setText("默认");
			} else {
				if (item.BindStatus == 1) {
					holder.txtIsDefault.setText("可用");
				} else {
					holder.txtIsDefault.setText("停止使用");
				}
			}
		}
	}

	class ViewHolder {
		TextView txtSchoolNum;
		TextView txtSchoolName;
		TextView txtERPUserName;
		TextView txtIsDefault;
	}
}
