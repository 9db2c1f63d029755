/*
 * Starts at the order hub, where a tap yields an intent for MoNiOrderActivity that the test builds
 * itself. It then waits for two data rows and checks the tab bar, the first group's page request,
 * one row's texts and the details intent a row tap produces. Those extras match what
 * OrderDetailsTest launches with. A second test checks that the list fills again after the
 * activity is recreated.
 */
package com.fentetro.laio.views.myorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fentetro.laio.activity.MyOrderTransferActivity;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.testing.App;
import com.fentetro.laio.testing.Backend;
import com.fentetro.sdk.widget.listview.pulllistview.PageListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 我的订单 → 模拟订单: the group tabs (10561), a group's orders (10563), a row opens its details. */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest {

    @Before
    public void setUp() throws Exception {
        App.startLoggedIn();
    }

    @Test
    public void groupTabsAndTheFirstGroupsOrdersAreShown() throws Exception {
        MyOrderTransferActivity hub = Robolectric.buildActivity(MyOrderTransferActivity.class).setup().get();
        hub.findViewById(R.id.layout_Examinationorder).performClick();
        // Robolectric records started activities instead of launching them, so the intent is read
        // here and handed to buildActivity below, which keeps its extras.
        Intent open = shadowOf(hub).getNextStartedActivity();
        assertEquals(MoNiOrderActivity.class.getName(), open.getComponent().getClassName());

        int mark = OrderScreen.mark();
        MoNiOrderActivity screen = Robolectric.buildActivity(MoNiOrderActivity.class, open).setup().get();
        View root = screen.getWindow().getDecorView();
        // rows() returns 0 for a null list or adapter, so this condition can be polled before the
        // list view or its adapter exists.
        assertTrue(Backend.idleUntil(() -> OrderScreen.rows(OrderScreen.find(root, PageListView.class)) == 2));

        TabbarView tabs = OrderScreen.find(root, TabbarView.class);
        assertEquals(4, tabs.getChildCount());
        assertEquals("待培训", ((TextView) tabs.getChildAt(0).findViewById(R.id.tab_tv)).getText().toString());
        assertEquals("全部", ((TextView) tabs.getChildAt(3).findViewById(R.id.tab_tv)).getText().toString());
        JSONObject sent = JSON.parseObject(OrderScreen.waitSent(mark, 10563));
        assertEquals(4, sent.getIntValue("GroupDM"));
        assertEquals(1, sent.getIntValue("Page"));
        assertEquals(10, sent.getIntValue("PageNum"));

        PageListView list = OrderScreen.find(root, PageListView.class);
        // Position 1 is the second data row. row() adds the header count and binds a fresh view
        // through the adapter, whatever is laid out on screen.
        View row = OrderScreen.row(list, 1);
        assertEquals("订单编号 MN202601020003", ((TextView) row.findViewById(R.id.order_num_tv)).getText().toString());
        assertEquals("王教练 培训 C1 科目三 捷达", ((TextView) row.findViewById(R.id.name_tv)).getText().toString());
        assertEquals("待培训", ((TextView) row.findViewById(R.id.order_state_tv)).getText().toString());

        OrderScreen.clickRow(list, 1);
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(MyOrderDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The default of -1 makes a missing extra fail instead of passing as 0.
        assertEquals(203, details.getIntExtra("param_key", -1));
        assertEquals(2, details.getIntExtra("param_key_two", -1));
        assertEquals(2, details.getIntExtra("param_key_three", -1));
    }

    @Test
    public void theOrdersAreShownAgainAfterRotation() throws Exception {
        // recreate() destroys and rebuilds the activity as a rotation would. get() then returns
        // the new instance, so root belongs to the rebuilt screen.
        View root = Robolectric.buildActivity(MoNiOrderActivity.class).setup().recreate().get().getWindow().getDecorView();
        assertTrue(Backend.idleUntil(() -> OrderScreen.rows(OrderScreen.find(root, PageListView.class)) == 2));
    }
}
