/*
 * Shows the order list screen as a tab bar with one tab per order group. On first creation it asks
 * the server for an order-group summary. When the reply arrives it appends an "all" group whose
 * quantity is the sum of the others, and titles one tab per group. Tab selections go through
 * `setFragment`, which creates one `OrderListFragment` per tab on demand, caches it, and swaps it
 * into the content area. `setFragment` reads `mOrderTitle`, so it only works once a summary has
 * been parsed.
 */
package com.fentetro.laio.views.myorder;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.model.order.OrderProtos;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.IResponseListener;
import com.fentetro.laio.teacher.R;
import com.fentetro.sdk.widget.base.BaseFragment;
import com.fentetro.sdk.widget.base.Event;

public class MyOrderFragment extends BaseFragment implements TabbarView.OnSelectedListener, IResponseListener {
    private TabbarView tabbar;
    /**
     * Cache of list fragments indexed by tab position, created on demand; it is replaced by an
     * array sized to the group count whenever a summary arrives.
     */
    private OrderListFragment[] fragments = new OrderListFragment[3];
    /**
     * Per-tab flag: true means the next display of that tab asks its list to refresh; every flag
     * is set back to true after each summary load.
     */
    private boolean[] canRefresh = new boolean[4];
    private int curIndex = 0;
    /**
     * Parsed summary, null until the first successful reply; the group lookups below read it
     * without checking.
     */
    private OrderProtos.OrderSumRsp mOrderTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        canRefresh[0] = true;
        canRefresh[1] = true;
        canRefresh[2] = true;
        // With no view yet, inflate the layout, wire the tab bar and request the summary; the tabs
        // are filled in later by `messageBack`. Otherwise only re-show the current tab.
        if (getView() == null) {
            setContentView(R.layout.order_fragment);
            tabbar = (TabbarView) getView().findViewById(R.id.tabbar);
            tabbar.setOnSelectedListener(this);
            loadOrderSum();
        } else {
            setFragment(curIndex);
        }
    }

    public void setFragment(int index) {
        OrderListFragment currFragment = fragments[index];
        curIndex = index;
        if (null == currFragment) {
            int type = getGroupDM(index);
            currFragment = new OrderListFragment(getGroupData(type));
            fragments[index] = currFragment;
        }
        // Passes the flag and then clears it, so the first display of, say, tab 1 after a summary
        // load refreshes, while later reselections reuse the cached list as it is.
        currFragment.refresh(canRefresh[index]);
        canRefresh[index] = false;
        // The fragment is already cached before this check, so it is kept even when no transaction
        // is committed.
        if (getActivity() == null || getActivity().isFinishing()) return;
        getChildFragmentManager().beginTransaction().replace(R.id.fragmet_content, currFragment).commitAllowingStateLoss();
    }

    private OrderProtos.OrderGroupItem getGroupData(int type) {
        // Returns the first group whose code matches, so with duplicate codes only the first is
        // reachable; with no match it builds an empty group with quantity 0.
        for (OrderProtos.OrderGroupItem item : mOrderTitle.getGroupList()) {
            if (type == item.getGroupDM()) return item;
        }
        OrderProtos.OrderGroupItem item = new OrderProtos.OrderGroupItem();
        item.setGroupDM(type);
        item.setQuantity(0);
        return item;
    }

    /**
     * Tab position maps to a group by list order, which matches the tab order because the titles
     * are built from the same list.
     */
    private int getGroupDM(int position) {
        return mOrderTitle.getGroupList().get(position).getGroupDM();
    }

    @Override
    public void selected(int index) {
        // Selecting a tab before any summary has arrived requests it again instead of switching.
        if (mOrderTitle == null) loadOrderSum();
        else setFragment(index);
    }

    private void loadOrderSum() {
        DataLoadTask.getInstance().loadData(CommandCode.CMD_ORDERGROUP_STU, null, this);
    }

    @Override
    protected void setTitleFunc() {
        setTitle("模拟订单");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int type, View btn, Event event) {
        if (type == 0)
            getActivity().finish();
    }

    /**
     * Failures are ignored, so `mOrderTitle` stays null and the next tab selection retries the
     * request.
     */
    @Override
    public void messageBackFailed(int what, String Json) {

    }

    @Override
    public void messageBack(int what, String Json) {
        if (what == 10561) {
            mOrderTitle = JSON.parseObject(Json, OrderProtos.OrderSumRsp.class);
            int size = mOrderTitle.getGroupList().size();
            // An empty group list stops here with `mOrderTitle` set but no tab titles and no
            // fragment shown.
            if (size == 0) return;
            // Sums the quantities of all groups; for example, groups with quantities 2 and 4 give
            // an appended group 0 ("all") with quantity 6, placed as the last tab.
            int total = 0;
            for (int i = 0; i < size; i++) {
                total += mOrderTitle.getGroupList().get(i).getQuantity();
            }
            OrderProtos.OrderGroupItem item = new OrderProtos.OrderGroupItem();
            item.setGroupDM(0);
            item.setQuantity(total);
            mOrderTitle.getGroupList().add(item);
            size = mOrderTitle.getGroupList().size();
            String[] titles = new String[size];
            for (int i = 0; i < size; i++) {
                titles[i] = type2Str(mOrderTitle.getGroupList().get(i).getGroupDM());
            }
            tabbar.setTitles(titles);
            // Resizes both arrays to the new tab count and drops fragments from any earlier load;
            // index 0 is the first server group, not the appended "all" tab.
            fragments = new OrderListFragment[size];
            canRefresh = new boolean[size];
            java.util.Arrays.fill(canRefresh, true);
            setFragment(0);
        }
    }

    /**
     * "全部",0
     * "受理中",9
     * "待培训",4
     * "培训中",5
     * "待评价",7
     * "已完成",8
     * "退款中",2
     * "待付款",3
     * "待确认付款",6
     */
    private String type2Str(int type) {
        // Codes not listed below give an empty tab title.
        String re = "";
        switch (type) {
            case 0:
                re = "全部";
                break;
            case 2:
                re = "退款中";
                break;
            case 3:
                re = "待付款";
                break;
            case 4:
                re = "待培训";
                break;
            case 5:
                re = "培训中";
                break;
            case 6:
                re = "待确认付款";
                break;
            case 7:
                re = "待评价";
                break;
            case 8:
                re = "已完成";
                break;
            case 9:
                re = "受理中";
                break;
        }
        return re;
    }

    @Override
    public void messageBack(int what, int arg1, int arg2) {

    }
}
