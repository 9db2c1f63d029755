/*
 * Tests the Alipay account check. It shows the account's phone, requests a code for it, refuses to
 * check without a code, and sends the code once it is entered. After the check request the stubbed
 * Alipay authorisation is refused, so no bind request follows and the screen stays open.
 */
package com.fentetro.laio.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.testing.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Alipay check (5392 code, 9360) and the refused Alipay authorisation (no 9361). */
@RunWith(RobolectricTestRunner.class)
public class AlipayAccountTest {

    @Before
    public void setUp() throws Exception {
        App.startLoggedIn();
        Screens.clearSent();
    }

    @Test
    public void codeIsRequestedAndARefusedAuthorisationBindsNothing() throws Exception {
        AliPayDetailsRecheck activity = Robolectric.buildActivity(AliPayDetailsRecheck.class).setup().get();
        assertEquals("13800000001", ((TextView) activity.findViewById(R.id.tv_phone)).getText().toString());

        activity.findViewById(R.id.btnGetCode).performClick();
        Screens.awaitPrompt("验证码已发送");
        JSONObject code = JSON.parseObject(Screens.sent(5392));
        assertEquals("13800000001", code.getString("Mobile"));
        // VerifyType 10 marks the code as one for this check; registration uses 1.
        assertEquals(10, code.getIntValue("VerifyType"));

        activity.findViewById(R.id.btn_recheck).performClick();
        Screens.awaitPrompt("请输入验证码");
        // Without a code only a prompt appears, and no check request goes out.
        assertNull(Screens.sent(9360));

        ((EditText) activity.findViewById(R.id.tv_code)).setText("123456");
        activity.findViewById(R.id.btn_recheck).performClick();
        assertTrue(Screens.awaitSent(9360));
        assertEquals("123456", JSON.parseObject(Screens.sent(9360)).getString("VerifyCode"));
        // The idle time gives a bind request, if any, time to appear before its absence is
        // asserted.
        Screens.idleFor(1500);
        assertNull(Screens.sent(9361));
        assertFalse(activity.isFinishing());
    }
}
