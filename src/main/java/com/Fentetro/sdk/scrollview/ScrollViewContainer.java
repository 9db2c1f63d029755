/*
 * Lays the children out in a column and shows one of the first two by scrolling the container
 * itself: scrollY 0 shows the upper pane, and scrollY equal to the upper pane's height shows the
 * lower one. onInterceptTouchEvent decides when a vertical drag belongs to the container rather
 * than to a pane, onTouchEvent makes the scroll follow the finger, and slideTo animates to a pane
 * and sets onTop, which onLayout and the intercept checks read. With fewer than two children the
 * drag gesture is never intercepted.
 */
package com.fentetro.sdk.scrollview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Two panes, one above the other: the first child on top, the second below it, as tall as the
 * container. Pulling up at the bottom of the upper pane slides to the lower pane; pulling down at
 * the top of the lower pane slides back. The listener hears isTop(true) on the upper pane and
 * isTop(false) on the lower one.
 */
public class ScrollViewContainer extends ViewGroup {

	public interface OnScrollListener {
		void isTop(boolean isTop);
	}

	private OnScrollListener listener;
	/**
	 * True while the upper pane is the target; onLayout restores the scroll position from it on
	 * every layout.
	 */
	private boolean onTop = true;
	private final int touchSlop;
	private float downY;
	/**
	 * scrollY at ACTION_DOWN; both the drag position and the switch threshold are measured from
	 * it.
	 */
	private int startScroll;
	private boolean dragging;
	private ValueAnimator animator;

	public ScrollViewContainer(Context context) {
		this(context, null);
	}

	public ScrollViewContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnScrollListener(OnScrollListener listener) {
		this.listener = listener;
	}

	/** Slides to the lower pane. */
	public void toDown() {
		slideTo(false);
	}

	private int topHeight() {
		return getChildCount() > 0 ? getChildAt(0).getMeasuredHeight() : 0;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = MeasureSpec.getSize(widthMeasureSpec);
		int h = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(w, h);
		int ws = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
		if (getChildCount() > 0) {
			View top = getChildAt(0);
			ViewGroup.LayoutParams lp = top.getLayoutParams();
			// A WRAP_CONTENT upper child may be shorter than the container, and the lower pane
			// then starts right below it; any other height is forced to the full container height.
			top.measure(ws, lp != null && lp.height == LayoutParams.WRAP_CONTENT
					? MeasureSpec.makeMeasureSpec(h, MeasureSpec.AT_MOST)
					: MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
		}
		for (int i = 1; i < getChildCount(); i++) {
			getChildAt(i).measure(ws, MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int y = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View c = getChildAt(i);
			c.layout(0, y, c.getMeasuredWidth(), y + c.getMeasuredHeight());
			y += c.getMeasuredHeight();
		}
		// Re-applies the current pane after each layout because child heights may have changed;
		// e.g. with an 800px upper pane in the lower state, scrollY becomes 800.
		scrollTo(0, onTop ? 0 : topHeight());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (getChildCount() < 2) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			startScroll = getScrollY();
			dragging = false;
			return false;
		case MotionEvent.ACTION_MOVE: {
			float dy = ev.getY() - downY;
			// Moves shorter than the touch slop stay with the children, so taps and small jitters
			// still reach them.
			if (Math.abs(dy) < touchSlop) {
				return false;
			}
			// An upward drag (dy < 0) is taken only when the upper pane cannot scroll further
			// down; a downward drag only when no visible view in the lower pane can scroll up.
			if (onTop && dy < 0 && !getChildAt(0).canScrollVertically(1)) {
				dragging = true;
			} else if (!onTop && dy > 0 && !canChildScrollUp(getChildAt(1))) {
				dragging = true;
			}
			if (dragging) {
				// Resetting downY makes the drag count from where the slop was passed, so the
				// content does not jump by the slop distance.
				downY = ev.getY();
			}
			return dragging;
		}
		default:
			return false;
		}
	}

	/**
	 * Walks the visible descendants because the lower pane may wrap its scrolling view in other
	 * layouts.
	 */
	private static boolean canChildScrollUp(View v) {
		if (v.canScrollVertically(-1)) {
			return true;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View c = g.getChildAt(i);
				if (c.getVisibility() == VISIBLE && canChildScrollUp(c)) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!dragging) {
			return ev.getActionMasked() == MotionEvent.ACTION_DOWN;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			// The finger's travel since downY is added to startScroll: moving up 100px from
			// scrollY 0 gives y = 100.
			int y = (int) (startScroll + downY - ev.getY());
			// Clamped to the range 0..topHeight so neither pane can be dragged past its edge.
			scrollTo(0, Math.max(0, Math.min(y, topHeight())));
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			int moved = Math.abs(getScrollY() - startScroll);
			// A drag of more than a fifth of the upper pane's height switches panes: with
			// topHeight 1000, 201px switches and 200px snaps back.
			boolean change = moved > topHeight() / 5;
			slideTo(change ? !onTop : onTop);
			return true;
		default:
			return true;
		}
	}

	private void slideTo(boolean top) {
		// Taken before onTop is overwritten, so the listener fires only on a real change of pane
		// and not on a snap back.
		boolean changed = top != onTop;
		onTop = top;
		if (animator != null) {
			// Cancelling the running animation keeps two animators from driving scrollY at once.
			animator.cancel();
		}
		// Starts from the current scrollY, so a slide continues from wherever a drag or an earlier
		// animation stopped.
		animator = ValueAnimator.ofInt(getScrollY(), top ? 0 : topHeight());
		animator.setDuration(250);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				scrollTo(0, (Integer) animation.getAnimatedValue());
			}
		});
		animator.start();
		if (changed && listener != null) {
			listener.isTop(top);
		}
	}
}
