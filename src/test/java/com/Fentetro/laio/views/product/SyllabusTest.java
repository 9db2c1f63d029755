/*
 * Writes a course file for the current week into a temporary folder and puts that folder ahead of
 * the data path, so the week view has courses whatever day the test runs; tearDown restores the
 * path. One test reads two course cells, taps one and checks its appointment request, summary and
 * list. The others open the setting screen for trainType 1. One sets a course for next Wednesday
 * morning; the other submits with no day chosen and is refused by a toast.
 */
package com.fentetro.laio.views.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fentetro.laio.activity.index.Screen;
import com.fentetro.laio.testing.App;
import com.fentetro.laio.testing.Backend;
import com.fentetro.laio.teacher.R;
import com.fentetro.sdk.widget.layout.AutoLinearLayout;
import com.fentetro.sdk.widget.table.SyllabusLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** The timetable: viewing a week's courses and their appointments (10338, 10339), setting one (10336). */
@RunWith(RobolectricTestRunner.class)
public class SyllabusTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private String dataSetting;
    /**
     * Same pattern as the TrainDate values written in setUp and the Date checked in DateList, so
     * the strings compare directly.
     */
    private final SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    /** Monday of this week plus days. */
    private String weekDay(int days) {
        // Worked: on a Wednesday DAY_OF_WEEK is 4, so the shift is -(4-2) = -2, back to Monday. On
        // a Sunday (1) the shift is -6, to the Monday before, so weeks run Monday to Sunday.
        Calendar c = Calendar.getInstance();
        int dow = c.get(Calendar.DAY_OF_WEEK);
        c.add(Calendar.DAY_OF_MONTH, -(dow == Calendar.SUNDAY ? 6 : dow - Calendar.MONDAY) + days);
        return day.format(c.getTime());
    }

    @Before
    public void setUp() throws Exception {
        App.startLoggedIn();
        // This week's courses: the stand-in's 10338 sample holds fixed dates, so a file with dates of
        // the week the test runs in is put in front of it.
        String week = "{\"Info\":["
                + "{\"UUID\":\"tt-001\",\"TrainDate\":\"" + weekDay(0) + "\",\"TrainType\":0,\"ClassTimeTypeId\":1,"
                + "\"QuotaTotal\":6,\"QuotaUsed\":2,\"TrainQuotaTotal\":0,\"TrainQuotaUsed\":0,\"FromDP\":0,\"LeaveId\":0,"
                + "\"TestSubList\":[{\"Id\":\"2\"}]},"
                + "{\"UUID\":\"tt-002\",\"TrainDate\":\"" + weekDay(2) + "\",\"TrainType\":1,\"ClassTimeTypeId\":2,"
                + "\"QuotaTotal\":4,\"QuotaUsed\":1,\"TrainQuotaTotal\":0,\"TrainQuotaUsed\":0,\"FromDP\":0,\"LeaveId\":0,"
                + "\"TestSubList\":[{\"Id\":\"2\"},{\"Id\":\"3\"}]}]}";
        File dir = folder.newFolder("data");
        Files.write(new File(dir, "10338.json").toPath(), week.getBytes(StandardCharsets.UTF_8));
        dataSetting = System.getProperty("laio.stub.data", "stubs/data");
        // The temp folder comes first in a list joined by File.pathSeparator, so its file is found
        // before those under the previous setting. The previous value, or stubs/data when unset,
        // is kept for tearDown.
        System.setProperty("laio.stub.data", dir.getPath() + File.pathSeparator + dataSetting);
    }

    @After
    public void tearDown() {
        // Restored after every test so later tests don't look in a folder the TemporaryFolder rule
        // has deleted.
        System.setProperty("laio.stub.data", dataSetting);
    }

    /**
     * Worked from setUp's data: tt-001 (Monday, ClassTimeTypeId 1) is cell(1, 1) and tt-002
     * (Wednesday, ClassTimeTypeId 2) is cell(2, 3). So row r is time type r and column c is the
     * weekday with Monday as 1.
     */
    private static View cell(SyllabusLayout table, int row, int col) {
        // child 0 is the week bar; the rows follow, the header row first
        return ((ViewGroup) table.getChildAt(1 + row)).getChildAt(col);
    }

    @Test
    public void weekShowsCoursesAndACourseShowsItsAppointments() throws Exception {
        SyllabusManagerActivity screen = Robolectric.buildActivity(SyllabusManagerActivity.class).setup().get();
        SyllabusLayout table = screen.findViewById(R.id.syllabus_ll);
        // Worked: 2/6 is QuotaUsed/QuotaTotal with 人数 for TrainType 0, and 1/4 with 学时 for
        // TrainType 1. Subject Ids 2 and then 2,3 read 科二 and 科二三.
        assertTrue(Backend.idleUntil(() -> Screen.findText(cell(table, 1, 1), "科二\n2/6\n人数") != null));
        assertTrue(Screen.findText(cell(table, 2, 3), "科二三\n1/4\n学时") != null);

        int mark = Screen.mark();
        cell(table, 1, 1).performClick();
        assertEquals("tt-001", JSON.parseObject(Screen.waitSent(mark, 10339)).getString("TimeTableUUID"));
        TextView detail = screen.findViewById(R.id.detail_tv);
        // 6 less the 2 used shown in the cell leaves 4.
        assertTrue(Backend.idleUntil(() -> detail.getText().toString().contains("总人数：6")));
        assertTrue(detail.getText().toString().contains("剩余 4"));
        ListView list = (ListView) screen.getView();
        assertEquals(3, list.getAdapter().getCount()); // the table header and two appointments
        View first = list.getAdapter().getView(1, null, list);
        assertEquals("8:00-9:00 张三 多人一车", ((TextView) first.findViewById(R.id.name_tv)).getText().toString());
    }

    private SyllabusSetActivity openSetting() {
        Intent intent = new Intent().putExtra("trainType", 1);
        intent.setClassName("com.fentetro.laio.teacher", SyllabusSetActivity.class.getName());
        SyllabusSetActivity screen = Robolectric.buildActivity(SyllabusSetActivity.class, intent).setup().get();
        AutoLinearLayout reasons = screen.findViewById(R.id.test_sub_xiuxi);
        // Four reason choices and a filled trainList mean the screen's data has loaded before any
        // tap.
        assertTrue(Backend.idleUntil(() -> reasons.getChildCount() == 4 && !screen.trainList.isEmpty()));
        return screen;
    }

    @Test
    public void oneToOneCourseIsSetForADayNextWeek() throws Exception {
        SyllabusSetActivity screen = openSetting();
        SyllabusLayout table = screen.findViewById(R.id.syllabus_ll);
        int mark = Screen.mark();
        Screen.findText(table, "下一周").performClick();
        // Waits for next week's courses to be requested before a cell is tapped, so the cell
        // belongs to next week.
        Screen.waitSent(mark, 10338);

        cell(table, 1, 3).performClick(); // next Wednesday, morning
        ((AutoLinearLayout) screen.findViewById(R.id.test_sub_ll)).setChecked(1); // 科目二场地
        // A new mark, so the 10338 above isn't counted and only the submit's commands are
        // searched.
        mark = Screen.mark();
        screen.findViewById(R.id.sub_tv).performClick();

        JSONObject sent = JSON.parseObject(Screen.waitSent(mark, 10336));
        assertEquals(1, sent.getIntValue("TrainType"));
        assertEquals("2", sent.getString("TestSubId"));
        assertEquals(1, sent.getIntValue("ClassTimeTypeId"));
        assertEquals(11, sent.getIntValue("TrainSiteId"));
        JSONArray dates = sent.getJSONArray("DateList");
        assertEquals(1, dates.size());
        // weekDay(9) is Monday plus 7 days to next week plus 2 to Wednesday, the day of cell(1,
        // 3).
        assertEquals(weekDay(9), dates.getJSONObject(0).getString("Date"));
        assertEquals(5, sent.getJSONArray("TimeList").size()); // the morning's slots, 7:00 to 12:00
        Screen.waitDialog("课表设置成功");
    }

    @Test
    public void submittingWithoutADayIsRefused() throws Exception {
        SyllabusSetActivity screen = openSetting();
        int mark = Screen.mark();
        screen.findViewById(R.id.sub_tv).performClick();
        // Read at once, with no wait, so the toast has to show during the click itself.
        assertEquals("请选择课表", ShadowToast.getTextOfLatestToast());
        assertNull(Screen.sent(mark, 10336));
    }
}
