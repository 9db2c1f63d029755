/*
 * Opens the main screen with the index extra 2 and a logged-in coach, and uses the view of the
 * fragment in index_content as the "我" page. The tests check the profile shown from the backend
 * and the screen each entry starts. They also check that logging out starts the login screen,
 * finishes the main screen, clears the login state and sends 4097 with the phone number. Finally,
 * the car archive must ask for a default school account when no school status is held.
 */
package com.fentetro.laio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.fentetro.laio.activity.login.LoginActivity;
import com.fentetro.laio.activity.me.MyInfoNewFragmentActivity;
import com.fentetro.laio.activity.me.SchoolAccountManagerActivity;
import com.fentetro.laio.activity.me.SetActivity;
import com.fentetro.laio.common.ConfigAll;
import com.fentetro.laio.common.ConfigallTea;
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
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** The "我" tab of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class FragmentMyTest {
    private IndexActivity index;
    private View me;

    @Before
    public void setUp() throws Exception {
        App.startLoggedIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IndexActivity.class).putExtra("index", 2);
        index = Robolectric.buildActivity(IndexActivity.class, intent).setup().get();
        me = index.getSupportFragmentManager().findFragmentById(R.id.index_content).getView();
        // Drops the starts made while the screen opened, so click reads only the start caused by
        // its own click.
        while (shadowOf(index).getNextStartedActivity() != null) {
            // drop what opening started
        }
    }

    private String text(int id) {
        return String.valueOf(((TextView) me.findViewById(id)).getText());
    }

    /**
     * Clicks an entry and idles for up to 5000 ms until a started intent appears; the one-slot
     * array lets the lambda hand that intent back.
     */
    private Intent click(int id) {
        me.findViewById(id).performClick();
        final Intent[] next = new Intent[1];
        assertTrue(Backend.idleUntil(() -> (next[0] = shadowOf(index).getNextStartedActivity()) != null, 5000));
        return next[0];
    }

    @Test
    public void showsTheCoachAndEachEntryOpensItsScreen() {
        // The profile arrives from the backend after setup, so the test waits for the name before
        // reading the other fields.
        assertTrue(Backend.idleUntil(() -> "张教练".equals(text(R.id.me_fragment_username))));
        assertEquals("示例驾校", text(R.id.me_fragment_school));
        assertEquals("1280.5元", text(R.id.tv_blance));
        assertEquals("已认证", text(R.id.layout_apply_publish_cert));

        assertEquals(MyOrderTransferActivity.class.getName(), click(R.id.layout_MyOrderContainer).getComponent().getClassName());
        Intent star = click(R.id.layout_MyStarContainer);
        assertEquals(TeacherScoreActivity.class.getName(), star.getComponent().getClassName());
        // The score entry passes the coach's point to the score screen as the float extra "point".
        assertEquals(4.5f, star.getFloatExtra("point", 0), 0.001);
        assertEquals(MyInfoNewFragmentActivity.class.getName(), click(R.id.layout_MyInfoContainer).getComponent().getClassName());
        assertEquals(SetActivity.class.getName(), click(R.id.layout_SafeSettingContainer).getComponent().getClassName());
        assertEquals(MyTeacherQrCodeActivity.class.getName(), click(R.id.layout_MyErweimaContainer).getComponent().getClassName());
    }

    @Test
    public void logoutSends4097AndReturnsToLogin() throws Exception {
        List<String> sent = Backend.get().received;
        // Counting the messages already received lets since(before) cover only what logout sends.
        int before = sent.size();
        Intent next = click(R.id.layout_my_Logout);

        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(index.isFinishing());
        assertFalse(ConfigAll.isLogin());
        // Each received entry is the request code, then a space, then the JSON body.
        assertTrue(Backend.idleUntil(() -> Backend.since(before)
                .contains("4097 {\"Username\":\"" + App.PHONE + "\"}")));
    }

    @Test
    public void carsNeedADefaultSchoolAccount() {
        // With no school status held, the car entry shows a dialog instead of starting a screen.
        ConfigallTea.schoolStatusData = null;
        me.findViewById(R.id.layout_MyCarsContainer).performClick();
        assertEquals("请设置默认驾校账号，再查看车辆档案", Screens.dialogMessage());

        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SchoolAccountManagerActivity.class.getName(),
                shadowOf(index).getNextStartedActivity().getComponent().getClassName());
    }
}
