/*
 * Walks the orders hub MyOrderTransferActivity down to two kinds of order list. Each test builds
 * the hub, clicks an entry, builds the started screen from the captured intent and waits for its
 * rows. It then clicks a row and checks the extras handed to the next screen. The reported-order
 * path also builds that last screen and checks the 10562 and 10564 requests. setUp installs a
 * static ConfigallTea.dpAuthData and tearDown clears it, since static state outlives a single
 * test.
 */
package com.fentetro.laio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fentetro.laio.activity.me.OrderGrpListActivity;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.data.DPAuthData;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.testing.App;
import com.fentetro.laio.testing.Backend;
import com.fentetro.laio.views.myorder.OrderScreen;
import com.fentetro.laio.widget.CustomPullRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The orders hub, reported-order groups (10562) and a group's reported orders (10564). */
@RunWith(RobolectricTestRunner.class)
public class OrderReportTest {

    @Before
    public void setUp() throws Exception {
        App.startLoggedIn();
        // The screens read this data: under it the push-order entry is expected to be visible, and
        // OrgUUID comes back as UpOrgUUID in the 10564 request.
        ConfigallTea.dpAuthData = new DPAuthData();
        ConfigallTea.dpAuthData.Code = 1;
        ConfigallTea.dpAuthData.OrgUUID = "org-uuid-1";
    }

    @After
    public void tearDown() {
        // Nulling the static keeps this auth data from reaching other test classes;
        // StudentPicCollectionTest, for one, relies on it being absent.
        ConfigallTea.dpAuthData = null;
    }

    @Test
    public void reportedOrdersOfAGroupAreListed() throws Exception {
        MyOrderTransferActivity hub = Robolectric.buildActivity(MyOrderTransferActivity.class).setup().get();
        View push = hub.findViewById(R.id.layout_push_order);
        // Visibility is asserted separately because performClick would still run the listener of a
        // hidden view.
        assertEquals(View.VISIBLE, push.getVisibility());
        push.performClick();
        Intent open = shadowOf(hub).getNextStartedActivity();
        assertEquals(OrderReportActivity.class.getName(), open.getComponent().getClassName());

        // One mark covers both screens, so the 10562 and 10564 lookups both start from before the
        // group list opened.
        int mark = OrderScreen.mark();
        OrderReportActivity groups = Robolectric.buildActivity(OrderReportActivity.class, open).setup().get();
        ListView list = groups.findViewById(R.id.listview_ordergrp);
        assertTrue(Backend.idleUntil(() -> OrderScreen.rows(list) == 2));
        assertEquals(1, JSON.parseObject(OrderScreen.sent(mark, 10562)).getIntValue("Model"));
        // Row 1 is the group whose title and count are checked here and which is clicked next.
        View row = OrderScreen.row(list, 1);
        assertEquals("已完成", ((TextView) row.findViewById(R.id.widgets_item_title)).getText().toString());
        assertEquals("3", ((TextView) row.findViewById(R.id.widgets_item_value)).getText().toString());

        // Clicking group row 1 hands its data on: code 8 becomes param_key and the row title
        // becomes param_key_two, and the same 8 then returns as GroupDM in the 10564 request.
        OrderScreen.clickRow(list, 1);
        Intent next = shadowOf(groups).getNextStartedActivity();
        assertEquals(FinishedReportOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(8, next.getIntExtra("param_key", -1));
        assertEquals("已完成", next.getStringExtra("param_key_two"));

        FinishedReportOrderActivity orders = Robolectric.buildActivity(FinishedReportOrderActivity.class, next).setup().get();
        // The pull-to-refresh widget wraps the real ListView, so rows are counted on
        // getRefreshableView.
        ListView rows = ((CustomPullRefreshListView) orders.findViewById(R.id.lv_content)).getRefreshableView();
        assertTrue(Backend.idleUntil(() -> OrderScreen.rows(rows) == 2));
        JSONObject sent = JSON.parseObject(OrderScreen.sent(mark, 10564));
        assertEquals(8, sent.getIntValue("GroupDM"));
        // Besides the group code, the request carries OrderType 30 and the OrgUUID installed in
        // setUp.
        assertEquals(30, sent.getIntValue("OrderType"));
        assertEquals("org-uuid-1", sent.getString("UpOrgUUID"));
        assertEquals("李四 科目二陪练 300元",
                ((TextView) OrderScreen.row(rows, 1).findViewById(R.id.widgets_item_title)).getText().toString());
    }

    @Test
    public void studentOrderGroupOpensItsList() throws Exception {
        MyOrderTransferActivity hub = Robolectric.buildActivity(MyOrderTransferActivity.class).setup().get();
        hub.findViewById(R.id.layout_studentorder).performClick();
        Intent open = shadowOf(hub).getNextStartedActivity();
        OrderGrpTransferActivity groups = Robolectric.buildActivity(OrderGrpTransferActivity.class, open).setup().get();
        ListView list = groups.findViewById(R.id.listview_ordergrp);
        // The student-order group list also has to show exactly two rows before its first row is
        // clicked.
        assertTrue(Backend.idleUntil(() -> OrderScreen.rows(list) == 2));
        OrderScreen.clickRow(list, 0);
        Intent next = shadowOf(groups).getNextStartedActivity();
        assertEquals(OrderGrpListActivity.class.getName(), next.getComponent().getClassName());
        // Row 0 of this list hands param_key 3 to OrderGrpListActivity.
        assertEquals(3, next.getIntExtra("param_key", -1));
    }
}
