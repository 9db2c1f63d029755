/*
 * A red rounded TextView that shows a count at the top-right of a FrameLayout. setBadgeCount
 * writes the count as text and hides the badge at zero, and getBadgeCount reads it back by parsing
 * that text. setTargetView first detaches the badge from any earlier target. It then puts a new
 * FrameLayout in the target's place in its parent, at the same index and with the target's layout
 * params, and stacks the target and the badge inside it.
 */
package com.fentetro.sdk.widget.button;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small count badge. setTargetView wraps the target in a FrameLayout at the target's place, the
 * target as child 0 and this badge as child 1. A count of 0 hides the badge.
 */
public class BadgeView extends TextView {

	public BadgeView(Context context) {
		this(context, null);
	}

	public BadgeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTextColor(Color.WHITE);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		setGravity(Gravity.CENTER);
		int p = dp(4);
		setPadding(p, 0, p, 0);
		setMinWidth(dp(16));
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.RED);
		bg.setCornerRadius(dp(8));
		setBackground(bg);
		// A 16dp height, a 16dp minimum width and 8dp corners make a one-digit count a circle and
		// a longer one a pill.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(16),
				Gravity.RIGHT | Gravity.TOP);
		setLayoutParams(lp);
		setBadgeCount(0);
	}

	private int dp(float dp) {
		return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
	}

	public void setBadgeCount(int count) {
		setText(String.valueOf(count));
		setVisibility(count == 0 ? View.GONE : View.VISIBLE);
	}

	public int getBadgeCount() {
		try {
			// Text that is not an integer, such as text set directly, reads as 0.
			return Integer.parseInt(getText().toString());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public void setTargetView(View target) {
		if (getParent() != null) {
			((ViewGroup) getParent()).removeView(this);
		}
		if (target == null) {
			return;
		}
		// A target with no parent is not wrapped, so the badge stays detached and is not shown
		// anywhere.
		if (target.getParent() instanceof ViewGroup) {
			ViewGroup parent = (ViewGroup) target.getParent();
			int index = parent.indexOfChild(target);
			ViewGroup.LayoutParams lp = target.getLayoutParams();
			parent.removeView(target);
			FrameLayout container = new FrameLayout(getContext());
			if (lp != null) {
				parent.addView(container, index, lp);
			} else {
				parent.addView(container, index);
			}
			container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			container.addView(this);
		}
	}
}
