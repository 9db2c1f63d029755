/*
 * Shows ClassTypeData items as rows holding a name and a checkbox, and keeps the checked items in
 * a separate selection list. setList replaces the shown data but never resets mSelectList, so a
 * selection outlives a new list and still shows as checked wherever an equal item appears. getView
 * rebinds recycled rows and derives each checkbox state from membership in that selection list.
 */
package com.fentetro.laio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.fentetro.laio.data.db.ClassTypeData;
import com.fentetro.laio.teacher.R;

import java.util.ArrayList;
import java.util.List;

public class ClassTypeAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context mContext;
	private List<ClassTypeData> mList;
	/**
	 * Holds the checked items in the order they were checked. Callers read it through
	 * getSelectList.
	 */
	private List<ClassTypeData> mSelectList = new ArrayList<ClassTypeData>();

	public List<ClassTypeData> getSelectList() {
		return mSelectList;
	}

	public List<ClassTypeData> getList() {
		return mList;
	}

	public ClassTypeAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * A null list is stored and a refresh is sent, so getCount reports 0 right away.
	 */
	public void setList(List<ClassTypeData> list) {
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
	public ClassTypeData getItem(int position) {
		if (mList == null) {
			return null;
		}
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change meaning after each setList call.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view;
		if (convertView == null) {
			holder = new ViewHolder();

			// The ViewHolder stored as the tag caches both child views, so a recycled row skips
			// findViewById.
			view = mInflater.inflate(R.layout.activity_class_type_list_item,
					null);
			holder.textName = (TextView) view.findViewById(R.id.txt_Name);
			holder.chkBoxState = (CheckBox) view
					.findViewById(R.id.checkbox_state);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}

		final ClassTypeData data = mList.get(position);
		holder.textName.setText(data.getName());
		// The listener is cleared before setChecked, so restoring a recycled row's state does not
		// fire the old listener and add or remove the wrong item.
		holder.chkBoxState.setOnCheckedChangeListener(null);
		holder.chkBoxState.setChecked(mSelectList.contains(data));
		holder.chkBoxState
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							// The item is looked up again by position when the box is tapped, so
							// it comes from mList as it stands at that moment.
							mSelectList.add(mList.get(position));
						} else {
							mSelectList.remove(mList.get(position));
						}
					}
				});

		return view;
	}

	class ViewHolder {
		TextView textName;
		CheckBox chkBoxState;
	}
}
