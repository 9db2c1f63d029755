/*
 * Opens the business screen the way a tapped banner would, by handing SkipTools.parseUrlorKey a
 * URL that carries the m key, then waits for the school status the screen loads from the backend.
 * With a bound status, each of four entries starts its own list screen. With a session whose
 * status has BindStatus 0, an entry shows a dialog instead, and its positive button leads to the
 * school account screen.
 */
package com.fentetro.laio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;

import com.fentetro.laio.activity.business.BaoCgFailedStudentActivity;
import com.fentetro.laio.activity.business.BaoKaiXueTiJianDaoQiActivity;
import com.fentetro.laio.activity.business.CgRegistSuccessStudentActivity;
import com.fentetro.laio.activity.business.HeBiaoTiJianDaoQiActivity;
import com.fentetro.laio.activity.me.SchoolAccountManagerActivity;
import com.fentetro.laio.common.ConfigAll;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.testing.App;
import com.fentetro.laio.testing.Backend;
import com.fentetro.laio.testing.Screens;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.views.SkipTools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The business menu, reached by the m=0x1004 key of a banner or message. */
@RunWith(RobolectricTestRunner.class)
public class BusinessActivityTest {

    @Before
    public void setUp() throws Exception {
        App.startLoggedIn();
    }

    private BusinessActivity open() {
        Application app = RuntimeEnvironment.getApplication();
        // Empties the queue of started intents, so the next one read is the start made by
        // parseUrlorKey.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop earlier starts
        }
        SkipTools.parseUrlorKey("http://127.0.0.1/ad?m=0x1004", app);
        Activity business = Screens.open(shadowOf(app).getNextStartedActivity());
        assertTrue(business instanceof BusinessActivity);
        return (BusinessActivity) business;
    }

    @Test
    public void fourEntriesOpenTheirListsForABoundCoach() {
        // Cleared first, so the wait below can only end on the status fetched for this screen.
        ConfigallTea.schoolStatusData = null;
        BusinessActivity business = open();
        // Clicks come only after the status arrives, because what an entry does depends on
        // BindStatus.
        assertTrue(Backend.idleUntil(() -> ConfigallTea.schoolStatusData != null));

        int[] ids = {R.id.layout_sjzx_baokaixuetijiandaoqi, R.id.layout_sjzx_hebiaotijiandaoqi,
                R.id.layout_sjzx_cheguanzhucechenggongxueyuan, R.id.layout_sjzx_baokaixueshibaixueyuan};
        Class<?>[] screens = {BaoKaiXueTiJianDaoQiActivity.class, HeBiaoTiJianDaoQiActivity.class,
                CgRegistSuccessStudentActivity.class, BaoCgFailedStudentActivity.class};
        // ids and screens are paired by index, and each click must start the screen at the same
        // index.
        for (int i = 0; i < ids.length; i++) {
            business.findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(business).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void unboundCoachIsAskedToSetASchoolAccount() throws Exception {
        // A different session, for which the backend reports the coach as unbound, as the
        // BindStatus check below confirms.
        ConfigAll.setSession("s-13800000002");
        ConfigallTea.schoolStatusData = null;
        BusinessActivity business = open();
        assertTrue(Backend.idleUntil(() -> ConfigallTea.schoolStatusData != null));
        assertEquals(0, ConfigallTea.schoolStatusData.BindStatus);

        business.findViewById(R.id.layout_sjzx_hebiaotijiandaoqi).performClick();
        assertEquals("为了给您提供更好的服务，请您设置默认的博软系统账号！", Screens.dialogMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so that work queued by the button has run before the started
        // intent is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent next = shadowOf(business).getNextStartedActivity();
        assertEquals(SchoolAccountManagerActivity.class.getName(), next.getComponent().getClassName());
    }
}
