/*
 * Wraps the standard item-click callback so that positions exclude header rows, and ignores taps
 * on header and footer rows.
 */
package com.fentetro.sdk.widget.listview.pulllistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * A ListView whose item-click listener receives this list and positions counted in the adapter's
 * data (header rows are not counted).
 */
public class ZrcListView extends ListView {

	public interface OnItemClickListener {
		void onItemClick(ZrcListView parent, View view, int position, long id);
	}

	public ZrcListView(Context context) {
		super(context);
	}

	public ZrcListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnItemClickListener(final OnItemClickListener listener) {
		if (listener == null) {
			// A null listener clears the click handling instead of wrapping null.
			super.setOnItemClickListener(null);
			return;
		}
		super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// With headers, getAdapter returns a wrapper that also counts header and footer
				// rows. Example: 1 header, 10 data rows and 1 footer give a count of 12; list
				// position 1 becomes p 0, and the footer at position 11 gives p 10, which is not
				// below 12 - 1 - 1 and is dropped.
				int p = position - getHeaderViewsCount();
				if (p < 0 || getAdapter() == null || p >= getAdapter().getCount() - getHeaderViewsCount()
						- getFooterViewsCount()) {
					return;
				}
				listener.onItemClick(ZrcListView.this, view, p, id);
			}
		});
	}
}
