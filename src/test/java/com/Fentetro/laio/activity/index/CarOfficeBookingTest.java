/*
 * Exercises the car-office booking chain. The business menu opens the batch screen, whose date
 * spinner refills the car-type spinner from the batch reply, and whose search button starts the
 * student list with the chosen batch in extras. The student list sends 8963 for that batch, shows
 * the quota in its top line and sends 8964 when a row's check box is ticked, unticking the row
 * when the reply refuses. setUp sets the static OperateType to 1, while openStudents() builds the
 * student list directly with empty batch extras and OperateType 2.
 */
package com.fentetro.laio.activity.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fentetro.laio.activity.DrivingBusinessTransferActivity;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.testing.App;
import com.fentetro.laio.testing.Backend;
import com.fentetro.laio.testing.Screens;
import com.fentetro.laio.widget.Widget_Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Car-office booking: batch (8962), the batch's students (8963) and booking one (8964). */
@RunWith(RobolectricTestRunner.class)
public class CarOfficeBookingTest {

    @Before
    public void setUp() throws Exception {
        App.startLoggedIn();
        // OperateType is static and set before every test; the intent from the batch screen is
        // expected to carry this 1.
        ConfigallTea.OperateType = 1;
    }

    private static CheckBox rowCheck(ListView list, int position) {
        // Each call asks the adapter for the row again, so a later call shows the check state the
        // adapter holds after a click or reply.
        return list.getAdapter().getView(position, null, list).findViewById(R.id.cgstudent_cell_chkName);
    }

    private static CGStudentActivity openStudents() throws Exception {
        // Empty batch, subject and car type, so tests that use this helper depend only on the list
        // reply.
        Intent intent = new Intent().putExtra("OperateType", 2).putExtra("BatchDate", "")
                .putExtra("Kemu", "").putExtra("CarType", "");
        intent.setClassName("com.fentetro.laio.teacher", CGStudentActivity.class.getName());
        return Robolectric.buildActivity(CGStudentActivity.class, intent).setup().get();
    }

    @Test
    public void batchPickedOnTheBusinessMenuListsItsStudentsAndBooksOne() throws Exception {
        DrivingBusinessTransferActivity menu = Robolectric.buildActivity(DrivingBusinessTransferActivity.class).setup().get();
        menu.findViewById(R.id.layout_VehicleBooking).performClick();
        // Screens.next waits up to 1000 for the activity started by the click and opens it.
        Activity batch = Screens.next(menu, 1000);
        assertTrue(batch instanceof CGBatchActivity);

        Widget_Spinner dates = batch.findViewById(R.id.cgbatch_spinBatchDate);
        Widget_Spinner carTypes = batch.findViewById(R.id.cgbatch_spinCarType);
        // The first batch's car type appears once the initial reply is in.
        assertTrue(Backend.idleUntil(() -> "C1".equals(carTypes.getText())));
        Spinner dateSpin = dates.findViewById(R.id.widget_spinner_spin);
        // Picking the second batch date makes the screen refill its car types, so the wait then
        // sees A2.
        dateSpin.setSelection(1);
        assertTrue(Backend.idleUntil(() -> "A2".equals(carTypes.getText())));

        batch.findViewById(R.id.cgbatch_btnSearch).performClick();
        Intent started = shadowOf(batch).getNextStartedActivity();
        assertEquals(CGStudentActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("OperateType", 0));
        // The batch date, subject and car type in the extras come from the batch chosen above.
        assertEquals("2026-12-27", started.getStringExtra("BatchDate"));
        assertEquals("科目一", started.getStringExtra("Kemu"));
        assertEquals("A2", started.getStringExtra("CarType"));

        int mark = Screen.mark();
        CGStudentActivity students = (CGStudentActivity) Screens.open(started);
        JSONObject query = JSON.parseObject(Screen.waitSent(mark, 8963));
        assertEquals("2026-12-27", query.getString("BatchDate"));
        assertEquals("A2", query.getString("CarType"));
        // The first load asks for all students, not only the booked ones.
        assertTrue(query.getBooleanValue("ShowAll"));
        ListView list = students.findViewById(R.id.cgstudent_listView);
        assertTrue(Backend.idleUntil(() -> list.getAdapter().getCount() == 3));
        // Row 0 starts ticked, and the top line shows one booked place.
        assertTrue(rowCheck(list, 0).isChecked());
        assertTrue(rowCheck(list, 1).getText().toString().contains("李四"));
        assertEquals("名额：10　已约：1",
                ((TextView) students.findViewById(R.id.cgstudent_txtTopmsg)).getText().toString());

        mark = Screen.mark();
        // Ticking a row sends the booking for that student at once.
        rowCheck(list, 1).performClick();
        JSONObject booking = JSON.parseObject(Screen.waitSent(mark, 8964));
        // StudentId is sent as a string, so it is compared as one.
        assertEquals("702", booking.getString("StudentId"));
        assertEquals(1, booking.getIntValue("Operation"));
        assertEquals("2026-12-27", booking.getString("BatchDate"));
        TextView top = students.findViewById(R.id.cgstudent_txtTopmsg);
        // After the reply the booked count in the top line rises from 1 to 2.
        assertTrue(Backend.idleUntil(() -> top.getText().toString().endsWith("已约：2")));
        assertTrue(rowCheck(list, 1).isChecked());
    }

