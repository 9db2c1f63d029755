/*
 * Drives the teacher's student pick-up screens under Robolectric against a stubbed backend, with
 * the account logged in before each test. openList builds the list screen, waits for its list
 * request and then for three rows. The tests tap row buttons, read the JSON each tap sends, and
 * check the toast and the row's new state. The add screen is built from the intent the list
 * started. Its result is handed back to the list with receiveResult, after which the list sends
 * its request again.
 */
package com.fentetro.laio.activity.jiesong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fentetro.laio.activity.index.Screen;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.testing.App;
import com.fentetro.laio.testing.Backend;
import com.fentetro.laio.views.myorder.OrderScreen;
import com.fentetro.laio.widget.CustomPullRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Student pick-up: the list (10293), boarding (10291), deleting (10290), adding (5447, 10289). */
@RunWith(RobolectricTestRunner.class)
public class JieSongTest {

    @Before
    public void setUp() throws Exception {
        App.startLoggedIn();
    }

    /**
     * The pull-to-refresh widget wraps the real ListView, so rows are read from that inner view.
     */
    private static ListView rows(android.app.Activity screen) {
        return ((CustomPullRefreshListView) screen.findViewById(R.id.pull_listView)).getRefreshableView();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * The mark is taken before building so the wait counts only requests sent after it. The method
     * then waits until three rows show, and callers rely on that count for row indices 0 to 2.
     */
    private JieSongStuListActivity openList() throws Exception {
        int mark = Screen.mark();
        JieSongStuListActivity list = Robolectric.buildActivity(JieSongStuListActivity.class).setup().get();
        Screen.waitSent(mark, 10293);
        assertTrue(Backend.idleUntil(() -> OrderScreen.rows(rows(list)) == 3));
        return list;
    }

    @Test
    public void studentsAreListedBoardedAndAdded() throws Exception {
        JieSongStuListActivity list = openList();
        View zhang = OrderScreen.row(rows(list), 0);
        assertEquals("张三", text(zhang, R.id.txtName));
        // The two pick-up times are joined by a newline in one TextView.
        assertEquals("2026-12-18 08:00-10:00\n2026-12-18 14:00-16:00", text(zhang, R.id.txtTime));

        int mark = Screen.mark();
        zhang.findViewById(R.id.txtVisit).performClick();
        JSONObject board = JSON.parseObject(Screen.waitSent(mark, 10291));
        assertEquals("stu-uuid-0001", board.getString("BuyerUUID"));
        // The boarding request carries the coordinates as numbers, and the delta of 0 demands
        // exactly 0.0.
        assertEquals(0.0, board.getDoubleValue("Lat"), 0);
        OrderScreen.waitToast("上车成功");
        // After the reply, the boarding button turns into a disabled 已上车 label, so the same
        // student cannot be boarded twice from this row.
        assertEquals("已上车", text(zhang, R.id.txtVisit));
        assertFalse(zhang.findViewById(R.id.txtVisit).isEnabled());

        list.findViewById(R.id.btn_bottom_one).performClick();
        // getNextStartedActivity takes the intent the list started. It is kept to build the add
        // screen and later to hand that screen's result back.
        Intent addIntent = shadowOf(list).getNextStartedActivity();
        mark = Screen.mark();
        JieSongAddStuActivity add = Robolectric.buildActivity(JieSongAddStuActivity.class, addIntent).setup().get();
        JSONObject search = JSON.parseObject(Screen.waitSent(mark, 5447));
        // Opening the add screen searches at once, with StuType 0 and an empty Condition, before
        // anything is typed.
        assertEquals(0, search.getIntValue("StuType"));
        assertEquals("", search.getString("Condition"));
        ListView students = rows(add);
        assertTrue(Backend.idleUntil(() -> OrderScreen.rows(students) == 2));

        // 张三 is already on the list: the reply's Code 0 is shown and the screen stays
        OrderScreen.row(students, 0).findViewById(R.id.txtVisit).performClick();
        OrderScreen.waitToast("该学员已在接送名单中");
        assertFalse(add.isFinishing());

        mark = Screen.mark();
        View li = OrderScreen.row(students, 1);
        assertEquals("李四", text(li, R.id.txtName));
        li.findViewById(R.id.txtVisit).performClick();
        JSONObject added = JSON.parseObject(Screen.waitSent(mark, 10289));
        assertEquals("stu-uuid-0002", added.getString("BuyerUUID"));
        assertEquals("李四", added.getString("BuyerName"));
        assertEquals("13900000002", added.getString("BuyerTel"));
        // A successful add closes the add screen with result_key 1. The default 0 in getIntExtra
        // would show that the extra is missing.
        assertTrue(Backend.idleUntil(add::isFinishing));
        assertEquals(1, shadowOf(add).getResultIntent().getIntExtra("result_key", 0));

        mark = Screen.mark();
        // Passing the add screen's result code and intent back to the list must make the list
        // reload, which the following wait checks.
        shadowOf(list).receiveResult(addIntent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        Screen.waitSent(mark, 10293);
    }

    @Test
    public void onlyAPickUpNotYetAboardCanBeDeleted() throws Exception {
        JieSongStuListActivity list = openList();
        ListView listView = rows(list);
        assertEquals(View.GONE, OrderScreen.row(listView, 0).findViewById(R.id.txtDel).getVisibility()); // no PickUpId
        // Row 2 is the student already aboard: it has no delete button and a disabled boarding
        // label.
        View aboard = OrderScreen.row(listView, 2);
        assertEquals(View.GONE, aboard.findViewById(R.id.txtDel).getVisibility());
        assertEquals("已上车", text(aboard, R.id.txtVisit));
        assertFalse(aboard.findViewById(R.id.txtVisit).isEnabled());

        int mark = Screen.mark();
        // Here only row 1 shows a delete button, and tapping it sends the delete with that
        // student's BuyerUUID.
        OrderScreen.row(listView, 1).findViewById(R.id.txtDel).performClick();
        assertEquals("stu-uuid-0002", JSON.parseObject(Screen.waitSent(mark, 10290)).getString("BuyerUUID"));
        OrderScreen.waitToast("删除成功");
        // After 删除成功 the row leaves the list, so 王五 moves up from index 2 to index 1.
        assertTrue(Backend.idleUntil(() -> OrderScreen.rows(listView) == 2));
        assertEquals("王五", text(OrderScreen.row(listView, 1), R.id.txtName));
    }
}
