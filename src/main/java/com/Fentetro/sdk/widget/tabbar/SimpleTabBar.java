/*
 * Builds equal-width TextView tabs from an array of titles and restyles them from the state
 * reports BaseTabBar sends to this class, which is its own StateListener. The selected tab gets
 * the highlight colour and an underline, and the others turn dark grey without one. Each report
 * also shows or hides the content view at the same index and, for a selection, tells the
 * SelectedListener.
 */
package com.fentetro.sdk.widget.tabbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A tab bar of titles. The selected title is highlighted and underlined, contents[i] is shown for
 * title i (the other contents are hidden), and the SelectedListener is told.
 */
public class SimpleTabBar extends BaseTabBar implements BaseTabBar.StateListener {

	public interface SelectedListener {
		void selected(View view, int pos);
	}

	private static final int SELECTED_COLOR = 0xFF1E90FF;

	private View[] contents;
	private SelectedListener selectedListener;

	public SimpleTabBar(Context context) {
		this(context, null);
	}

	public SimpleTabBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Set before any tab exists, so every tab setTitles adds later gets zero width and weight
		// 1, and the tabs split the bar evenly.
		setAutoWidth();
		setStateListener(this);
	}

	/**
	 * Visibility changes only at the next state report, so contents set after setTitles stay as
	 * they are until a tab is selected again.
	 */
	public void setContents(View[] contents) {
		this.contents = contents;
	}

	public void setTitles(String[] titles) {
		List<View> views = new ArrayList<View>();
		int pad = (int) (10 * getResources().getDisplayMetrics().density);
		for (String t : titles) {
			TextView tv = new TextView(getContext());
			tv.setText(t);
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			tv.setPadding(0, pad, 0, pad);
			views.add(tv);
		}
		setTabViews(views);
	}

	public void setSelectedListener(SelectedListener listener) {
		this.selectedListener = listener;
	}

	@Override
	public void state(View tabView, int position, tabBarState state) {
		boolean selected = state == tabBarState.SELECTED;
		TextView tv = (TextView) tabView;
		tv.setTextColor(selected ? SELECTED_COLOR : Color.DKGRAY);
		// OR adds the underline bit and AND with its complement clears it, leaving the other paint
		// flags as they were.
		tv.setPaintFlags(selected ? tv.getPaintFlags() | android.graphics.Paint.UNDERLINE_TEXT_FLAG
				: tv.getPaintFlags() & ~android.graphics.Paint.UNDERLINE_TEXT_FLAG);
		if (contents != null && position < contents.length && contents[position] != null) {
			contents[position].setVisibility(selected ? View.VISIBLE : View.GONE);
		}
		if (selected && selectedListener != null) {
			selectedListener.selected(tabView, position);
		}
	}
}
