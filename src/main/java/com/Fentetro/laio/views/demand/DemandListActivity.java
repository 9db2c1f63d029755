/*
 * Screen with four tabs, each showing a DemandListFragment built for that tab's index. setPage is
 * the single way to change tabs: it restyles the headers and then swaps in the fragment. Fragments
 * are created on first use and kept in an array, so returning to a tab reuses the same fragment.
 * The starting tab comes from the "index" intent extra, which DemandFloatDialog sets to 1 after a
 * successful bid.
 */
package com.fentetro.laio.views.demand;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.teacher.R;
import com.fentetro.sdk.widget.base.BaseFragment;
import com.fentetro.sdk.widget.base.Event;

/**
 * 我的抢单界面
 */
public class DemandListActivity extends BaseTeaActivity implements
        View.OnClickListener {
    private TextView[] tabTvs = new TextView[4];
    private View[] tabLines = new View[4];
    private BaseFragment[] fragments = new BaseFragment[4];
    /**
     * Starts at -1 so the first setFragment call always goes through, whatever index it gets.
     */
    private int curIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.demand_list_activity);
        tabTvs[0] = (TextView) findViewById(R.id.tab1_tv);
        tabTvs[1] = (TextView) findViewById(R.id.tab2_tv);
        tabTvs[2] = (TextView) findViewById(R.id.tab3_tv);
        tabTvs[3] = (TextView) findViewById(R.id.tab4_tv);
        tabLines[0] = findViewById(R.id.tab1_line);
        tabLines[1] = findViewById(R.id.tab2_line);
        tabLines[2] = findViewById(R.id.tab3_line);
        tabLines[3] = findViewById(R.id.tab4_line);
        tabTvs[0].setOnClickListener(this);
        tabTvs[1].setOnClickListener(this);
        tabTvs[2].setOnClickListener(this);
        tabTvs[3].setOnClickListener(this);
        // With no extra present the first tab (0) opens; the index must be 0 to 3 or the array
        // lookups throw.
        setPage(getIntent() != null ? getIntent().getIntExtra("index", 0) : 0);
    }

    /**
     * Selecting the tab that is already shown does nothing, so no transaction is repeated.
     */
    public void setFragment(int index) {
        if (curIndex == index) {
            return;
        }
        curIndex = index;
        BaseFragment fragment = fragments[index];
        if (fragment == null) {
            fragment = new DemandListFragment(index);
            fragments[index] = fragment;
        }
        getSupportFragmentManager().beginTransaction()
                .replace(com.fentetro.laio.teacher.R.id.content, fragment).commitAllowingStateLoss();
    }

    @Override
    protected void setTitleFunc() {
        setTitle("我的抢单");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int key, View view, Event event) {
        // Key 0 finishes the activity; every other key is ignored.
        switch (key) {
            case 0:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab1_tv:
                setPage(0);
                break;
            case R.id.tab2_tv:
                setPage(1);
                break;
            case R.id.tab3_tv:
                setPage(2);
                break;
            case R.id.tab4_tv:
                setPage(3);
                break;
        }
    }

    private void setPage(int index) {
        setStyle(index);
        setFragment(index);
    }

    private void setStyle(int index) {
        for (int i = 0; i < tabTvs.length; i++) {
            if (index == i) {
                tabTvs[i].setTextColor(getResources().getColor(R.color.tc_style1));
                tabLines[i].setVisibility(View.VISIBLE);
            } else {
                tabTvs[i].setTextColor(getResources().getColor(com.fentetro.sdk.R.color.RGB_000));
                // INVISIBLE rather than GONE keeps each underline's space, so the tab row does not
                // shift when the selection moves.
                tabLines[i].setVisibility(View.INVISIBLE);
            }
        }
    }
}
