/*
 * Overrides only measurement, replacing the parent's height limit with a very large AT_MOST bound.
 */
package com.fentetro.laio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 描述：显示全部行、自身不滚动的列表，用于放在 ScrollView 中的长表单里
 */
public class CustomListView extends ListView
{
    public CustomListView(Context context)
    {
        super(context);
    }

    public CustomListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // MeasureSpec keeps the mode in the top two bits, so the size has to fit in 30 bits.
        // Integer.MAX_VALUE >> 2 is the largest size that fits, and AT_MOST with it makes ListView
        // add up every row's height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
