package com.fentetro.sdk.widget.listview.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * The menu of one row: its items, for rows of one adapter view type.
 */
public class SwipeMenu {

	private final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();
	private final int viewType;

	public SwipeMenu(int viewType) {
		this.viewType = viewType;
	}

	public void addMenuItem(SwipeMenuItem item) {
		items.add(item);
	}

	public List<SwipeMenuItem> getMenuItems() {
		return items;
	}

	/** The adapter's getItemViewType of the row this menu belongs to. */
	public int getViewType() {
		return viewType;
	}
}
