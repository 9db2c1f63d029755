/*
 * Wraps Widget_TitleTab's index-only change callback in a listener that also receives the tab view
 * and can be silenced. init registers one callback with the parent, and on every change that
 * callback checks the withoutListener flag and the current listener field. setSelection drops
 * indexes listed in noEnableList. setTitle reapplies the stored text size and quietly reselects
 * the current position.
 */
package com.fentetro.laio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：选项卡。Widget_TitleTab 加上回传控件本身的监听、静默选中、不可选项和字号。
 */
public class OptionTab extends Widget_TitleTab
{
    private OptionTabChangeListener optionTabChangeListener;
    /** 为 true 时选中不通知监听 */
    private boolean                 withoutListener = false;
    /**
     * Compared by value, because contains receives the location as a boxed Integer.
     */
    private List<Integer>           noEnableList    = new ArrayList<Integer>();
    /** 0 表示未设置，用 Widget_TitleTab 的字号 */
    private int                     optionTextSize  = 0;

    public OptionTab(Context context)
    {
        super(context);
        init();
    }

    public OptionTab(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    private void init()
    {
        super.setTitleTabChangeListener(new TitleTabChangeListener()
        {
            @Override
            public void onTitleTabChangeListener(int position)
            {
                // The field is read at call time, so a listener set after construction still
                // receives events.
                if (!withoutListener && optionTabChangeListener != null)
                {
                    optionTabChangeListener.onOptionTabChangeListener(OptionTab.this, position);
                }
            }
        });
    }

    @Override
    public void setTitle(String[] titleArray)
    {
        super.setTitle(titleArray);
        applyTextSize();
        // The position is reselected only if it still fits the new titles; with three titles, a
        // position of 4 is not reselected.
        if (titleArray != null && position < titleArray.length)
        {
            setSelectionWithoutListener(position);
        }
    }

    public void setOptionTabChangeListener(OptionTabChangeListener listener)
    {
        this.optionTabChangeListener = listener;
    }

    /**
     * 选中并通知监听；不可选的项被忽略
     */
    @Override
    public void setSelection(int location)
    {
        if (noEnableList.contains(location))
        {
            return;
        }
        super.setSelection(location);
    }

    /**
     * 选中但不通知监听
     */
    public void setSelectionWithoutListener(int location)
    {
        // Calls the parent's setSelection directly, so indexes in noEnableList are not filtered on
        // this path.
        withoutListener = true;
        try
        {
            super.setSelection(location);
        }
        finally
        {
            // Cleared in finally so an exception from the parent's setSelection cannot leave the
            // listener muted.
            withoutListener = false;
        }
    }

    /** 当前选中的索引 */
    public int getSelectionIndex()
    {
        return position;
    }

    /** 设置选项文字字号(sp) */
    public void setTextSize(int size)
    {
        this.optionTextSize = size;
        applyTextSize();
    }

    /** 设置不可选的索引 */
    public void setNoEnableList(List<Integer> list)
    {
        // The list is kept by reference, not copied, so later edits by the caller take effect;
        // null becomes an empty list.
        noEnableList = list == null ? new ArrayList<Integer>() : list;
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        setCanClickable(enabled);
    }

    private void applyTextSize()
    {
        // Zero or a negative value means no size was set, so the children keep the parent's size.
        if (optionTextSize <= 0)
        {
            return;
        }
        // Only direct TextView children are resized, each in sp, which is TextView's default unit.
        for (int i = 0; i < getChildCount(); i++)
        {
            View child = getChildAt(i);
            if (child instanceof TextView)
            {
                ((TextView) child).setTextSize(optionTextSize);
            }
        }
    }

    /**
     * 功能:监听选项改变，optionTab 为发生改变的 OptionTab
     */
    public static interface OptionTabChangeListener
    {
        public void onOptionTabChangeListener(View optionTab, int position);
    }
}
