/*
 * Styles a TextView in its constructor as a small, centered count in white on a coloured
 * background; SetCountText then shows the given text or hides the view.
 */
package com.fentetro.laio.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.fentetro.laio.teacher.R;

/**
 * 描述：数字角标，空或"0"时不显示
 */
public class Widget_CountView extends TextView
{
    public Widget_CountView(Context context)
    {
        this(context, null);
    }

    public Widget_CountView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Sizes below are dp values multiplied by density; at density 2 the minimum width is 36px
        // and the corner radius is 18px.
        float dp = getResources().getDisplayMetrics().density;
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(11);
        setMinWidth((int) (18 * dp));
        setPadding((int) (5 * dp), (int) (1 * dp), (int) (5 * dp), (int) (1 * dp));
        // A background the view already has at this point, for example from android:background, is
        // kept; the rounded badge is built only when there is none.
        if (getBackground() == null)
        {
            GradientDrawable badge = new GradientDrawable();
            badge.setColor(getResources().getColor(R.color.widgets_badge));
            badge.setCornerRadius(9 * dp);
            setBackground(badge);
        }
    }

    /** 设置数字 */
    public void SetCountText(String count)
    {
        // isEmpty handles null before trim is reached; " 0 " hides the view, while "00" is shown.
        if (TextUtils.isEmpty(count) || "0".equals(count.trim()))
        {
            setText("");
            setVisibility(GONE);
        }
        else
        {
            setText(count);
            setVisibility(VISIBLE);
        }
    }
}
