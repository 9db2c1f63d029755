/*
 * Drives the security settings screen and the password screens it leads to under Robolectric,
 * checking which activity each row starts and the JSON each form sends. Every test starts logged
 * in, seeds ConfigallTea.accountStatus from the backend's canned 8513 answer with Alipay marked
 * unverified, and then clears the record of received commands. Forms are filled, submitted by
 * click, and confirmed through Screens.awaitPrompt and Screens.pressPositive. The open helper
 * turns a row click into the intent it started, so each row's target can be compared by class
 * name.
 */
package com.fentetro.laio.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fentetro.laio.activity.login.BindingNewPhoneActivity;
import com.fentetro.laio.activity.login.ModifyPasswordActivity;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.data.AccountStatusInfoData;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.testing.App;
import com.fentetro.laio.testing.Backend;
import com.fentetro.laio.widget.Widget_Input;
import com.fentetro.laio.widget.Widget_Multi_Text_Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.backend.StandInBackend;

/** 安全设置 rows, the Alipay status refresh (8513), the login password changed (8481), modify (8500) and forget (5392, 8501) pay password. */
@RunWith(RobolectricTestRunner.class)
public class SecurityAndPayPasswordTest {

    @Before
    public void setUp() throws Exception {
        App.startLoggedIn();
        // Parsing the same canned reply the screen would fetch gives the object every field
        // SetActivity reads before the test overrides any of them.
        ConfigallTea.accountStatus = JSON.parseObject(StandInBackend.answer("8513", ""), AccountStatusInfoData.class);
        // An AlipayIsVerify of 0 gives the binding row the known starting label the first test
        // checks, so the later change to the verified label proves that the refresh happened.
        ConfigallTea.accountStatus.AlipayIsVerify = 0;
        // Clearing after login keeps commands sent while logging in out of Screens.sent, so a null
        // result really means this test sent nothing.
        Screens.clearSent();
    }

    @Test
    public void rowsOpenTheirScreensAndAlipayBindingRefreshesTheStatus() throws Exception {
        // setup() runs create, start and resume, so the rows exist and their click listeners are
        // bound before they are looked up.
        SetActivity activity = Robolectric.buildActivity(SetActivity.class).setup().get();
        Widget_Multi_Text_Button alipay = activity.findViewById(R.id.set_btnBandingAlipay);
        assertEquals("已提交", alipay.getTextRight().toString());

        // getNextStartedActivity removes the intent it returns, so each row is clicked and checked
        // on its own; a row that started nothing would make getComponent fail on null.
        assertEquals(ModifyPasswordActivity.class.getName(), open(activity, R.id.set_btnModifyPassword).getComponent().getClassName());
        assertEquals(BindingNewPhoneActivity.class.getName(), open(activity, R.id.set_btnChangeBinding).getComponent().getClassName());
        assertEquals(SetPayPasswdActivity.class.getName(), open(activity, R.id.btn_setPayPassword).getComponent().getClassName());
        assertEquals(ModifyPayPasswdActivity.class.getName(), open(activity, R.id.btn_changePayPassword).getComponent().getClassName());
        assertEquals(ForgetPayPasswdActivity.class.getName(), open(activity, R.id.btn_forgetPayPassword).getComponent().getClassName());

        Intent bind = open(activity, R.id.set_btnBandingAlipay);
        assertEquals(BandingAliPayAccountActivity.class.getName(), bind.getComponent().getClassName());
        // Returning RESULT_OK for the binding intent stands for coming back from the binding
        // screen; the label is polled because it only changes once the status reply has been
        // processed.
        shadowOf(activity).receiveResult(bind, Activity.RESULT_OK, null);
        assertTrue(Backend.idleUntil(() -> "已验证".equals(
                ((Widget_Multi_Text_Button) activity.findViewById(R.id.set_btnBandingAlipay)).getTextRight().toString())));
    }

