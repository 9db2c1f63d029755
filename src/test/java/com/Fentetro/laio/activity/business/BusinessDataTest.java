/*
 * Drives the business-data filter screen with a logged-in app. Dates are chosen through the date
 * picker dialog and a subject on the spinner, and the search button passes the period and subject
 * to the search screen as intent extras. The search screen is then opened from that intent, and
 * its request 9731 is captured between Screen.mark() and Screen.waitSent(), so the query fields
 * can be checked before the returned rows are counted. setUp rebuilds the filter activity before
 * each test, so the tests share no screen.
 */
package com.fentetro.laio.activity.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fentetro.laio.activity.index.Screen;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.testing.App;
import com.fentetro.laio.testing.Backend;
import com.fentetro.laio.testing.Screens;
import com.fentetro.laio.views.friend.FriendsDetailActivity;
import com.fentetro.laio.views.myorder.OrderScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Business data lists: the date and subject filter, then the search list (9731). The other
 * three lists follow the same pattern.
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessDataTest {

    /**
     * Filter screen built fresh in setUp; pickDate and both tests act on this one instance.
     */
    private CgRegistSuccessStudentActivity filter;

    @Before
    public void setUp() throws Exception {
        // Logging in first means the screen's startup already sees a session.
        App.startLoggedIn();
        // setup() runs the create, start and resume steps, so the views exist before any
        // findViewById.
        filter = Robolectric.buildActivity(CgRegistSuccessStudentActivity.class).setup().get();
    }

    /**
     * Clicks a date row, takes the picker dialog it showed, sets the date and confirms it, then
     * drains the main looper so the row text is updated before the caller asserts. month is
     * zero-based, as DatePickerDialog.updateDate expects, so a month argument of 9 is shown as the
     * tenth month.
     */
    private void pickDate(int rowId, int year, int month, int day) {
        filter.findViewById(rowId).performClick();
        // The cast fails the test if the click showed anything other than a date picker.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Without idling the looper, the confirm callback may not have run when the caller reads
        // the row.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void chosenPeriodAndSubjectAreSearchedAndARowOpensTheStudent() throws Exception {
        // The month arguments 9 and 10 appear as the tenth and eleventh months, which the text,
        // extra and query assertions below expect.
        pickDate(R.id.cgzccg_qishiriqi, 2026, 9, 1);
        pickDate(R.id.cgzccg_jieshuriqi, 2026, 10, 30);
        assertEquals("2026-10-01", ((TextView) filter.findViewById(R.id.cgzccg_qishiriqi_tv)).getText().toString());
        ((Spinner) filter.findViewById(R.id.cgzccg_kemu_sp)).setSelection(1);
        // Idling lets the spinner's selection listener run before the search is started.
        shadowOf(Looper.getMainLooper()).idle();

        filter.findViewById(R.id.cgzccg_btnSearch).performClick();
        // The started intent is only recorded, not launched; Screens.open launches it further
        // down.
        Intent started = shadowOf(filter).getNextStartedActivity();
        assertEquals(CgRegistSuccessStudentSearchActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("2026-11-30", started.getStringExtra("jieshuriqi"));
        // Spinner index 1 is passed on as position 2, and the query below carries the same 2 as
        // TestSub.
        assertEquals(2, started.getIntExtra("position", 0));

        // waitSent only looks at requests sent after this mark, so a request from the filter
        // screen is not taken for the search query.
        int mark = Screen.mark();
        Activity search = Screens.open(started);
        JSONObject query = JSON.parseObject(Screen.waitSent(mark, 9731));
        assertEquals(2, query.getIntValue("TestSub"));
        assertEquals("2026-10-01", query.getString("BDate"));
        assertEquals("2026-11-30", query.getString("EDate"));
        // An empty Condition with Page 1 is what the first automatic search sends before anything
        // is typed.
        assertEquals("", query.getString("Condition"));
        assertEquals(1, query.getIntValue("Page"));
        ListView list = search.findViewById(R.id.cgzccgs_listview);
        // idleUntil keeps running the looper until the reply has filled two rows, or gives up and
        // returns false.
        assertTrue(Backend.idleUntil(() -> OrderScreen.rows(list) == 2));
        assertEquals("2026-12-09", ((TextView) OrderScreen.row(list, 1).findViewById(R.id.time)).getText().toString());

        mark = Screen.mark();
        ((EditText) search.findViewById(R.id.cgzccgs_edtCondition)).setText(" 卫 ");
        // The condition typed above has spaces around it; the next assertion expects them trimmed
        // from the sent value.
        search.findViewById(R.id.cgzccgs_btnSearch).performClick();
        assertEquals("卫", JSON.parseObject(Screen.waitSent(mark, 9731)).getString("Condition"));
        assertTrue(Backend.idleUntil(() -> OrderScreen.rows(list) == 1));

        // The click goes to the row's inner layout, which carries the row's own click handler.
        OrderScreen.row(list, 0).findViewById(R.id.myaddapter_linearLayout).performClick();
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(FriendsDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Both ids come from the single row left after the narrowed search.
        assertEquals(531, detail.getIntExtra("id", 0));
        assertEquals(831, detail.getIntExtra("stuDPId", 0));
    }

    @Test
    public void startAfterEndIsRefused() throws Exception {
        // The start date picked here is later than the end date.
        pickDate(R.id.cgzccg_qishiriqi, 2026, 11, 20);
        pickDate(R.id.cgzccg_jieshuriqi, 2026, 11, 1);
        filter.findViewById(R.id.cgzccg_btnSearch).performClick();
        Screen.waitDialog("您的选择的开始日期晚于结束日期");
        // The refusal dialog appears and nothing is started, so no search screen opens.
        assertNull(shadowOf(filter).getNextStartedActivity());
    }
}
