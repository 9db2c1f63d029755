/*
 * Passes its context and layout resource straight to IndexTabBarView and adds no state or
 * behaviour of its own.
 */
package com.fentetro.laio.views.product;

import android.content.Context;

import com.fentetro.laio.views.IndexTabBarView;

/**
 * 工作台订单栏的一个标签：图标 + 文字 + 数量，同首页标签
 */
public class WorkTabBarView extends IndexTabBarView
{
    public WorkTabBarView(Context context, int layoutRes)
    {
        super(context, layoutRes);
    }
}
