/*
 * Adds nothing to ListView beyond its constructors. It declares HeaderAdapter, which an adapter
 * implements to report each row's group-header state and to set up a header view for a row with an
 * alpha value.
 */
package com.fentetro.laio.widget.city;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 按字母分组的列表(配合右侧 LetterView 跳转)。adapter 实现 HeaderAdapter 说明每行的分组标题状态。
 */
public class LetterListView extends ListView
{
    public LetterListView(Context context)
    {
        super(context);
    }

    public LetterListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * 分组标题的 adapter。getHeaderState：0 不显示，1 显示，2 正被下一组推上去
     */
    public static interface HeaderAdapter
    {
        public int getHeaderState(int position);

        public void configureHeader(View header, int position, int alpha);
    }
}
