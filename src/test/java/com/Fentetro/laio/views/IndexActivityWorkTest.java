/*
 * Checks the work IndexActivity does on its own for a logged-in coach. It looks at the commands
 * the activity sends on resume, the statics it fills in from the replies, the tab badge redrawn on
 * a Read_Message broadcast, and how a new intent carrying _PARAM_TO_WHERE is routed. setUp resets
 * the statics that the replies are expected to change. It also records how many commands the
 * backend had already received, so that sentSince only looks at what this activity sent.
 */
package com.fentetro.laio.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentetro.laio.activity.MyOrderTransferActivity;
import com.fentetro.laio.common.BroadCastNameManager;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.model.order.Order;
import com.fentetro.laio.testing.App;
import com.fentetro.laio.testing.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** IndexActivity's own work: its commands on resume, the badge, the broadcasts and new intents. */
@RunWith(RobolectricTestRunner.class)
public class IndexActivityWorkTest {
    private ActivityController<IndexActivity> controller;
    private List<String> sent;
    private int before;

    @Before
    public void setUp() throws Exception {
        App.startLoggedIn();
        // OperateType 0, trainStatusData null and a count of 0 are the before-values; the first
        // test waits for them to become 1, non-null and 2.
        ConfigallTea.OperateType = 0;
        ConfigallTea.trainStatusData = null;
        Order.ORDER_NEW_CNT = 0;
        sent = Backend.get().received;
        // before is an index into received; Backend.since copies the list from this index on,
        // because the list can grow while it is read.
        before = sent.size();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IndexActivity.class).putExtra("index", 0);
        controller = Robolectric.buildActivity(IndexActivity.class, intent).setup();
    }

    private boolean sentSince(String call) {
        return Backend.since(before).contains(call);
    }

    private static List<String> shownTexts(View v, List<String> out) {
        // Unlike Screens.texts, this keeps empty texts too, but it still skips hidden views and
        // everything under them.
        if (v.getVisibility() == View.VISIBLE) {
            if (v instanceof TextView) {
                out.add(String.valueOf(((TextView) v).getText()));
            }
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    shownTexts(((ViewGroup) v).getChildAt(i), out);
                }
            }
        }
        return out;
    }

    @Test
    public void resumeAsksTheServerAndTheBadgeShowsNewOrders() {
        assertTrue(Backend.idleUntil(() -> ConfigallTea.OperateType == 1 && ConfigallTea.trainStatusData != null
                && Order.ORDER_NEW_CNT == 2));
        // Entries are stored as the command id, a space and the body, and contains needs an exact
        // match, so "10582 " and "10006 " mean those commands were sent with empty bodies.
        assertTrue(sentSince("8961 {\"ObjectType\":2}"));
        assertTrue(sentSince("10582 "));
        assertTrue(sentSince("10006 "));
        assertEquals(1024, ConfigallTea.trainStatusData.OrderId);
        assertEquals("示例驾校", ConfigallTea.schoolStatusData.SchoolName);

        // a message read elsewhere redraws the badge
        IndexActivity index = controller.get();
        index.sendBroadcast(new Intent(BroadCastNameManager.Read_Message));
        // tabs.get(0) is the first tab; its badge must show 2, which is the new-order count the
        // replies set.
        assertTrue(Backend.idleUntil(() -> shownTexts(index.tabs.get(0), new ArrayList<>()).contains("2")));
    }

    @Test
    public void aNewIntentNamingTheOrderReportOpensMyOrders() {
        IndexActivity index = controller.get();
        // Drains the intents queued while the activity opened, so the next read returns only the
        // start made by newIntent.
        while (shadowOf(index).getNextStartedActivity() != null) {
            // drop what opening started
        }
        controller.newIntent(new Intent(index, IndexActivity.class)
                .putExtra(IndexActivity._PARAM_TO_WHERE, "MyOrderTransferActivity->OrderReportActivity"));
        Intent next = shadowOf(index).getNextStartedActivity();
        assertEquals(MyOrderTransferActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("OrderReportActivity", next.getStringExtra(IndexActivity._PARAM_TO_WHERE));
    }
}
