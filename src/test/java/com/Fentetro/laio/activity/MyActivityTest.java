/*
 * Reaches MyActivity the way a user does. setUp opens IndexActivity on tab 0, waits for the home
 * header to load and clears the activity starts made while opening, then clicks the header's info
 * area and keeps the screen that starts next. The tests read the figures MyActivity shows, click
 * its entries and check which screen each starts. One test also lowers the static
 * ConfigAll.dpVersionData to see the QR entry refused; setUp resets that value first because the
 * home load changes it.
 */
package com.fentetro.laio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fentetro.laio.common.ConfigAll;
import com.fentetro.laio.common.ServerConfigall;
import com.fentetro.laio.testing.App;
import com.fentetro.laio.testing.Backend;
import com.fentetro.laio.testing.Screens;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.views.IndexActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** MyActivity, opened from the coach header of the home tab. */
@RunWith(RobolectricTestRunner.class)
public class MyActivityTest {
    private MyActivity my;

    @Before
    public void setUp() throws Exception {
        App.startLoggedIn();
        // Zeroing the static first means the wait below only succeeds once this run's load has set
        // it to 3, and not on a value left by an earlier test.
        ConfigAll.dpVersionData = 0;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IndexActivity.class).putExtra("index", 0);
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class, intent).setup().get();
        View home = index.getSupportFragmentManager().findFragmentById(R.id.index_content).getView();
        ListView list = home.findViewById(R.id.home_fragment_listview);
        // The header is adapter position 0; building it with getView gives the text to wait on and
        // the info area to click.
        View header = list.getAdapter().getView(0, null, list);
        TextView trainTimes = header.findViewById(R.id.home_fragment_listview_header_peixunkeshi);
        // Both conditions are awaited, so the tests start with the loaded count and the loaded
        // level 3, which entriesOpenTheirScreens runs under.
        assertTrue(Backend.idleUntil(() -> "36".equals(String.valueOf(trainTimes.getText())) && ConfigAll.dpVersionData == 3));
        // Draining the started-activity queue leaves only the start caused by the click below for
        // Screens.next to find.
        while (shadowOf(index).getNextStartedActivity() != null) {
            // drop what opening started
        }
        header.findViewById(R.id.home_fragment_listview_header_info).performClick();
        Activity next = Screens.next(index, 5000);
        assertTrue(next instanceof MyActivity);
        my = (MyActivity) next;
    }

    /**
     * String.valueOf turns a null text into the string "null" rather than throwing, so a missing
     * value fails the comparison instead of crashing.
     */
    private String text(int id) {
        return String.valueOf(((TextView) my.findViewById(id)).getText());
    }

    private Intent click(int id) {
        my.findViewById(id).performClick();
        // A one-element array lets the lambda store the intent it polls, because a lambda cannot
        // assign a local variable; getNextStartedActivity consumes each start, so the intent must
        // be kept when it first appears.
        final Intent[] next = new Intent[1];
        assertTrue(Backend.idleUntil(() -> (next[0] = shadowOf(my).getNextStartedActivity()) != null, 5000));
        return next[0];
    }

    @Test
    public void showsTheHeadersFiguresAndTheCoach() {
        assertEquals("36", text(R.id.my_TrainingClass));
        assertEquals("12", text(R.id.my_MonthRecruitStu));
        assertEquals("20", text(R.id.my_TrainingPeriod));
        // The coach name is polled rather than read at once, while the three figures above are
        // already set when the screen opens.
        assertTrue(Backend.idleUntil(() -> "张教练".equals(text(R.id.me_fragment_username))));
        assertEquals("1280.5元", text(R.id.tv_blance));
    }

    @Test
    public void entriesOpenTheirScreens() {
        assertEquals(MyTeacherQrCodeActivity.class.getName(), click(R.id.layout_MyErweimaContainer).getComponent().getClassName());
        Intent privacy = click(R.id.layout_YiSixieYiContainer);
        assertEquals(WebviewActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals(ServerConfigall.YinSiXieYiUrl, privacy.getStringExtra("URL"));
        assertEquals(MyOrderTransferActivity.class.getName(), click(R.id.layout_MyOrderContainer).getComponent().getClassName());
    }

    @Test
    public void qrCodeNeedsALevelAbove1() {
        // With the level lowered to 1, the click is expected to show a message dialog about the QR
        // service instead of starting MyTeacherQrCodeActivity.
        ConfigAll.dpVersionData = 1;
        my.findViewById(R.id.layout_MyErweimaContainer).performClick();
        assertTrue(String.valueOf(Screens.dialogMessage()).contains("未开通【计时打卡二维码】服务"));
    }
}
