/*
 * show replaces any popup this instance has open, then builds a full-screen dimmed frame holding a
 * white ListView. A BaseAdapter wraps the caller's list and delegates row views to the caller's
 * Adapter, and row clicks go to the listener with the row's item. The frame is shown as a
 * focusable full-screen PopupWindow; close dismisses it and drops the reference.
 */
package com.fentetro.sdk.widget.popupwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.List;

/**
 * A popup list over a dimmed screen, rows made by the caller's Adapter. A tap on a row goes to the
 * listener with the row's item; a tap outside the list closes the popup.
 */
public class ListViewPopupwindow<T> {

	public interface Adapter {
		View getView(View convertView, int position, Object item, ViewGroup parent);
	}

	public interface onChangeItemListener {
		void onClick(View v, int position, Object item);
	}

	private PopupWindow popupWindow;

	public ListViewPopupwindow() {
	}

	public void show(Activity activity, final List<T> list, final Adapter adapter, final onChangeItemListener listener) {
		// Each instance holds one popup; a new show first closes the old one.
		close();
		if (activity == null || activity.isFinishing()) {
			return;
		}
		float d = activity.getResources().getDisplayMetrics().density;
		FrameLayout root = new FrameLayout(activity);
		root.setBackgroundColor(0x80000000);
		// Taps on the dimmed area close the popup; taps on rows are consumed by the ListView.
		root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		});
		ListView lv = new ListView(activity);
		lv.setBackgroundColor(Color.WHITE);
		lv.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				// A null list shows no rows.
				return list == null ? 0 : list.size();
			}

			@Override
			public Object getItem(int position) {
				return list.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// The caller's Adapter takes convertView before position.
				return adapter.getView(convertView, position, list.get(position), parent);
			}
		});
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (listener != null) {
					listener.onClick(view, position, list.get(position));
				}
			}
		});
		// Cap of 60% of screen height, e.g. 1152 px on a 1920 px screen.
		int maxH = (int) (activity.getResources().getDisplayMetrics().heightPixels * 0.6f);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		int m = (int) (24 * d);
		lp.leftMargin = m;
		lp.rightMargin = m;
		root.addView(lv, lp);
		// More than 8 rows get the fixed 60% height so the list scrolls; fewer wrap their content.
		lv.getLayoutParams().height = list != null && list.size() > 8 ? maxH : ViewGroup.LayoutParams.WRAP_CONTENT;
		popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}

	public void close() {
		if (popupWindow != null && popupWindow.isShowing()) {
			try {
				popupWindow.dismiss();
			} catch (RuntimeException e) {
				// the owner window is already gone
			}
		}
		// Cleared even when nothing was showing, so the next show starts fresh.
		popupWindow = null;
	}
}
