/*
 * Draws a light grey horizontal divider with a rounded bump in its middle, filled white
 * underneath. onDraw derives every point from the view's size: a circle of diameter h centred
 * horizontally is cut by a line at y = h/4, where a 120-degree arc rises above it.
 */
package com.fentetro.laio.activity.home;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;

public class JasonHomeIndexBottomLinearLayout extends LinearLayout {
    public JasonHomeIndexBottomLinearLayout(Context context) {
        super(context);
    }

    public JasonHomeIndexBottomLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JasonHomeIndexBottomLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Converts dp to pixels using the system display metrics, not the view's own context.
     */
    public static float dp2px(float dpvalue) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpvalue, Resources.getSystem().getDisplayMetrics());
    }
    @Override
    protected void onDraw(Canvas canvas) {
        int w = this.getWidth();
        int h = this.getHeight();

        // With h = 40: r = 20, y = 20 - 10 = 10, halfLen ≈ 17.32 and x ≈ 2.68, so the line meets
        // the circle 30 degrees above its horizontal centre line.
        float r = h / 2.0f;
        double sin30 = Math.sin(Math.toRadians(30));
        float halfChordLength = (float) sin30 * r;

        double cos30 = Math.cos(Math.toRadians(30));
        float halfLen = (float) cos30 * r;
        float y = r - halfChordLength;
        float x = r - halfLen;

        // Left edge of the circle's bounding box; w / 2 is integer division, so for odd widths the
        // bump sits half a pixel left of centre.
        float Dislurk = w / 2 - r;
        Path myPath = new Path();
        Paint mPaint = new Paint();

        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(0xffdddddd);
        mPaint.setStrokeWidth(2.0f);
        myPath.moveTo(0, y);
        myPath.lineTo(x + Dislurk, y);

        float left = 0 + Dislurk;
        float top = 0;
        float right = h + left;
        float bottom = top + h;
        RectF oval2 = new RectF(left, top, right, bottom);
        // Angles run clockwise from 3 o'clock, so starting at 210 and sweeping 120 degrees gives
        // the upper arc between the two points where the line meets the circle.
        myPath.addArc(oval2, 210, 120);

        myPath.moveTo(right - x, y);
        myPath.lineTo(w, y);


        canvas.drawPath(myPath, mPaint);

        Path myPath2 = new Path();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0xffffffff);
        // Filling the open arc closes it with its chord, painting the white cap above y.
        myPath2.addArc(oval2, 210, 120);

        canvas.drawPath(myPath2, mPaint);

        Path myPath3 = new Path();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0xffffffff);

        // This white rectangle runs from y to the bottom; drawn after the stroke, it covers the
        // lower half of the grey line's 2px width.
        myPath3.moveTo(0, y);
        myPath3.lineTo(w, y);
        myPath3.lineTo(w, h);
        myPath3.lineTo(0, h);
        myPath3.lineTo(0, y);
        myPath3.close();
        canvas.drawPath(myPath3, mPaint);

        // super.onDraw runs last, so anything it paints lands above the custom shapes.
        super.onDraw(canvas);
    }

}
