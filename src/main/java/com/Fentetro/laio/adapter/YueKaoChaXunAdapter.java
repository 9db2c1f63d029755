/*
 * Lists the results of an exam-booking query, one subject text per row. The list comes in through
 * the constructor, and DataChange replaces it and redraws. getCount and getItem treat a null list
 * as empty. getView only binds the title line of the shared text-item layout. The sub and value
 * lines keep whatever the layout itself defines.
 */
package com.fentetro.laio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentetro.laio.data.index.YueKaoChaXunData;
import com.fentetro.laio.teacher.R;

import java.util.List;

/**
 * 约考查询：每行显示一个科目(TestSubInfo)
 */
public class YueKaoChaXunAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * May be null, either from the constructor or from DataChange; the count then reads zero.
	 */
	private List<YueKaoChaXunData.Info> mList;

	public YueKaoChaXunAdapter(Context context, List<YueKaoChaXunData.Info> list) {
		mInflater = LayoutInflater.from(context);
		mList = list;
	}

	/**
	 * 换数据并刷新
	 */
	public void DataChange(List<YueKaoChaXunData.Info> list) {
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
	public YueKaoChaXunData.Info getItem(int position) {
		if (mList == null) {
			return null;
		}
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the row position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view;
		// Only the title view is looked up and cached, since nothing else in the row is touched.
		if (convertView == null) {
			holder = new ViewHolder();
			view = mInflater.inflate(R.layout.widgets_list_text_item, null);
			holder.txtTitle = (TextView) view.findViewById(R.id.widgets_item_title);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		// Each row shows getTestSubInfo of the item at that position.
		holder.txtTitle.setText(mList.get(position).getTestSubInfo());
		return view;
	}

	class ViewHolder {
		TextView txtTitle;
	}
}
