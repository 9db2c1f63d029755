/*
 * All state is static, so the app shows at most one sheet at a time and any caller can close it.
 * show closes the previous sheet, builds a dimmed full-screen frame with a bottom column of option
 * rows, and records the popup and the column. close clears that state before dismissing;
 * closeWithAnim slides the column down first and closes only if the same popup is still the
 * current one when the slide ends.
 */
package com.fentetro.sdk.widget.popupwindow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The one bottom action sheet: a column of options over a dimmed screen. A tap on an option goes
 * to the listener, which closes the sheet; an option reading "取消" and a tap outside the options
 * just close it.
 */
public class OptionPopupWindow {

	public interface onSetChangeItemListener {
		void onClick(View v, int itemIndex);
	}

	private static final String CANCEL = "取消";

	/**
	 * Current popup and its option column, shared by all callers.
	 */
	private static PopupWindow popupWindow;
	private static View sheet;

	public static void show(Activity activity, String[] items, final onSetChangeItemListener listener) {
		close();
		if (activity == null || activity.isFinishing()) {
			return;
		}
		float d = activity.getResources().getDisplayMetrics().density;
		FrameLayout root = new FrameLayout(activity);
		root.setBackgroundColor(0x80000000);
		root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		});
		LinearLayout column = new LinearLayout(activity);
		column.setOrientation(LinearLayout.VERTICAL);
		column.setBackgroundColor(0xFFEEEEEE);
		// Taps on the gaps between options stay in the column instead of reaching the dimmed frame
		// and closing it.
		column.setClickable(true);
		for (int i = 0; i < items.length; i++) {
			final int index = i;
			TextView tv = new TextView(activity);
			tv.setText(items[i]);
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			// A cancel option is grey and set 6 dp below the rest; other rows are 1 px apart, so
			// the grey column shows through as dividers.
			tv.setTextColor(CANCEL.equals(items[i]) ? Color.GRAY : 0xFF333333);
			tv.setBackgroundColor(Color.WHITE);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					(int) (50 * d));
			lp.topMargin = i == 0 ? 0 : (CANCEL.equals(items[i]) ? (int) (6 * d) : 1);
			// A cancel option slides the sheet away and never reaches the listener.
			final boolean isCancel = CANCEL.equals(items[i]);
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isCancel) {
						closeWithAnim();
					} else if (listener != null) {
						listener.onClick(v, index);
					}
				}
			});
			column.addView(tv, lp);
		}
		root.addView(column, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		PopupWindow pw = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
				true);
		pw.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		pw.setOutsideTouchable(true);
		pw.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		// State is recorded only once the popup is showing.
		popupWindow = pw;
		sheet = column;
	}

	public static void close() {
		// State is cleared before dismissing, so a pending closeWithAnim can tell that its popup
		// is no longer current.
		PopupWindow pw = popupWindow;
		popupWindow = null;
		sheet = null;
		if (pw != null && pw.isShowing()) {
			try {
				pw.dismiss();
			} catch (RuntimeException e) {
				// the owner window is already gone
			}
		}
	}

	/** Slides the options down, then closes. */
	public static void closeWithAnim() {
		final PopupWindow pw = popupWindow;
		View s = sheet;
		// Without a laid-out column there is no height to slide by, so it closes at once.
		if (pw == null || s == null || s.getHeight() == 0) {
			close();
			return;
		}
		s.animate().translationY(s.getHeight()).setDuration(200).setListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// If another sheet was shown during the slide, only the old popup is dismissed and
				// the new state is kept.
				if (popupWindow == pw) {
					close();
				} else if (pw.isShowing()) {
					pw.dismiss();
				}
			}
		}).start();
	}
}
