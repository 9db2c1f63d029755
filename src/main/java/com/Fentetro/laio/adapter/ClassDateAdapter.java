/*
 * Backs a list view with ClassDateData rows and shows only each item's name in the shared
 * three-text row layout. setList swaps the list reference and redraws the list; getCount and
 * getItem treat a null list as empty. getView reuses recycled rows through a ViewHolder kept in
 * the view tag.
 */
package com.fentetro.laio.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentetro.laio.data.db.ClassDateData;
import com.fentetro.laio.teacher.R;

import java.util.List;

/**
 * 班期列表：每行显示班期名称
 */
public class ClassDateAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Held by reference, not copied, so later changes the caller makes to it appear after the next
	 * notifyDataSetChanged; null until setList is called.
	 */
	private List<ClassDateData> mList;

	public ClassDateAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	public void setList(List<ClassDateData> list) {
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
	public ClassDateData getItem(int position) {
		if (mList == null) {
			return null;
		}
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id names a slot, not a particular class date.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view;
		if (convertView == null) {
			holder = new ViewHolder();
			view = mInflater.inflate(R.layout.widgets_list_text_item, null);
			holder.txtTitle = (TextView) view.findViewById(R.id.widgets_item_title);
			holder.txtSub = (TextView) view.findViewById(R.id.widgets_item_sub);
			holder.txtValue = (TextView) view.findViewById(R.id.widgets_item_value);
			// The holder rides in the tag so a recycled convertView skips the three findViewById
			// lookups.
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}

		ClassDateData data = mList.get(position);
		holder.txtTitle.setText(data.getName());
		// Both extra views get null on every bind, so they are hidden with GONE because this list
		// has nothing to put there.
		setText(holder.txtSub, null);
		setText(holder.txtValue, null);
		return view;
	}

	/**
	 * Empty text hides the view.
	 */
	private void setText(TextView view, CharSequence text) {
		// TextUtils.isEmpty is true for null and for a zero-length string, so both remove the view
		// from layout instead of leaving a blank gap.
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