    @Test
    public void loginPasswordIsChangedWithTheOldOne() throws Exception {
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        Intent open = open(set, R.id.set_btnModifyPassword);
        // The modify screen is built from the very intent SetActivity started, so any extras
        // SetActivity puts on it reach the activity.
        ModifyPasswordActivity activity = Robolectric.buildActivity(ModifyPasswordActivity.class, open).setup().get();
        ((EditText) activity.findViewById(R.id.modify_pwd_edtOld)).setText(App.PASSWORD);
        ((EditText) activity.findViewById(R.id.modify_pwd_edtNew)).setText("abc789");
        ((EditText) activity.findViewById(R.id.modify_pwd_edtConfirm)).setText("abc789");
        activity.findViewById(R.id.modify_pwd_btnSubmit).performClick();
        Screens.pressPositive(Screens.awaitPrompt("登录密码修改成功"));
        // Screens.sent returns the body of the last 8481, so the phone, old and new passwords
        // checked here come from this submission.
        JSONObject sent = JSON.parseObject(Screens.sent(8481));
        assertEquals(App.PHONE, sent.getString("Mobile"));
        assertEquals(App.PASSWORD, sent.getString("OldPassword"));
        assertEquals("abc789", sent.getString("Password"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void payPasswordIsModifiedOnceBothEntriesMatch() throws Exception {
        ModifyPayPasswdActivity activity = Robolectric.buildActivity(ModifyPayPasswdActivity.class).setup().get();
        ((Widget_Input) activity.findViewById(R.id.edtOldPassword)).setText("old123a");
        ((Widget_Input) activity.findViewById(R.id.edtNewPassword)).setText("new456b");
        ((Widget_Input) activity.findViewById(R.id.edtReNewPassword)).setText("new456c");
        // The confirmation differs from the new password by its last letter, so the mismatch
        // prompt must appear and no 8500 may be recorded before any request goes out.
        activity.findViewById(R.id.btnOK).performClick();
        Screens.awaitPrompt("您两次输入的密码不相同");
        assertNull(Screens.sent(8500));

        ((Widget_Input) activity.findViewById(R.id.edtReNewPassword)).setText("new456b");
        activity.findViewById(R.id.btnOK).performClick();
        // pressPositive clicks OK and idles the looper once, after which the screen is expected to
        // be finishing.
        Screens.pressPositive(Screens.awaitPrompt("支付密码修改成功"));
        JSONObject sent = JSON.parseObject(Screens.sent(8500));
        assertEquals("old123a", sent.getString("OldPassword"));
        assertEquals("new456b", sent.getString("NewPassword"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void forgottenPayPasswordIsResetWithTheCode() throws Exception {
        ForgetPayPasswdActivity activity = Robolectric.buildActivity(ForgetPayPasswdActivity.class).setup().get();
        activity.findViewById(R.id.btnGetCode).performClick();
        // awaitSent passes on the idleUntil result, so the assertion fails if no 5392 is recorded
        // within the wait.
        assertTrue(Screens.awaitSent(5392));
        JSONObject code = JSON.parseObject(Screens.sent(5392));
        assertEquals("13800000001", code.getString("Mobile"));
        assertEquals(3, code.getIntValue("VerifyType"));

        ((Widget_Input) activity.findViewById(R.id.edtAuthCode)).setText("000000");
        ((Widget_Input) activity.findViewById(R.id.edtPassword)).setText("123456");
        activity.findViewById(R.id.btnChange).performClick();
        // An all-digit password is refused on the screen: the prompt shows and no 8501 is
        // recorded.
        Screens.awaitPrompt("密码不能为纯数字");
        assertNull(Screens.sent(8501));

        ((Widget_Input) activity.findViewById(R.id.edtPassword)).setText("pay789x");
        activity.findViewById(R.id.btnChange).performClick();
        // With a valid password but the code 000000, the wrong-code prompt is shown and the
        // activity stays open for another try.
        Screens.awaitPrompt("验证码错误");
        assertFalse(activity.isFinishing());

        ((Widget_Input) activity.findViewById(R.id.edtAuthCode)).setText("112233");
        // With the code 112233 the reset succeeds, and the last 8501 carries the
        // letters-and-digits password.
        activity.findViewById(R.id.btnChange).performClick();
        Screens.pressPositive(Screens.awaitPrompt("支付密码重置成功"));
        assertEquals("pay789x", JSON.parseObject(Screens.sent(8501)).getString("Password"));
        assertTrue(activity.isFinishing());
    }

    /**
     * Clicks the view with the given id and returns the next intent the activity started, or null
     * if there is none; an intent left unconsumed by an earlier click would be returned in its
     * place.
     */
    private static Intent open(Activity activity, int row) {
        activity.findViewById(row).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }
}
