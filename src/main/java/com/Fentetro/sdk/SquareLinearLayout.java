/*
 * Gives a square shape by measuring with the width spec on both axes, so the width the parent
 * offers also sets the height.
 */
package com.fentetro.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout whose height always equals its width.
 */
public class SquareLinearLayout extends LinearLayout {

	public SquareLinearLayout(Context context) {
		super(context);
	}

	public SquareLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Reusing widthMeasureSpec as the height spec gives both axes the same size and mode; for
		// an EXACTLY 300px width, the height is measured as exactly 300px.
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}
}
