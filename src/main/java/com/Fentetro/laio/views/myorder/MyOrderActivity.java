/*
 * Shows an order screen with a bottom tab bar holding one tab, and swaps a content fragment when
 * that tab is selected. onCreate reads the starting index from the intent and wires the tab bar.
 * initTabs then builds the tab view. The tab bar reports selection changes through state, which
 * creates or reuses a cached fragment and places it in the content container. curIndex and
 * fragments are the state these steps share.
 */
package com.fentetro.laio.views.myorder;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.tcp.IResponseListener;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.views.IndexTabBarView;
import com.fentetro.sdk.widget.base.BaseFragment;
import com.fentetro.sdk.widget.base.Event;
import com.fentetro.sdk.widget.tabbar.BaseTabBar;

import java.util.ArrayList;
import java.util.List;

public class MyOrderActivity extends BaseTeaActivity implements
        BaseTabBar.StateListener, View.OnClickListener, IResponseListener {
    public BaseTabBar tabbar;// 下面功能框框

    public int curIndex = 0;
    /**
     * Holds one fragment per tab position. setFragment fills a slot the first time its tab is
     * chosen and reuses that instance afterwards.
     */
    public BaseFragment[] fragments = new BaseFragment[1];// 下面tab对应的fragment
    public List<View> tabs = new ArrayList<View>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, false);
        setContentView(R.layout.myorderactivity);
        // Falls back to 0 when the intent has no index extra.
        curIndex = this.getIntent().getIntExtra("index", 0);
        tabbar = (BaseTabBar) findViewById(R.id.tabbar);
        tabbar.setAutoWidth();
        tabbar.setGravity(Gravity.BOTTOM);
        tabbar.setStateListener(this);

        tabbar.setAutoWidth();
        initTabs();
    }

    public void initTabs() {
        // Hides the bar, so its single tab is never shown to the user.
        tabbar.setVisibility(View.GONE);
        // 0
        tabs.add(new IndexTabBarView(this, R.layout.index_tab_layout));
        ((IndexTabBarView) tabs.get(0)).setResource(R.drawable.index_home_normal, R.drawable.index_home_down, "首页");
        // 选中的索引位置
        tabbar.setPosition(curIndex);
        tabbar.setTabViews(tabs);
    }

    // 设置选中的位置
    public void setPosition(int i) {
        curIndex = i;
        tabbar.setPosition(i);
    }

    @Override
    public void state(View v, int position, BaseTabBar.tabBarState s) {
        // Only the selected state loads a fragment; any other state just restyles the tab view
        // back to normal.
        if (s == BaseTabBar.tabBarState.SELECTED) {
            switch (position) {
                case 0:setFragment(position, MyOrderFragment.class);break;
                default:
                    break;
            }
            ((IndexTabBarView) v).setSelected();
        } else {
            ((IndexTabBarView) v).setNormal();
        }
    }

    public void setFragment(int position, Class<? extends BaseFragment> pClass) {
        // Positions outside 0 to 4, and position 2, are ignored and leave curIndex unchanged.
        if (position < 0 || position > 4 || position == 2) {
            return;
        }
        curIndex = position;
        BaseFragment f = fragments[position];
        // A missing fragment is created through its no-argument constructor. If that throws, the
        // stack trace is printed and f stays null.
        if (f == null) {
            try {
                f = pClass.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            fragments[position] = f;
        }
        // Skipped once the activity is finishing. commitAllowingStateLoss commits even after state
        // was saved, so the change can be lost on restore.
        if (!this.isFinishing()) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.index_content, f, f.getClass().getName())
                    .commitAllowingStateLoss();
        }

    }


    /**
     * Click events are accepted but nothing is done with them.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * The base-class title, button and callback hooks are left empty.
     */
    @Override
    protected void setTitleFunc() {

    }

    @Override
    protected void setActionBarButtonFunc() {

    }
    @Override
    protected void actionBarButtonCallBack(int tag, View v, Event e) {

    }

}
