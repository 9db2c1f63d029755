package com.fentetro.sdk.widget.layout;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A flow layout: children are placed left to right and wrap onto new lines, gap pixels apart.
 * Each child is a choice: a tap reports DOWN on touch and then CHECKED or NORMAL to the listener,
 * which restyles the child. In RADIO state one child at most is checked; in MULTI state each tap
 * toggles the child. A disabled child (or the whole layout) ignores taps and shows its tip, if any.
 */
public class AutoLinearLayout extends ViewGroup {

	public enum CheckState {
		RADIO, MULTI
	}

	public enum ChangeState {
		CHECKED, NORMAL, DOWN
	}

	public interface OnChangeListener {
		void change(View child, int index, ChangeState state);
	}

	private int gap;
	private CheckState state = CheckState.RADIO;
	private OnChangeListener listener;
	private final Set<View> checked = new HashSet<View>();
	private final Map<View, String> disabledChildren = new HashMap<View, String>();
	private boolean groupEnabled = true;
	private String groupTip;
	private View touchChild;

	public AutoLinearLayout(Context context) {
		this(context, null);
	}

	public AutoLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		gap = (int) (5 * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public void setGap(int px) {
		gap = px;
		requestLayout();
	}

	public void setState(CheckState state) {
		this.state = state;
	}

	public void setOnChangeListener(OnChangeListener listener) {
		this.listener = listener;
	}

	/** Indexes of the checked children, in child order. */
	public List<Integer> getSelected() {
		List<Integer> list = new ArrayList<Integer>();
		for (int i = 0; i < getChildCount(); i++) {
			if (checked.contains(getChildAt(i))) {
				list.add(i);
			}
		}
		return list;
	}

	/** Checks the child at index (unchecking the others in RADIO state) and reports CHECKED. */
	public void setChecked(int index) {
		View child = getChildAt(index);
		if (child == null) {
			return;
		}
		if (state == CheckState.RADIO) {
			uncheckOthers(child);
		}
		checked.add(child);
		fire(child, index, ChangeState.CHECKED);
	}

	/** Unchecks every child, reporting NORMAL for each that was checked. */
	public void cleanChecked() {
		for (int i = 0; i < getChildCount(); i++) {
			View c = getChildAt(i);
			if (checked.remove(c)) {
				fire(c, i, ChangeState.NORMAL);
			}
		}
	}

	/** Enables or disables taps on the whole layout; tip (may be null) is shown on a refused tap. */
	public void setEnable(boolean enable, String tip) {
		groupEnabled = enable;
		groupTip = enable ? null : tip;
	}

	/** Enables or disables taps on one child; tip (may be null) is shown on a refused tap. */
	public void setEnable(int index, boolean enable, String tip) {
		View child = getChildAt(index);
		if (child == null) {
			return;
		}
		if (enable) {
			disabledChildren.remove(child);
		} else {
			disabledChildren.put(child, tip);
		}
	}

	/** Enables taps on the layout and all its children again. */
	public void cleanEnable() {
		disabledChildren.clear();
		groupEnabled = true;
		groupTip = null;
	}

	private void uncheckOthers(View keep) {
		for (int i = 0; i < getChildCount(); i++) {
			View c = getChildAt(i);
			if (c != keep && checked.remove(c)) {
				fire(c, i, ChangeState.NORMAL);
			}
		}
	}

	private void fire(View child, int index, ChangeState s) {
		if (listener != null) {
			listener.change(child, index, s);
		}
	}

	@Override
	public void onViewRemoved(View child) {
		super.onViewRemoved(child);
		checked.remove(child);
		disabledChildren.remove(child);
	}

	private View childAt(float x, float y) {
		Rect r = new Rect();
		for (int i = 0; i < getChildCount(); i++) {
			View c = getChildAt(i);
			if (c.getVisibility() != VISIBLE) {
				continue;
			}
			c.getHitRect(r);
			if (r.contains((int) x, (int) y)) {
				return c;
			}
		}
		return null;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return ev.getAction() == MotionEvent.ACTION_DOWN && childAt(ev.getX(), ev.getY()) != null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			View c = childAt(ev.getX(), ev.getY());
			if (c == null) {
				return false;
			}
			touchChild = c;
			if (canTap(c, false)) {
				fire(c, indexOfChild(c), ChangeState.DOWN);
			}
			return true;
		}
		case MotionEvent.ACTION_UP: {
			View c = touchChild;
			touchChild = null;
			if (c != null && c == childAt(ev.getX(), ev.getY()) && canTap(c, true)) {
				tap(c);
			} else {
				restore(c);
			}
			return true;
		}
		case MotionEvent.ACTION_CANCEL:
			restore(touchChild);
			touchChild = null;
			return true;
		default:
			return true;
		}
	}

	private boolean canTap(View c, boolean showTip) {
		String tip = null;
		boolean ok = true;
		if (!isEnabled()) {
			ok = false;
		} else if (!groupEnabled) {
			ok = false;
			tip = groupTip;
		} else if (disabledChildren.containsKey(c)) {
			ok = false;
			tip = disabledChildren.get(c);
		}
		if (!ok && showTip && tip != null) {
			Toast.makeText(getContext(), tip, Toast.LENGTH_SHORT).show();
		}
		return ok;
	}

	private void restore(View c) {
		if (c != null && canTap(c, false)) {
			fire(c, indexOfChild(c), checked.contains(c) ? ChangeState.CHECKED : ChangeState.NORMAL);
		}
	}

	private void tap(View c) {
		int index = indexOfChild(c);
		if (state == CheckState.MULTI) {
			if (checked.remove(c)) {
				fire(c, index, ChangeState.NORMAL);
			} else {
				checked.add(c);
				fire(c, index, ChangeState.CHECKED);
			}
		} else {
			uncheckOthers(c);
			checked.add(c);
			fire(c, index, ChangeState.CHECKED);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
		int avail = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: maxWidth - getPaddingLeft() - getPaddingRight();
		int x = 0, lineHeight = 0, height = 0, widest = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View c = getChildAt(i);
			if (c.getVisibility() == GONE) {
				continue;
			}
			measureChild(c, widthMeasureSpec, heightMeasureSpec);
			int cw = Math.min(c.getMeasuredWidth(), avail);
			int ch = c.getMeasuredHeight();
			if (x > 0 && x + cw > avail) {
				height += lineHeight + gap;
				x = 0;
				lineHeight = 0;
			}
			x += cw;
			widest = Math.max(widest, x);
			x += gap;
			lineHeight = Math.max(lineHeight, ch);
		}
		height += lineHeight;
		int w = widthMode == MeasureSpec.EXACTLY ? maxWidth
				: Math.min(widest + getPaddingLeft() + getPaddingRight(),
						widthMode == MeasureSpec.AT_MOST ? maxWidth : Integer.MAX_VALUE);
		int h = resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(w, h);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int avail = r - l - getPaddingLeft() - getPaddingRight();
		int x = 0, y = 0, lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View c = getChildAt(i);
			if (c.getVisibility() == GONE) {
				continue;
			}
			int cw = Math.min(c.getMeasuredWidth(), avail);
			int ch = c.getMeasuredHeight();
			if (x > 0 && x + cw > avail) {
				y += lineHeight + gap;
				x = 0;
				lineHeight = 0;
			}
			int left = getPaddingLeft() + x;
			int top = getPaddingTop() + y;
			c.layout(left, top, left + cw, top + ch);
			x += cw + gap;
			lineHeight = Math.max(lineHeight, ch);
		}
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}
}
