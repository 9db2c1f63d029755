/*
 * Walks both exam-appointment paths that start from the YueKaoXueYuanGuanLi menu. The first
 * searches booked counts by a name condition. It then shows that the subject, ground, test date
 * and condition are carried through each intent into the next screen's query, pages the student
 * list, and opens one student's detail. The second drives the cascading Widget_Spinner filters of
 * the batch screen and passes their shown values to the student screen. It pages that screen and
 * checks that a booking the backend refuses leaves the checkbox unticked. Requests are checked by
 * reading the JSON body sent after each mark, and lists by polling until their row counts settle.
 */
package com.fentetro.laio.activity.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.testing.App;
import com.fentetro.laio.testing.Backend;
import com.fentetro.laio.testing.Screens;
import com.fentetro.laio.views.friend.FriendsDetailActivity;
import com.fentetro.laio.views.myorder.OrderScreen;
import com.fentetro.laio.widget.Widget_Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** Exam appointment: booked counts 9220 → grounds 9221 → students 9222; batches 9217 → students 9218 → booking 9219. */
@RunWith(RobolectricTestRunner.class)
public class ExamAppointmentTest {

    @Before
    public void setUp() throws Exception {
        App.startLoggedIn();
        // infoList is a static field, so it is replaced with an empty list before each test and
        // nothing from an earlier test carries over.
        YueKaoChaXunActivity.infoList = new ArrayList<>();
    }

    /**
     * Reads the text of the TextView with the given id inside one list row, as a String ready for
     * assertEquals.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Builds the menu, taps one of its rows and returns whichever activity that tap started,
     * fetched through Screens.next.
     */
    private static Activity openFromMenu(int rowId) {
        YueKaoXueYuanGuanLi menu = Robolectric.buildActivity(YueKaoXueYuanGuanLi.class).setup().get();
        menu.findViewById(rowId).performClick();
        return Screens.next(menu, 1000);
    }

