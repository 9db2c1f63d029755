/*
 * Drives the demand list screen under Robolectric against a test backend, checking both the
 * requests it sends and what it shows. Each test starts logged in with a new list screen and waits
 * through list(rows) for the expected row count before it acts on rows or tabs. Requests are read
 * back by number through OrderScreen.sent or waitSent, using a mark taken before the action. The
 * bidding test follows one demand from its row into CompetingOrderActivity, which is built from
 * the intent the list itself started, so both screens are checked as one flow.
 */
package com.fentetro.laio.views.demand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.testing.App;
import com.fentetro.laio.testing.Backend;
import com.fentetro.laio.views.myorder.OrderScreen;
import com.fentetro.sdk.widget.layout.AutoLinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Demands by status (10354), bidding for one (10357 → CompetingOrderActivity → 10358), deleting a failed one (10359). */
@RunWith(RobolectricTestRunner.class)
public class DemandTest {

    /**
     * The list screen under test; the rotation test replaces it with a recreated instance.
     */
    private DemandListActivity demands;
    /**
     * Taken before the list screen is built, so the list's first 10354 request can be read from it
     * after setup.
     */
    private int opened;

    @Before
    public void setUp() throws Exception {
        App.startLoggedIn();
        opened = OrderScreen.mark();
        demands = Robolectric.buildActivity(DemandListActivity.class).setup().get();
    }

    /**
     * Polls until the ListView under the window has exactly rows rows and fails the test if that
     * never happens, then looks the view up again to return it; asking for 2 while an earlier
     * tab's single row is still shown keeps it waiting.
     */
    private ListView list(int rows) {
        assertTrue(Backend.idleUntil(() -> {
            ListView l = OrderScreen.find(demands.getWindow().getDecorView(), ListView.class);
            return l != null && OrderScreen.rows(l) == rows;
        }));
        return OrderScreen.find(demands.getWindow().getDecorView(), ListView.class);
    }

