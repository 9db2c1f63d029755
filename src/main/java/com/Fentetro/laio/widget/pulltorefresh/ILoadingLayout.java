package com.fentetro.laio.widget.pulltorefresh;

/**
 * The labels of the pull-to-refresh header/footer, reached through
 * {@link PullToRefreshBase#getLoadingLayoutProxy()}.
 */
public interface ILoadingLayout
{
    /**
     * Sets the text shown under the main label, e.g. the time of the last refresh.
     */
    public void setLastUpdatedLabel(CharSequence label);
}