    @Test
    public void searchedSubjectLeadsToItsGroundsAndTheGroundsStudents() throws Exception {
        // The mark comes before the menu opens, because the subject screen sends its first 9220
        // query as soon as it is created.
        int mark = Screen.mark();
        YueKaoChaXunActivity subjects = (YueKaoChaXunActivity) openFromMenu(R.id.ykxygl_rt_chaxun);
        assertEquals("", JSON.parseObject(Screen.waitSent(mark, 9220)).getString("Condition"));
        ListView subjectList = subjects.findViewById(R.id.yuekaochaxun_listView);
        // With no condition typed, the list holds two subject rows.
        assertTrue(Backend.idleUntil(() -> OrderScreen.rows(subjectList) == 2));

        mark = Screen.mark();
        ((EditText) subjects.findViewById(R.id.bkxtjdq_edtCondition)).setText("赵");
        // The search sends a new 9220 query with the typed condition, which narrows the list to
        // one subject.
        subjects.findViewById(R.id.bkxtjdq__btnSearch).performClick();
        assertEquals("赵", JSON.parseObject(Screen.waitSent(mark, 9220)).getString("Condition"));
        assertTrue(Backend.idleUntil(() -> OrderScreen.rows(subjectList) == 1));
        assertEquals("科目二：约考成功1人", text(OrderScreen.row(subjectList, 0), R.id.widgets_item_title));

        OrderScreen.clickRow(subjectList, 0);
        Intent toGrounds = shadowOf(subjects).getNextStartedActivity();
        // The subject row passes TestSub 2 and the condition on, so the search filter survives
        // into the grounds screen.
        assertEquals(2, toGrounds.getIntExtra("TestSub", 0));
        assertEquals("赵", toGrounds.getStringExtra("condition"));
        mark = Screen.mark();
        Activity grounds = Screens.open(toGrounds);
        // The grounds screen's 9221 query repeats both values it took from the intent.
        JSONObject groundQuery = JSON.parseObject(Screen.waitSent(mark, 9221));
        assertEquals(2, groundQuery.getIntValue("TestSub"));
        assertEquals("赵", groundQuery.getString("Condition"));
        ListView groundList = grounds.findViewById(R.id.bkxtjdq_listView);
        assertTrue(Backend.idleUntil(() -> OrderScreen.rows(groundList) == 2));
        assertTrue(Screens.texts(grounds).contains("科目二约考成功"));
        // Row 1 is the ground the rest of the test follows; its name, date and booked count sit in
        // the views with ids name, phoneNumber and time.
        View north = OrderScreen.row(groundList, 1);
        assertEquals("城北考场", text(north, R.id.name));
        assertEquals("2026-12-29", text(north, R.id.phoneNumber));
        assertEquals("约考1人", text(north, R.id.time));

        // Tapping the row's layout passes that ground and its date as String extras.
        north.findViewById(R.id.myaddapter_linearLayout).performClick();
        Intent toStudents = shadowOf(grounds).getNextStartedActivity();
        assertEquals("城北考场", toStudents.getStringExtra("Ground"));
        assertEquals("2026-12-29", toStudents.getStringExtra("TestDate"));
        mark = Screen.mark();
        Activity students = Screens.open(toStudents);
        // The student query joins the ground and date from this intent with the TestSub and
        // Condition from earlier screens, and starts at Page 1.
        JSONObject studentQuery = JSON.parseObject(Screen.waitSent(mark, 9222));
        assertEquals("城北考场", studentQuery.getString("Ground"));
        assertEquals("2026-12-29", studentQuery.getString("TestDate"));
        assertEquals(2, studentQuery.getIntValue("TestSub"));
        assertEquals("赵", studentQuery.getString("Condition"));
        assertEquals(1, studentQuery.getIntValue("Page"));
        ListView studentList = students.findViewById(R.id.bkxtjdq_listView);
        assertTrue(Backend.idleUntil(() -> OrderScreen.rows(studentList) == 2));
        assertTrue(Screens.texts(students).contains("城北考场-2026-12-29"));
        assertEquals("赵一欧阳长", text(OrderScreen.row(studentList, 0), R.id.name));
        assertEquals("示例驾校二分校", text(OrderScreen.row(studentList, 1), R.id.time));

        mark = Screen.mark();
        // The more button on the last row asks for Page 2, and its one new row is appended after
        // the first two, making three.
        OrderScreen.row(studentList, 1).findViewById(R.id.myaddapter_btnMore).performClick();
        assertEquals(2, JSON.parseObject(Screen.waitSent(mark, 9222)).getIntValue("Page"));
        assertTrue(Backend.idleUntil(() -> OrderScreen.rows(studentList) == 3));
        assertEquals("孙三", text(OrderScreen.row(studentList, 2), R.id.name));

        // Tapping the first student opens FriendsDetailActivity with that student's id and stuDPId
        // as int extras, 501 and 801.
        OrderScreen.row(studentList, 0).findViewById(R.id.myaddapter_linearLayout).performClick();
        Intent detail = shadowOf(students).getNextStartedActivity();
        assertEquals(FriendsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(501, detail.getIntExtra("id", 0));
        assertEquals(801, detail.getIntExtra("stuDPId", 0));
    }

    @Test
    public void batchPickedThroughTheCascadeListsStudentsAndARefusedBookingIsUndone() throws Exception {
        int mark = Screen.mark();
        Activity batch = openFromMenu(R.id.ykxygl_rt_yuekaoxueyuan);
        // Waits for the 9217 batch query sent on opening, since the spinners are filled from its
        // reply.
        Screen.waitSent(mark, 9217);
        Widget_Spinner subject = batch.findViewById(R.id.yuekaobatch_spinTestSub);
        Widget_Spinner date = batch.findViewById(R.id.yuekaobatch_spinBatchDate);
        Widget_Spinner carType = batch.findViewById(R.id.yuekaobatch_spinCarType);
        Widget_Spinner ground = batch.findViewById(R.id.yuekaobatch_spinGround);
        // The test polls until the default selection has filled both the subject and the ground
        // spinner.
        assertTrue(Backend.idleUntil(() -> "城南考场".equals(ground.getText()) && "科目二".equals(subject.getText())));

        ((Spinner) date.findViewById(R.id.widget_spinner_spin)).setSelection(1);
        // Choosing the second batch date makes the dependent spinners refill, so the ground
        // changes with it and the car-type spinner holds one choice.
        assertTrue(Backend.idleUntil(() -> "城北考场".equals(ground.getText()) && "2026-12-29".equals(date.getText())));
        assertEquals(1, ((Spinner) carType.findViewById(R.id.widget_spinner_spin)).getCount());

        // The search button passes each spinner's shown text as a String extra, plus Danwei, which
        // no spinner here sets.
        batch.findViewById(R.id.yuekaobatch_btnSearch).performClick();
        Intent started = shadowOf(batch).getNextStartedActivity();
        assertEquals(YuekaoStudentActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("科目二", started.getStringExtra("KeMu"));
        assertEquals("2026-12-29", started.getStringExtra("BatchDate"));
        assertEquals("C1", started.getStringExtra("CarType"));
        assertEquals("城北考场", started.getStringExtra("Ground"));
        assertEquals("示例驾校", started.getStringExtra("Danwei"));

        mark = Screen.mark();
        Activity students = Screens.open(started);
        // The first 9218 query carries the chosen ground, ShowAll true and Page 1.
        JSONObject query = JSON.parseObject(Screen.waitSent(mark, 9218));
        assertEquals("城北考场", query.getString("Ground"));
        assertTrue(query.getBooleanValue("ShowAll"));
        assertEquals(1, query.getIntValue("Page"));
        ListView list = students.findViewById(R.id.yuekaostudent_listView);
        assertTrue(Backend.idleUntil(() -> OrderScreen.rows(list) == 2));
        // The header repeats the ground from the intent behind a label prefix.
        assertEquals("场地：城北考场", ((TextView) students.findViewById(R.id.yuekaostudent_txtGround)).getText().toString());

        mark = Screen.mark();
        OrderScreen.row(list, 1).findViewById(R.id.yuekaostudent_cell_btnMore).performClick();
        // As on the other student list, the more button on the last row asks for Page 2 and one
        // more row arrives.
        assertEquals(2, JSON.parseObject(Screen.waitSent(mark, 9218)).getIntValue("Page"));
        assertTrue(Backend.idleUntil(() -> OrderScreen.rows(list) == 3));

        mark = Screen.mark();
        CheckBox third = OrderScreen.row(list, 2).findViewById(R.id.yuekaostudent_cell_chkName);
        assertEquals("孙三", third.getText().toString());
        // Ticking the third student's checkbox is itself the booking action and sends 9219 for
        // student 803 with Operation 1 and the chosen batch date.
        third.performClick();
        JSONObject booking = JSON.parseObject(Screen.waitSent(mark, 9219));
        assertEquals(803, booking.getIntValue("StudentId"));
        assertEquals(1, booking.getIntValue("Operation"));
        assertEquals("2026-12-29", booking.getString("BatchDate"));
        // The backend refuses the booking with a full-quota message.
        Screen.waitDialog("该学员本批次名额已满");
        // The checkbox is looked up again after the refusal and must be unticked, which shows the
        // screen undid the tick that sent the booking.
        assertFalse(((CheckBox) OrderScreen.row(list, 2).findViewById(R.id.yuekaostudent_cell_chkName)).isChecked());
    }
}
