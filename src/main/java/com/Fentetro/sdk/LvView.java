/*
 * Draws five stars side by side for a level from 0 to 20. setLv clamps the level and redraws.
 * onDraw draws each star as an empty outline, then clips to the left part of its cell and paints
 * the filled fraction over it. star() builds the ten-point star outline that both passes use.
 */
package com.fentetro.sdk;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows a level (0 to 20) as a row of five stars: each star is filled for every four levels, and
 * the star being reached is drawn with a part filled (level 6 = one full star, a half star).
 */
public class LvView extends View {

	private static final int STARS = 5;
	private static final int LEVELS_PER_STAR = 4;

	private int lv;
	private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint empty = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LvView(Context context) {
		this(context, null);
	}

	public LvView(Context context, AttributeSet attrs) {
		super(context, attrs);
		fill.setColor(0xFFFFA500);
		empty.setColor(Color.LTGRAY);
	}

	public void setLv(int level) {
		// Levels outside 0 to 20 are clamped, so 25 shows five full stars and -3 shows none.
		lv = Math.max(0, Math.min(level, STARS * LEVELS_PER_STAR));
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Each star prefers a 16dp square, five across plus padding.
		int size = (int) (16 * getResources().getDisplayMetrics().density + 0.5f);
		int w = resolveSize(size * STARS + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
		int h = resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(w, h);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth() - getPaddingLeft() - getPaddingRight();
		float h = getHeight() - getPaddingTop() - getPaddingBottom();
		// Stars are squares, sized to fit both a fifth of the width and the full height.
		float size = Math.min(w / STARS, h);
		for (int i = 0; i < STARS; i++) {
			float cx = getPaddingLeft() + size * i + size / 2;
			float cy = getPaddingTop() + h / 2;
			Path star = star(cx, cy, size / 2 * 0.95f);
			canvas.drawPath(star, empty);
			// The fraction of star i that is filled. At level 6, star 1 gets (6-4)/4 = 0.5, star 0
			// is full and star 2 gets 0.
			float part = Math.max(0, Math.min(1, (lv - i * LEVELS_PER_STAR) / (float) LEVELS_PER_STAR));
			if (part > 0) {
				canvas.save();
				// Clipping to the left part of the cell makes a partial star fill from left to
				// right.
				canvas.clipRect(cx - size / 2, cy - size / 2, cx - size / 2 + size * part, cy + size / 2);
				canvas.drawPath(star, fill);
				canvas.restore();
			}
		}
	}

	private static Path star(float cx, float cy, float r) {
		Path p = new Path();
		// Goes round ten points 36° apart, starting at the top and alternating between the outer
		// radius and 0.45 of it. The y value is subtracted because screen y grows downward.
		for (int k = 0; k < 10; k++) {
			double a = Math.PI / 2 + k * Math.PI / 5;
			float rr = (k % 2 == 0) ? r : r * 0.45f;
			float x = (float) (cx + rr * Math.cos(a));
			float y = (float) (cy - rr * Math.sin(a));
			if (k == 0) {
				p.moveTo(x, y);
			} else {
				p.lineTo(x, y);
			}
		}
		p.close();
		return p;
	}
}
