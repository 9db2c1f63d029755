package com.fentetro.sdk.widget.listview.swipemenulistview;

/**
 * Fills the menu of the rows of one view type (menu.getViewType()).
 */
public interface SwipeMenuCreator {
	void create(SwipeMenu menu);
}
