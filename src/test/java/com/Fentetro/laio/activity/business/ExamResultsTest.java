/*
 * Covers two business screens that load their lists from requests as soon as they are built. The
 * exam-results screen sends 8969 on creation and again after a subject is picked from the bar's
 * filter popup. The training-hours look-up sends 8464 on creation and on each search, and a tapped
 * row opens the training schedule, which sends 4640 for that student and fills a table. Each
 * request is captured with Screen.mark() taken before the action and Screen.waitSent() after it,
 * and lists are awaited with Backend.idleUntil because the replies arrive later.
 */
package com.fentetro.laio.activity.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fentetro.laio.activity.index.Screen;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.testing.App;
import com.fentetro.laio.testing.Backend;
import com.fentetro.laio.testing.Screens;
import com.fentetro.laio.views.myorder.OrderScreen;
import com.fentetro.laio.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Exam results filtered by subject (8969) and training hours: look-up 8464 → schedule 4640. */
@RunWith(RobolectricTestRunner.class)
public class ExamResultsTest {

    @Before
    public void setUp() throws Exception {
        App.startLoggedIn();
    }

    /**
     * Reads a text view inside a row; the cast fails the test if the id names another kind of
     * view.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void examResultsAreReloadedForThePickedSubject() throws Exception {
        // The mark is taken before the activity is built, because its first request goes out
        // during setup.
        int mark = Screen.mark();
        KaoShiChaXunActivity screen = Robolectric.buildActivity(KaoShiChaXunActivity.class).setup().get();
        JSONObject query = JSON.parseObject(Screen.waitSent(mark, 8969));
        // The first load sends SearchType 1 and TestSubId 0; only the filter below changes the
        // subject id.
        assertEquals(1, query.getIntValue("SearchType"));
        assertEquals(0, query.getIntValue("TestSubId"));
        // The pull-to-refresh widget wraps the actual ListView, so rows are read from
        // getRefreshableView().
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.pull_listView)).getRefreshableView();
        assertTrue(Backend.idleUntil(() -> OrderScreen.rows(list) == 2));
        assertEquals("朱一", text(OrderScreen.row(list, 0), R.id.layout_name));

        mark = Screen.mark();
        // Bar button 2 opens the filter popup, and popup row 2 picks the subject whose id 2 is
        // then sent.
        Screen.clickBarButton(screen, 2); // 筛选
        Screen.clickPopupRow(2); // 科目二
        assertEquals(2, JSON.parseObject(Screen.waitSent(mark, 8969)).getIntValue("TestSubId"));
        assertTrue(Backend.idleUntil(() -> OrderScreen.rows(list) == 1));
        View row = OrderScreen.row(list, 0);
        assertEquals("杨二", text(row, R.id.layout_name));
        assertEquals("2026-12-10", text(row, R.id.layout_Time));
        assertEquals("考试成绩：90", text(row, R.id.layout_garde));
        // The title text picks up the chosen subject as well as the list.
        assertTrue(Screens.texts(screen).contains("考试查询-科目二"));
    }

    @Test
    public void foundStudentsTrainingScheduleMarksUnfinishedItems() throws Exception {
        int mark = Screen.mark();
        TrainXueShiQueryActivity query = Robolectric.buildActivity(TrainXueShiQueryActivity.class).setup().get();
        // The look-up loads page 1 as soon as it is built, before any search term is entered.
        assertEquals(1, JSON.parseObject(Screen.waitSent(mark, 8464)).getIntValue("Page"));
        ListView list = query.findViewById(R.id.bkxtjdq_listView);
        assertTrue(Backend.idleUntil(() -> OrderScreen.rows(list) == 2));

        mark = Screen.mark();
        ((EditText) query.findViewById(R.id.bkxtjdq_edtCondition)).setText("何");
        query.findViewById(R.id.bkxtjdq__btnSearch).performClick();
        // The typed name is sent as Condition, and the reply narrows the list to one row.
        assertEquals("何", JSON.parseObject(Screen.waitSent(mark, 8464)).getString("Condition"));
        assertTrue(Backend.idleUntil(() -> OrderScreen.rows(list) == 1));
        assertEquals("科目二 已完成16/16学时", text(OrderScreen.row(list, 0), R.id.time));

        OrderScreen.row(list, 0).findViewById(R.id.myaddapter_linearLayout).performClick();
        Intent started = shadowOf(query).getNextStartedActivity();
        assertEquals(TrainScheduleActivity.class.getName(), started.getComponent().getClassName());
        // The student id passed in the extra is the one the schedule sends as DPStuId with 4640.
        assertEquals(851, started.getIntExtra("StudentId", 0));
        mark = Screen.mark();
        Activity schedule = Screens.open(started);
        assertEquals(851, JSON.parseObject(Screen.waitSent(mark, 4640)).getIntValue("DPStuId"));
        TableLayout table = schedule.findViewById(R.id.trainschedule_tableLayout);
        // The table is awaited at three child rows; the cells checked below come from rows 1 and
        // 2.
        assertTrue(Backend.idleUntil(() -> table.getChildCount() == 3));
        assertTrue(Screens.texts(schedule).contains("学员培训进度(何一)"));
        TextView done = (TextView) ((TableRow) table.getChildAt(1)).getChildAt(0);
        TextView open = (TextView) ((TableRow) table.getChildAt(2)).getChildAt(3);
        assertEquals("倒车入库", done.getText().toString());
        // A finished item keeps a colour other than red, while the unfinished count in the next
        // row is drawn in red.
        assertTrue(done.getCurrentTextColor() != Color.RED);
        assertEquals("2", open.getText().toString());
        assertEquals(Color.RED, open.getCurrentTextColor());
    }

    @Test
    public void emptyTrainingHoursSearchIsRefused() throws Exception {
        TrainXueShiQueryActivity query = Robolectric.buildActivity(TrainXueShiQueryActivity.class).setup().get();
        ListView list = query.findViewById(R.id.bkxtjdq_listView);
        assertTrue(Backend.idleUntil(() -> OrderScreen.rows(list) == 2));
        int mark = Screen.mark();
        // Searching with the condition box still empty.
        query.findViewById(R.id.bkxtjdq__btnSearch).performClick();
        Screen.waitDialog("请输入学员姓名或证件号");
        // sent() returns null when no 8464 followed the mark, so the screen refuses before sending
        // anything.
        assertNull(Screen.sent(mark, 8464));
    }
}
