/*
 * Draws 27 labels, A to Z and then #, in equal rows down its padded height, and maps a touch's y
 * position to one of them. onTouchEvent stores the touched index in mChoose, calls the listener
 * when the index changes and invalidates so that onDraw highlights that row. Lifting or cancelling
 * the touch clears the highlight.
 */
package com.fentetro.laio.widget.city;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 右侧 A-Z 字母索引条，按下/滑动到某个字母时回调 OnItemClickListener
 */
public class LetterView extends View
{
    private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

    private OnItemClickListener   mOnItemClickListener;
    private final Paint           mPaint   = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 means no row is highlighted.
     */
    private int                   mChoose  = -1;

    public LetterView(Context context)
    {
        this(context, null);
    }

    public LetterView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // 12 times scaledDensity is 12sp in pixels, so the size follows the user's font scale.
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnItemClickListener(OnItemClickListener listener)
    {
        this.mOnItemClickListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        float itemHeight = height / (float) LETTERS.length;
        float x = getWidth() / 2f;
        for (int i = 0; i < LETTERS.length; i++)
        {
            mPaint.setColor(i == mChoose ? Color.rgb(0x1E, 0x90, 0xFF) : Color.DKGRAY);
            // ascent is negative, so subtracting half of descent plus ascent lowers the baseline
            // until the glyph is centered in its row; with 540px of inner height each row is 20px,
            // and row 0 is centered at paddingTop + 10.
            float y = getPaddingTop() + itemHeight * i + itemHeight / 2 - (mPaint.descent() + mPaint.ascent()) / 2;
            canvas.drawText(LETTERS[i], x, y, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // With 540px of inner height, a touch 95px below the top padding gives 95 / 540 * 27 =
        // 4.75, truncated to 4 ("E"); a touch slightly above the top padding truncates toward zero
        // and also gives 0.
        int index = height <= 0 ? -1 : (int) ((event.getY() - getPaddingTop()) / height * LETTERS.length);
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // The callback fires only when the index changes, so sliding within one letter
                // reports it once.
                if (index >= 0 && index < LETTERS.length && index != mChoose)
                {
                    mChoose = index;
                    if (mOnItemClickListener != null)
                    {
                        mOnItemClickListener.onItemClick(LETTERS[index]);
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mChoose = -1;
                invalidate();
                return true;
            default:
                // Every event is consumed so that the view keeps receiving the rest of the
                // gesture.
                return true;
        }
    }

    /**
     * 字母点击回调
     */
    public static interface OnItemClickListener
    {
        public void onItemClick(String letter);
    }
}
