/*
 * Checks how SkipTools.parseUrlorKey and parseUrlorKeyforAdvertisement route m=0x… keys, given
 * alone or inside a URL, to screens started on the application, along with the extras some of
 * those screens get. Keys that need a bound school show a toast and start nothing when
 * schoolStatusData is null. A key used while logged out opens LoginActivity. setUp drains the
 * application's queue of started intents, so next() returns only starts made by the test itself.
 */
package com.fentetro.laio.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.fentetro.laio.activity.BusinessActivity;
import com.fentetro.laio.activity.index.MyStudentClassActivity;
import com.fentetro.laio.activity.index.SmsOrderListActivity;
import com.fentetro.laio.activity.index.StudentEnrollActivity;
import com.fentetro.laio.activity.login.LoginActivity;
import com.fentetro.laio.common.ConfigAll;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.testing.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Routing of the m=0x… keys that banners, ads and messages carry. */
@RunWith(RobolectricTestRunner.class)
public class SkipToolsTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        App.startLoggedIn();
        app = RuntimeEnvironment.getApplication();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop earlier starts
        }
    }

    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void keysOpenTheirScreens() {
        // Each case pairs an input with the screen it should start. The first case shows that the
        // key is also found inside a URL's query, and the 0x0013 case carries a TestUUID that must
        // be passed on.
        Object[][] cases = {{"http://127.0.0.1/a?m=0x1005", MyStudentClassActivity.class},
                {"m=0x1004", BusinessActivity.class}, {"m=0x1006", StudentEnrollActivity.class},
                {"m=0x0013&TestUUID=ab12", ExaminationActivity.class}, {"m=0x0003", SmsOrderListActivity.class}};
        for (Object[] c : cases) {
            SkipTools.parseUrlorKey((String) c[0], app);
            Intent started = next();
            // The input string is the assertion message, so a failure names its case.
            assertEquals((String) c[0], ((Class<?>) c[1]).getName(), started.getComponent().getClassName());
            if (c[1] == ExaminationActivity.class) {
                assertEquals("ab12", started.getStringExtra("TestUUID"));
            }
            if (c[1] == SmsOrderListActivity.class) {
                // The default of 0 tells a missing extra apart from the expected Type 11.
                assertEquals(11, started.getShortExtra("Type", (short) 0));
            }
        }
    }

    @Test
    public void adKeysOpenAboveTheMainScreen() {
        SkipTools.parseUrlorKeyforAdvertisement("m=0x1005", app);
        // most recent first: the target, then the main screen below it
        assertEquals(MyStudentClassActivity.class.getName(), next().getComponent().getClassName());
        assertEquals(IndexActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void keysNeedingABoundSchoolOrALoginSayWhy() {
        // With schoolStatusData null, the enrollment key is refused.
        ConfigallTea.schoolStatusData = null;
        SkipTools.parseUrlorKey("m=0x1006", app);
        assertEquals("请到\"星河系统账号管理\"设置默认驾校账号，再进行学员录入", ShadowToast.getTextOfLatestToast());
        assertNull(next());

        // Login stays false for the rest of this test only; the next test's setUp calls
        // App.startLoggedIn, which sets it back to true.
        ConfigAll.setLogin(false);
        SkipTools.parseUrlorKey("m=0x0021", app);
        Intent login = next();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login screen is opened with param_key set to true.
        assertEquals(true, login.getBooleanExtra("param_key", false));
    }

    @Test
    public void carBookingKeyWithoutABoundSchoolOpensNothing() {
        ConfigallTea.schoolStatusData = null;
        // OperateType is static, so it is saved here and restored in finally; otherwise the change
        // would leak into later tests of the sandbox.
        int operateType = ConfigallTea.OperateType;
        ConfigallTea.OperateType = 1; // the batch page
        try {
            SkipTools.parseUrlorKey("m=0x1002", app);
            assertEquals("请到\"星河系统账号管理\"设置默认驾校账号，再进行车管预约", ShadowToast.getTextOfLatestToast());
            assertNull(next());
        } finally {
            ConfigallTea.OperateType = operateType;
        }
    }
}
