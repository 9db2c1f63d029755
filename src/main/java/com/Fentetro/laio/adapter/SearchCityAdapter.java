/*
 * Searches a fixed set of cities and lists the matches by name. The constructor keeps the full
 * list, and getFilter builds one Filter lazily. On a worker thread it collects the cities in
 * mAllList that match the key. Its publishResults then swaps mList to that result and redraws.
 * getCount, getItem and getView always read mList, which starts as the full list.
 */
package com.fentetro.laio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.fentetro.laio.data.db.CityData;
import com.fentetro.laio.teacher.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 城市搜索结果：按城市名(包含)、拼音或首字母(开头)过滤全部城市
 */
public class SearchCityAdapter extends BaseAdapter implements Filterable {
	private LayoutInflater mInflater;
	/** 全部城市 */
	private List<CityData> mAllList;
	/** 过滤后的城市 */
	private List<CityData> mList;
	/**
	 * Built on the first getFilter call and reused afterwards.
	 */
	private Filter mFilter;

	public SearchCityAdapter(Context context, List<CityData> list) {
		mInflater = LayoutInflater.from(context);
		// A null list becomes an empty one, so getCount and the filter loop need no null checks.
		mAllList = list == null ? new ArrayList<CityData>() : list;
		// Before any filtering the shown list is the full list.
		mList = mAllList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public CityData getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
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
			// Only the title view is used, so the others are never looked up.
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		holder.txtTitle.setText(mList.get(position).getMC());
		return view;
	}

	@Override
	public Filter getFilter() {
		if (mFilter == null) {
			mFilter = new Filter() {
				@Override
				protected FilterResults performFiltering(CharSequence constraint) {
					List<CityData> result = new ArrayList<CityData>();
					// Trimmed and lower-cased with Locale.ROOT, so matching ignores case whatever
					// the device locale; a null or blank key gives "".
					String key = constraint == null ? "" : constraint.toString().trim().toLowerCase(Locale.ROOT);
					for (CityData city : mAllList) {
						// An empty key keeps every city, so clearing the search shows the full
						// list again.
						if (key.length() == 0 || matches(city, key)) {
							result.add(city);
						}
					}
					FilterResults results = new FilterResults();
					results.values = result;
					results.count = result.size();
					return results;
				}

				@SuppressWarnings("unchecked")
				@Override
				protected void publishResults(CharSequence constraint, FilterResults results) {
					// publishResults runs on the UI thread while performFiltering runs on a worker
					// thread, so mList is only replaced here.
					mList = (List<CityData>) results.values;
					notifyDataSetChanged();
				}
			};
		}
		return mFilter;
	}

	private static boolean matches(CityData city, String key) {
		// A name matches anywhere, while spelling and first letters match only at the start; a
		// null field is skipped. Example: key "an" matches a name containing "an", but a spelling
		// only if it begins with "an".
		return (city.getMC() != null && city.getMC().toLowerCase(Locale.ROOT).contains(key))
				|| (city.getSpell() != null && city.getSpell().toLowerCase(Locale.ROOT).startsWith(key))
				|| (city.getFirstletter() != null && city.getFirstletter().toLowerCase(Locale.ROOT).startsWith(key));
	}

	class ViewHolder {
		TextView txtTitle;
	}
}
