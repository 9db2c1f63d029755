/*
 * Checks that StartTrainingActivity sends a typed consumer code as 10579 and how the screen ends.
 * setUp clears ConfigallTea.trainStatusData, a static field, so the OrderId read later can only
 * come from this test's reply. A confirmed start returns RESULT_OK with result_key 1. A blank code
 * gets a dialog, and nothing is sent.
 */
package com.fentetro.laio.activity.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.testing.App;
import com.fentetro.laio.testing.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Start training: a typed consumer code is sent as 10579. */
@RunWith(RobolectricTestRunner.class)
public class StartTrainingTest {

    @Before
    public void setUp() throws Exception {
        App.startLoggedIn();
        ConfigallTea.trainStatusData = null;
    }

    private StartTrainingActivity open() {
        return Robolectric.buildActivity(StartTrainingActivity.class).setup().get();
    }

    @Test
    public void typedCodeStartsTheTrainingAndReturnsOk() throws Exception {
        StartTrainingActivity screen = open();
        ((EditText) screen.findViewById(R.id.edtBCustomerCode)).setText(" 86201001 ");
        int mark = Screen.mark();
        screen.findViewById(R.id.btn_StartTrain).performClick();

        // The sent CustomerCode is trimmed: " 86201001 " goes out as 86201001.
        assertEquals("86201001", JSON.parseObject(Screen.waitSent(mark, 10579)).getString("CustomerCode"));
        // The command goes out before the confirm dialog is answered. OK then fills
        // trainStatusData and finishes with the result checked below.
        Screen.clickOk(Screen.waitDialog("确定开始培训吗？"));
        assertEquals(4004, ConfigallTea.trainStatusData.OrderId);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(1, shadowOf(screen).getResultIntent().getIntExtra("result_key", 0));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void blankCodeIsRefusedAndNothingIsSent() throws Exception {
        StartTrainingActivity screen = open();
        ((EditText) screen.findViewById(R.id.edtBCustomerCode)).setText("   ");
        int mark = Screen.mark();
        screen.findViewById(R.id.btn_StartTrain).performClick();

        // The refusal is read at once. The looper is then idled so anything the tap queued is sent
        // before the null check.
        assertEquals("请输入学员待培训订单的消费码", Screens.dialogMessage());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(Screen.sent(mark, 10579));
    }
}
