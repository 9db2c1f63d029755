/*
 * Wraps a ListView in the pull-to-refresh base class. createRefreshableView builds the list from
 * this view's XML attributes. The two readiness checks tell the base class whether the list is
 * scrolled fully to its top or its bottom, so that a pull may begin. The remaining methods pass
 * the adapter and listeners straight to the inner list. setEmptyView puts an empty view next to
 * the list in the wrapper, so the list can swap between the two.
 */
package com.fentetro.laio.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 可下拉刷新/上拉加载的ListView
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView>
{
    private View mEmptyView;

    public PullToRefreshListView(Context context)
    {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs)
    {
        ListView lv = new ListView(context, attrs);
        // The list takes the XML attributes (divider, selector…) but must not share this view's id.
        lv.setId(android.R.id.list);
        // Visibility is this view's; the list inside always shows.
        lv.setVisibility(View.VISIBLE);
        return lv;
    }

    @Override
    protected boolean isReadyForPullStart()
    {
        ListView lv = getRefreshableView();
        if (lv.getAdapter() == null || lv.getChildCount() == 0)
        {
            return true;
        }
        // The top row must be the first item and must not sit above the top padding. A row that is
        // partly scrolled off means the list can still scroll up, so no pull may start.
        return lv.getFirstVisiblePosition() == 0 && lv.getChildAt(0).getTop() >= lv.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd()
    {
        ListView lv = getRefreshableView();
        if (lv.getAdapter() == null || lv.getChildCount() == 0)
        {
            return true;
        }
        // A pull from the end is allowed only when the last item is visible and its bottom edge
        // lies inside the bottom padding.
        int lastIndex = lv.getCount() - 1;
        if (lv.getLastVisiblePosition() >= lastIndex)
        {
            View last = lv.getChildAt(lv.getChildCount() - 1);
            return last != null && last.getBottom() <= lv.getHeight() - lv.getPaddingBottom();
        }
        return false;
    }

    public void setAdapter(ListAdapter adapter)
    {
        getRefreshableView().setAdapter(adapter);
    }

    /**
     * 列表为空时显示的视图，放在列表所在的位置
     */
    public void setEmptyView(View emptyView)
    {
        // Only the last empty view stays in the list's place.
        if (mEmptyView != null && mEmptyView != emptyView && mEmptyView.getParent() == getRefreshableViewWrapper())
        {
            getRefreshableViewWrapper().removeView(mEmptyView);
        }
        mEmptyView = emptyView;
        if (emptyView != null)
        {
            // A view can have only one parent, so it is detached from wherever it was before it
            // goes into the wrapper.
            ViewParent parent = emptyView.getParent();
            if (parent instanceof ViewGroup)
            {
                ((ViewGroup) parent).removeView(emptyView);
            }
            getRefreshableViewWrapper().addView(emptyView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // The ListView shows either itself or this view, depending on whether its adapter is
        // empty.
        getRefreshableView().setEmptyView(emptyView);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener)
    {
        getRefreshableView().setOnItemClickListener(listener);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener)
    {
        getRefreshableView().setOnScrollListener(listener);
    }
}