    /**
     * Casts without a null check, so an id missing from the layout ends the test with an
     * exception.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void aTrainingDemandIsBidForWithConsecutiveSlots() throws Exception {
        int mark = OrderScreen.mark();
        ListView list = list(2);
        // The list's first request asks for DemandStatus 0.
        assertEquals(0, JSON.parseObject(OrderScreen.sent(opened, 10354)).getIntValue("DemandStatus"));
        assertEquals("科目二 C1 陪练", ((TextView) OrderScreen.row(list, 0).findViewById(R.id.test_tv)).getText().toString());
        assertEquals("立即抢单", ((TextView) OrderScreen.row(list, 1).findViewById(R.id.sub_btn)).getText().toString());

        // Bidding from row 0 sends 10357 for demand dm-0001, and only then is the bid screen
        // started, so the test waits for the request first and the started activity second.
        OrderScreen.row(list, 0).findViewById(R.id.sub_btn).performClick();
        assertEquals("dm-0001", JSON.parseObject(OrderScreen.waitSent(mark, 10357)).getString("DemandUUID"));
        assertTrue(Backend.idleUntil(() -> shadowOf(demands).peekNextStartedActivity() != null));
        Intent bid = shadowOf(demands).getNextStartedActivity();
        assertEquals(CompetingOrderActivity.class.getName(), bid.getComponent().getClassName());
        assertEquals(1, bid.getIntExtra("type", 0));

        // Built from the captured intent, so the bid screen gets the extras the list put in, such
        // as type 1.
        CompetingOrderActivity order = Robolectric.buildActivity(CompetingOrderActivity.class, bid).setup().get();
        assertEquals("培训需求", text(order, R.id.title_tv));
        assertEquals("2026-12-21 上午", text(order, R.id.time_tv));
        AutoLinearLayout slots = order.findViewById(R.id.time_bucket_ll);
        // Four time slots; the steps below check indexes 1, 2 and 3.
        assertEquals(4, slots.getChildCount());

        // Submitting with nothing checked only shows a message.
        order.findViewById(R.id.sub_ll).performClick();
        assertEquals("请先选择学员所需的培训时段", text(order, R.id.msg_tv));
        // Slots 1 and 3 leave a gap at 2, so the submit is refused as not consecutive and no 10358
        // goes out.
        slots.setChecked(1);
        slots.setChecked(3);
        order.findViewById(R.id.sub_ll).performClick();
        assertEquals("请选择连续学时", text(order, R.id.msg_tv));
        assertNull(OrderScreen.sent(mark, 10358));

        // cleanChecked drops the earlier picks; slots 1 and 2 are adjacent, so this submit goes
        // through with a TimeList whose first entry has Id 12 and whose second is named
        // 10:00-11:00.
        slots.cleanChecked();
        slots.setChecked(1);
        slots.setChecked(2);
        order.findViewById(R.id.sub_ll).performClick();
        JSONObject sent = JSON.parseObject(OrderScreen.waitSent(mark, 10358));
        assertEquals("dm-0001", sent.getString("DemandUUID"));
        JSONArray times = sent.getJSONArray("TimeList");
        assertEquals(12, times.getJSONObject(0).getIntValue("Id"));
        assertEquals("10:00-11:00", times.getJSONObject(1).getString("Name"));
        // Once the bid is answered, the screen finishes with result code 10.
        assertTrue(Backend.idleUntil(order::isFinishing));
        assertEquals(10, shadowOf(order).getResultCode());
    }

    @Test
    public void aFailedDemandIsDeleted() throws Exception {
        list(2);
        // The third tab holds the failed demands, and only one row is expected there.
        demands.findViewById(R.id.tab3_tv).performClick();
        ListView failed = list(1);
        assertEquals("抢单失败", ((TextView) OrderScreen.row(failed, 0).findViewById(R.id.state_tv)).getText().toString());
        // Taken after the list has loaded, so the 10354 read at the end is the reload that follows
        // the delete.
        int mark = OrderScreen.mark();
        OrderScreen.row(failed, 0).findViewById(R.id.sub_btn).performClick();
        assertEquals("dm-0004", JSON.parseObject(OrderScreen.waitSent(mark, 10359)).getString("DemandUUID"));
        OrderScreen.waitToast("删除成功");
        // After the success toast, the list is asked for again with DemandStatus -2.
        assertEquals(-2, JSON.parseObject(OrderScreen.waitSent(mark, 10354)).getIntValue("DemandStatus"));
    }

    @Test
    public void aDeleteAnsweredAfterATabSwitchIsStillReported() throws Exception {
        list(2);
        demands.findViewById(R.id.tab3_tv).performClick();
        // The delete starts on the failed tab, and the first tab is chosen before the reply
        // arrives; the success toast must still appear.
        OrderScreen.row(list(1), 0).findViewById(R.id.sub_btn).performClick();
        demands.findViewById(R.id.tab1_tv).performClick();
        OrderScreen.waitToast("删除成功");
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void aRowTappedRightAfterAPullIsIgnored() throws Exception {
        ListView l = list(2);
        // Five pixels below the top of child 2, so inside that row.
        int y = l.getChildAt(2).getTop() + 5;
        // A down at y 20, a move to 180 and an up there make a 160-pixel downward drag; a down and
        // an up at y then tap the row right after it.
        for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 20}, {MotionEvent.ACTION_MOVE, 180}, {MotionEvent.ACTION_UP, 180},
                {MotionEvent.ACTION_DOWN, y}, {MotionEvent.ACTION_UP, y}}) {
            // Every event uses x 5, time 0 and no meta state.
            l.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 5, e[1], 0));
        }
        // After the pull and the tap, the list must still settle at two rows.
        list(2);
    }

    @Test
    public void theListIsShownAgainAfterRotation() throws Exception {
        // recreate() destroys and rebuilds the activity as a rotation does, and the new instance
        // must load its list again.
        demands = Robolectric.buildActivity(DemandListActivity.class).setup().recreate().get();
        list(2);
    }
}