    private static Spinner spin(Activity screen, int id) {
        return screen.findViewById(id).findViewById(R.id.widget_spinner_spin);
    }

    @Test
    public void batchScreenStillRefillsCarTypesAfterAnotherSpinnerScreenOpens() throws Exception {
        CGBatchActivity batch = Robolectric.buildActivity(CGBatchActivity.class).setup().get();
        Widget_Spinner carTypes = batch.findViewById(R.id.cgbatch_spinCarType);
        assertTrue(Backend.idleUntil(() -> "C1".equals(carTypes.getText())));
        // Another screen that uses the same spinner widget is built in between; the batch screen's
        // date change must still refill its own car types.
        Robolectric.buildActivity(YuekaoBatchActivity.class).setup();
        spin(batch, R.id.cgbatch_spinBatchDate).setSelection(1);
        assertTrue(Backend.idleUntil(() -> "A2".equals(carTypes.getText())));
    }

    @Test
    public void batchWithoutCarTypesEmptiesTheCarTypeChoice() throws Exception {
        CGBatchActivity batch = Robolectric.buildActivity(CGBatchActivity.class).setup().get();
        Widget_Spinner carTypes = batch.findViewById(R.id.cgbatch_spinCarType);
        assertTrue(Backend.idleUntil(() -> "C1".equals(carTypes.getText())));
        spin(batch, R.id.cgbatch_spinBatchDate).setSelection(2);
        // A batch with no car types leaves the car-type spinner with zero items and no selected
        // text.
        assertTrue(Backend.idleUntil(() -> spin(batch, R.id.cgbatch_spinCarType).getCount() == 0));
        assertEquals(null, carTypes.getText());
    }

    @Test
    public void refusedBookingIsShownAndUnticked() throws Exception {
        CGStudentActivity students = openStudents();
        ListView list = students.findViewById(R.id.cgstudent_listView);
        assertTrue(Backend.idleUntil(() -> list.getAdapter().getCount() == 3));

        // The tick shows at once and is removed only after the refusal reply comes back.
        rowCheck(list, 2).performClick();
        assertTrue(rowCheck(list, 2).isChecked());
        Screen.waitDialog("该学员科目一尚未合格，不能预约");
        assertFalse(rowCheck(list, 2).isChecked());
    }

    @Test
    public void bookedToggleShowsOnlyBookedStudents() throws Exception {
        CGStudentActivity students = openStudents();
        ListView list = students.findViewById(R.id.cgstudent_listView);
        assertTrue(Backend.idleUntil(() -> list.getAdapter().getCount() == 3));

        int mark = Screen.mark();
        // Bar button 10 switches to booked students only, which is sent as ShowAll false, and the
        // button then offers the full list again.
        Screen.clickBarButton(students, 10); // 已约
        assertFalse(JSON.parseObject(Screen.waitSent(mark, 8963)).getBooleanValue("ShowAll"));
        assertTrue(Backend.idleUntil(() -> list.getAdapter().getCount() == 1));
        assertTrue(Screen.findText(students.getWindow().getDecorView(), "全部") != null);
    }
}
