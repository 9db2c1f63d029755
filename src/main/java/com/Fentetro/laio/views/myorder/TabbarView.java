/*
 * Tab strip that inflates one tab view per title, keeps each tab's title and underline in a Holder
 * tag, and restyles a tab when the base class reports it selected or normal. A selection is
 * forwarded to the OnSelectedListener when one is set. Both constructors register this view as its
 * own state listener before any titles are set.
 */
package com.fentetro.laio.views.myorder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.fentetro.laio.teacher.R;
import com.fentetro.sdk.widget.tabbar.BaseTabBar;

import java.util.ArrayList;
import java.util.List;

public class TabbarView extends BaseTabBar implements BaseTabBar.StateListener {
    private OnSelectedListener listener;

    public TabbarView(Context context) {
        super(context, null);
        init();
    }

    public TabbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setStateListener(this);
        setAutoWidth();
    }

    /**
     * Replaces all tabs with one per title and then selects the first one. Each view's tag must be
     * its Holder, because state casts the tag back.
     */
    public void setTitles(String[] titles) {
        List<View> views = new ArrayList<>();
        for (String title : titles) {
            View view = inflate(getContext(), R.layout.tabbar_item, null);
            Holder holder = new Holder();
            holder.tabTitleTv = (TextView) view.findViewById(R.id.tab_tv);
            holder.tabLine = view.findViewById(R.id.tab_line);
            holder.tabTitleTv.setText(title);

            view.setTag(holder);
            views.add(view);
        }
        setTabViews(views);
        setPosition(0);
    }

    @Override
    public void state(View v, int position, tabBarState state) {
        Holder holder = (Holder) v.getTag();
        if (state == tabBarState.SELECTED) {
            holder.tabLine.setVisibility(View.VISIBLE);
            holder.tabTitleTv.setTextColor(getResources().getColor(R.color.tc_style2));

            if (listener != null)
                listener.selected(position);
        } else if (state == tabBarState.NORMAL) {
            holder.tabLine.setVisibility(View.GONE);
            holder.tabTitleTv.setTextColor(getResources().getColor(com.fentetro.sdk.R.color.black));
        }
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        this.listener = listener;
    }

    class Holder {
        TextView tabTitleTv;
        View tabLine;
    }

    public interface OnSelectedListener {
        void selected(int position);
    }
}
