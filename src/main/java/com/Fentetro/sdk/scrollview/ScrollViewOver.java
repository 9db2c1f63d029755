package com.fentetro.sdk.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView that tells its listener when it reaches or leaves its top and bottom edges. With
 * autoHeight it is only as tall as its content (at most the height it is given).
 */
public class ScrollViewOver extends ScrollView {

	public interface OnScrollViewToListener {
		void isBottom(boolean isBottom);

		void isTop(boolean isTop);

		void isLeft(boolean isLeft);

		void isRight(boolean isRight);
	}

	private OnScrollViewToListener listener;
	private boolean autoHeight;
	private Boolean atTop, atBottom;

	public ScrollViewOver(Context context) {
		super(context);
	}

	public ScrollViewOver(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollViewOver(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** Makes the height follow the content, up to the height the parent allows. */
	public void autoHeight() {
		autoHeight = true;
		requestLayout();
	}

	public void setOnScrollViewToListener(OnScrollViewToListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (!autoHeight || getChildCount() == 0) {
			return;
		}
		View child = getChildAt(0);
		int w = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
		child.measure(MeasureSpec.makeMeasureSpec(Math.max(0, w), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int h = child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
		int mode = MeasureSpec.getMode(heightMeasureSpec);
		int max = MeasureSpec.getSize(heightMeasureSpec);
		if (mode != MeasureSpec.UNSPECIFIED) {
			h = Math.min(h, max);
		}
		setMeasuredDimension(getMeasuredWidth(), h);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (listener == null) {
			return;
		}
		boolean top = !canScrollVertically(-1);
		boolean bottom = !canScrollVertically(1);
		if (atTop == null || atTop != top) {
			atTop = top;
			listener.isTop(top);
		}
		if (atBottom == null || atBottom != bottom) {
			atBottom = bottom;
			listener.isBottom(bottom);
		}
	}
}
