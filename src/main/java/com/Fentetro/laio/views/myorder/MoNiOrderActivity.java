/*
 * Hosts the order management screen as a single-tab container: the tab bar is built with one tab
 * and then hidden, and selecting that tab puts MyOrderFragment into the index_content area. The
 * starting tab comes from the "index" extra, default 0. Fragments are created by reflection on
 * first use and kept in fragments, so later selections reuse the same instance.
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

/**
 * 订单管理界面入口
 */
public class MoNiOrderActivity extends BaseTeaActivity implements BaseTabBar.StateListener, IResponseListener, View.OnClickListener {

	public BaseTabBar tabbar;
	public int curIndex = 0;
	public BaseFragment[] fragments = new BaseFragment[1];
	public List<View> tabs = new ArrayList<View>();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, false);

		setContentView(R.layout.myorderactivity);
		// Read before initTabs so the tab bar is positioned on the requested tab before its views
		// are set.
		curIndex = getIntent().getIntExtra("index", 0);
		tabbar = (BaseTabBar) findViewById(R.id.tabbar);
		tabbar.setAutoWidth();
		tabbar.setGravity(Gravity.BOTTOM);
		tabbar.setStateListener(this);
		tabbar.setAutoWidth();

		initTabs();
	}

	public void initTabs() {
		tabbar.setVisibility(View.GONE);
		tabs.add(new IndexTabBarView(this, R.layout.index_tab_layout));
		IndexTabBarView itBarView0 = (IndexTabBarView) tabs.get(0);
		itBarView0.setResource(R.drawable.index_home_normal, R.drawable.index_home_down, "首页");
		tabbar.setPosition(curIndex);
		tabbar.setTabViews(tabs);
	}

	public void setPosition(int position) {
		this.curIndex = position;
		tabbar.setPosition(this.curIndex);
	}

	@Override
	public void state(View v, int index, BaseTabBar.tabBarState state) {
		// The selected tab gets its fragment and the selected look; any other state restores the
		// normal look.
		if (state == BaseTabBar.tabBarState.SELECTED) {
			if (index == 0) {
				setFragment(index, MyOrderFragment.class);
			}
			((IndexTabBarView) v).setSelected();
		} else {
			((IndexTabBarView) v).setNormal();
		}

	}

	public void setFragment(int index, Class<? extends BaseFragment> fragmentClass) {
		// Accepted indexes are 0, 1, 3 and 4; anything else returns without changing curIndex.
		if (index < 0 || index > 4) {
			return;
		}
		if (index == 2) {
			return;
		}
		curIndex = index;
		BaseFragment fragment = fragments[index];
		if (fragment == null) {
			try {
				fragment = fragmentClass.newInstance();
				fragments[index] = fragment;
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		// No transaction is started on a finishing activity.
		if (isFinishing()) {
			return;
		}
		// commitAllowingStateLoss lets the replace go through even after the activity state was
		// saved, at the cost of losing it if that state is restored; the fragment is tagged with
		// its class name.
		getSupportFragmentManager().beginTransaction().replace(R.id.index_content, fragment, fragment.getClass().getName()).commitAllowingStateLoss();
	}

	@Override
	protected void setTitleFunc() {

	}

	@Override
	protected void setActionBarButtonFunc() {

	}

	@Override
	protected void actionBarButtonCallBack(int index, View v, Event event) {

	}

	@Override
	public void onClick(View v) {

	}
}
