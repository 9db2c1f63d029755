/*
 * Feeds a ListView with training sites, one text row per site. setList swaps in a new list and
 * redraws. getCount and getItem treat a null list as empty. getView puts the site name in the
 * title and the address in the sub line. The value line is always hidden. Rows are recycled
 * through a ViewHolder kept in each view's tag.
 */
package com.fentetro.laio.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentetro.laio.data.db.TrainSiteData;
import com.fentetro.laio.teacher.R;

import java.util.List;

/**
 * 训练场列表：每行显示训练场名称和地址
 */
public class TrainSiteAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Stays null until setList is first called; the caller's list is kept as given.
	 */
	private List<TrainSiteData> mList;

	public TrainSiteAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	public void setList(List<TrainSiteData> list) {
		mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (mList == null) {
			return 0;
		}
		return mList.size();
	}

	@Override
	public TrainSiteData getItem(int position) {
		if (mList == null) {
			return null;
		}
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the row position, so it does not follow a site when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view;
		// A fresh row inflates the layout once and caches its three TextViews in the tag, so
		// recycled rows skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			view = mInflater.inflate(R.layout.widgets_list_text_item, null);
			holder.txtTitle = (TextView) view.findViewById(R.id.widgets_item_title);
			holder.txtSub = (TextView) view.findViewById(R.id.widgets_item_sub);
			holder.txtValue = (TextView) view.findViewById(R.id.widgets_item_value);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}

		TrainSiteData data = mList.get(position);
		holder.txtTitle.setText(data.getMC());
		// A null or empty address hides the sub line instead of leaving it blank. A recycled row
		// therefore never keeps showing an earlier site's address.
		setText(holder.txtSub, data.getAddr());
		setText(holder.txtValue, null);
		return view;
	}

	/**
	 * Empty text hides the view.
	 */
	private void setText(TextView view, CharSequence text) {
		if (TextUtils.isEmpty(text)) {
			view.setVisibility(View.GONE);
		} else {
			view.setText(text);
			view.setVisibility(View.VISIBLE);
		}
	}

	class ViewHolder {
		TextView txtTitle;
		TextView txtSub;
		TextView txtValue;
	}
}
