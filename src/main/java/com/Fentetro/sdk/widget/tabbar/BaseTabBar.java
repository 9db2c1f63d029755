package com.fentetro.sdk.widget.tabbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tab views. Selecting a tab (a tap or setPosition) reports SELECTED for it and NORMAL for
 * every other tab to the StateListener, which restyles them.
 */
public class BaseTabBar extends LinearLayout {

	public enum tabBarState {
		SELECTED, NORMAL
	}

	public interface StateListener {
		void state(View tabView, int position, tabBarState state);
	}

	private final List<View> tabViews = new ArrayList<View>();
	private StateListener stateListener;
	private boolean autoWidth;
	private int position = 0;

	public BaseTabBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	/** Tabs share the bar's width equally. */
	public void setAutoWidth() {
		autoWidth = true;
		for (View v : tabViews) {
			v.setLayoutParams(tabParams());
		}
	}

	public void setStateListener(StateListener listener) {
		this.stateListener = listener;
	}

	public void setTabViews(List<View> views) {
		removeAllViews();
		tabViews.clear();
		for (int i = 0; i < views.size(); i++) {
			final int index = i;
			View v = views.get(i);
			if (v.getParent() instanceof ViewGroup) {
				((ViewGroup) v.getParent()).removeView(v);
			}
			tabViews.add(v);
			addView(v, tabParams());
			v.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					if (index != position) {
						setPosition(index);
					}
				}
			});
		}
		notifyStates();
	}

	private LayoutParams tabParams() {
		if (autoWidth) {
			return new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
		}
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
	}

	/** Selects a tab; before setTabViews it only sets the tab to select when they come. */
	public void setPosition(int position) {
		this.position = position;
		notifyStates();
	}

	private void notifyStates() {
		if (stateListener == null || tabViews.isEmpty()) {
			return;
		}
		for (int i = 0; i < tabViews.size(); i++) {
			if (i != position) {
				stateListener.state(tabViews.get(i), i, tabBarState.NORMAL);
			}
		}
		if (position >= 0 && position < tabViews.size()) {
			stateListener.state(tabViews.get(position), position, tabBarState.SELECTED);
		}
	}
}
