package com.fentetro.laio.widget.pulltorefresh;

import java.util.HashSet;

/**
 * Passes label changes on to every loading layout (header and footer) of a pull-to-refresh view.
 */
public class LoadingLayoutProxy implements ILoadingLayout
{
    private final HashSet<LoadingLayout> mLoadingLayouts = new HashSet<LoadingLayout>();

    public void addLayout(LoadingLayout layout)
    {
        if (layout != null)
        {
            mLoadingLayouts.add(layout);
        }
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label)
    {
        for (LoadingLayout layout : mLoadingLayouts)
        {
            layout.setLastUpdatedLabel(label);
        }
    }
}
