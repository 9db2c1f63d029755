/*
 * Drives LaiOMoNiGradeListActivity under Robolectric against the test backend. setUp logs in,
 * opens the screen and waits for its list, so both tests start with the rows loaded. The first
 * test checks the 14099 query and the row texts, then taps a student to open a dialog, presses one
 * of its buttons and checks the 14100 request and the prompt that follows. The second test taps
 * the other row and expects the failure prompt.
 */
package com.fentetro.laio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.testing.App;
import com.fentetro.laio.testing.Backend;
import com.fentetro.laio.views.myorder.OrderScreen;
import com.fentetro.laio.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Students' mock-exam grade counts (14099) and the action sent for one student (14100). */
@RunWith(RobolectricTestRunner.class)
public class MoNiGradeTest {

    private LaiOMoNiGradeListActivity screen;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        App.startLoggedIn();
        // setup() runs the activity through create, start and resume, so the pull-to-refresh list
        // exists before it is looked up below.
        screen = Robolectric.buildActivity(LaiOMoNiGradeListActivity.class).setup().get();
        list = ((PullToRefreshListView) screen.findViewById(R.id.listView)).getRefreshableView();
        // The reply is expected to hold exactly two students, and the tests index rows 0 and 1.
        assertTrue(Backend.idleUntil(() -> OrderScreen.rows(list) == 2));
    }

    /**
     * Clicks a row and returns the most recent dialog, failing unless it is showing, so callers
     * can press its buttons directly.
     */
    private Dialog tapRow(int position) {
        OrderScreen.clickRow(list, position);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void gradesAreListedAndAnActionIsSentForTheTappedStudent() throws Exception {
        // The query is sent while the screen opens in setUp, before any mark is taken, so 0 is
        // passed here; BDate must sort before EDate as plain strings.
        JSONObject query = JSON.parseObject(OrderScreen.sent(0, 14099));
        assertEquals(1, query.getIntValue("TestSub"));
        assertEquals(1, query.getIntValue("Page"));
        assertEquals(10, query.getIntValue("PageNum"));
        assertTrue(query.getString("BDate").compareTo(query.getString("EDate")) < 0);
        assertEquals("张三", ((TextView) OrderScreen.row(list, 0).findViewById(R.id.tx_name)).getText().toString());
        assertEquals("3", ((TextView) OrderScreen.row(list, 0).findViewById(R.id.tx_95)).getText().toString());
        assertEquals("6", ((TextView) OrderScreen.row(list, 1).findViewById(R.id.tx_79)).getText().toString());

        // Taken before the tap so that waitSent looks for the 14100 request from this point on,
        // not at anything sent earlier.
        int mark = OrderScreen.mark();
        Dialog dialog = tapRow(0);
        assertEquals("张三", ((TextView) dialog.findViewById(R.id.stu_name)).getText().toString());
        // btn2 sends MsgType 2 for the tapped student, who is identified by the account UUID and
        // account name checked below.
        dialog.findViewById(R.id.btn2).performClick();
        JSONObject sent = JSON.parseObject(OrderScreen.waitSent(mark, 14100));
        assertEquals(2, sent.getIntValue("MsgType"));
        assertEquals("acc-uuid-0001", sent.getString("StuAccUUID"));
        assertEquals("13900000001", sent.getString("StuAccName"));
        OrderScreen.waitDialog("操作成功");
    }

    @Test
    public void aRefusedActionIsReported() throws Exception {
        tapRow(1).findViewById(R.id.btn1).performClick();
        OrderScreen.waitDialog("操作失败");
    }
}
