/*
 * Adds nothing to PullToRefreshListView; the two constructors let it be created from code or
 * inflated from layout XML with attributes.
 */
package com.fentetro.laio.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.fentetro.laio.widget.pulltorefresh.PullToRefreshListView;

/**
 * 布局中使用的下拉刷新列表
 */
public class CustomPullRefreshListView extends PullToRefreshListView
{
    public CustomPullRefreshListView(Context context)
    {
        super(context);
    }

    public CustomPullRefreshListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
