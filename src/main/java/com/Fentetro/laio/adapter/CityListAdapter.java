/*
 * Shows a list of cities grouped by the first letter of each city's spell, with a letter header on
 * the first row of each letter. A section is the uppercased first character of getSpell, taken as
 * an int. getSectionForPosition and getPositionForSection convert between rows and letters, and
 * getView compares the two to decide whether a row shows the header. getHeaderState answers
 * LetterListView from the same sections.
 */
package com.fentetro.laio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.fentetro.laio.data.db.CityData;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.widget.city.LetterListView;

import java.util.List;

public class CityListAdapter extends BaseAdapter implements LetterListView.HeaderAdapter, SectionIndexer {
	private List<CityData> mList;
	private Context mContext;

	public CityListAdapter(Context context, List<CityData> list) {
		this.mContext = context;
		this.mList = list;
	}

	public CityListAdapter(Context mContext) {
		super();
		this.mContext = mContext;
	}

	public void setList(List<CityData> mList) {
		// Keeps the caller's list reference, so later changes to that list appear after the next
		// notify.
		this.mList = mList;
		notifyDataSetChanged();
	}

	public List<CityData> getList() {
		return mList;
	}

	@Override
	public int getCount() {
		if (mList == null) {
			return 0;
		}
		return mList.size();
	}

	@Override
	public CityData getItem(int position) {
		if (mList == null) {
			return null;
		}
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.select_city_item, null);
			holder = new ItemHolder();
			holder.groupTextView = (TextView) convertView
					.findViewById(R.id.group_title);
			holder.cityTextView = (TextView) convertView
					.findViewById(R.id.column_title);
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}

		CityData cityData = mList.get(position);
		int section = getSectionForPosition(position);
		// The header shows only on the first row with this letter. Example: spells beijing,
		// baoding, chengdu give sections 'B', 'B', 'C', so rows 0 and 2 show B and C while row 1
		// hides its header. A letter that comes back after a different one gets no second header.
		if (position == getPositionForSection(section)) {
			holder.groupTextView.setVisibility(View.VISIBLE);
			char c = cityData.getSpell().toUpperCase().charAt(0);
			holder.groupTextView.setText(String.valueOf(c));
		} else {
			holder.groupTextView.setVisibility(View.GONE);
		}
		holder.cityTextView.setText(cityData.getMC());

		return convertView;
	}

	@Override
	public Object[] getSections() {
		// No section objects are supplied; sections are only letters taken as ints.
		return null;
	}

	@Override
	public int getPositionForSection(int section) {
		// Scans from the top and returns -1 when no city starts with that letter. Every spell must
		// be non-empty, because charAt(0) is read.
		for (int i = 0; i < getCount(); i++) {
			char letter = mList.get(i).getSpell().toUpperCase()
					.charAt(0);
			if (letter == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		char c = mList.get(position).getSpell().toUpperCase()
				.charAt(0);
		return c;
	}

	@Override
	public int getHeaderState(int position) {
		// The return value is 0 out of range, 2 on the last row before the next letter's first
		// row, and 1 otherwise. The next present letter counts even if letters are skipped
		// (B followed by D).
		if (position >= 0 && position < getCount()) {
			int section = getSectionForPosition(position);
			if (position + 1 < getCount()
					&& getSectionForPosition(position + 1) != section) {
				return 2;
			}
			return 1;
		}
		return 0;
	}

	@Override
	public void configureHeader(View header, int position, int alpha) {

	}

	private class ItemHolder {
		TextView groupTextView;
		TextView cityTextView;
	}
}
