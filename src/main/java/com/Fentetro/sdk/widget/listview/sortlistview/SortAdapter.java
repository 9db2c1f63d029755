/*
 * Serves rows from the list that SortListView owns and sorts, building each row through the
 * caller's ISortAdapter. showCatalog depends on that list already being sorted so equal keys sit
 * together.
 */
package com.fentetro.sdk.widget.listview.sortlistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * The list adapter of SortListView; rows are made by the caller's ISortAdapter.
 */
public class SortAdapter extends BaseAdapter {

	public interface ISortAdapter<T> {
		/**
		 * @param showCatalog true for the first row of a catalog letter
		 */
		View getView(int position, View convertView, ViewGroup parent, boolean showCatalog, SortModel<T> data);
	}

	private final List<SortModel> data;
	private ISortAdapter iSortAdapter;

	SortAdapter(List<SortModel> data) {
		this.data = data;
	}

	void setISortAdapter(ISortAdapter adapter) {
		this.iSortAdapter = adapter;
	}

	@Override
	public int getCount() {
		// Reports no rows until an ISortAdapter is set, so getView never runs with iSortAdapter
		// still null.
		return iSortAdapter == null ? 0 : data.size();
	}

	@Override
	public SortModel getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SortModel m = data.get(position);
		// Marks the first row and any row whose key differs from the previous row's key, e.g. keys
		// A, A, B give true, false, true.
		boolean showCatalog = position == 0 || !data.get(position - 1).getKey().equals(m.getKey());
		return iSortAdapter.getView(position, convertView, parent, showCatalog, m);
	}
}
