/*
 * Tests three small screens of the me section with a logged-in app and a cleared request log. It
 * checks the address hub opening its two address screens, the about screen showing a version, and
 * a student's info loaded by UUID.
 */
package com.fentetro.laio.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fentetro.laio.activity.index.EnrollAddressActivity;
import com.fentetro.laio.activity.index.TransferAddressActivity;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.testing.App;
import com.fentetro.laio.testing.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The address hub, about, and a student's info (10023). */
@RunWith(RobolectricTestRunner.class)
public class AddrAboutStudentTest {

    @Before
    public void setUp() throws Exception {
        App.startLoggedIn();
        Screens.clearSent();
    }

    @Test
    public void addressHubOpensEnrollAndTransferAddresses() {
        AddrManagerActivity activity = Robolectric.buildActivity(AddrManagerActivity.class).setup().get();
        activity.findViewById(R.id.btn_enroll_addr).performClick();
        // getNextStartedActivity takes the intent off the queue, so the second check sees only the
        // second tap.
        assertEquals(EnrollAddressActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.btn_train_addr).performClick();
        assertEquals(TransferAddressActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aboutShowsTheVersion() {
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        TextView version = activity.findViewById(R.id.aboutussystenVer);
        // Only a non-empty version is checked, so the test does not depend on the build's version
        // text.
        assertTrue(version.getText().length() > 0);
    }

    @Test
    public void studentInfoIsShown() throws Exception {
        // The student's UUID is passed in the param_key extra, and the screen sends it on as
        // StuUUID.
        Intent intent = new Intent().setClassName("com.fentetro.laio.teacher", StudentInfoNewActivity.class.getName())
                .putExtra("param_key", "stu-uuid-1");
        StudentInfoNewActivity activity = Robolectric.buildActivity(StudentInfoNewActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.txtName);
        // The name is filled from the reply, so the test waits for it before reading the phone.
        assertTrue(Backend.idleUntil(() -> "张三".equals(name.getText().toString())));
        assertEquals("13900000001", ((TextView) activity.findViewById(R.id.txtPhone)).getText().toString());
        // Screens.sent finds the request by command id in the log cleared in setUp.
        assertEquals("stu-uuid-1", JSON.parseObject(Screens.sent(10023)).getString("StuUUID"));
    }
}
