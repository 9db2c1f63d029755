/*
 * Tests the login screen under Robolectric against a stubbed backend. It covers input checks, the
 * request chain after a correct login, trimming of the phone number, a server error, an account
 * with no default school, and registration filling the form back. setUp starts the app without
 * logging in and builds a fresh LoginActivity for each test. Requests are read from the backend's
 * received log, either through a size taken before an action or through a Screen mark.
 */
package com.fentetro.laio.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fentetro.laio.activity.index.Screen;
import com.fentetro.laio.activity.me.SchoolAccountManagerActivity;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        App.start();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Records the log size, runs the action, then waits the full 300 because the condition is
     * never true, so that late requests still land. Each logged entry's text up to its first space
     * is taken as the command id, so "4096 {...}" yields "4096".
     */
    private List<String> commandsAfter(Runnable action) throws Exception {
        int before = Backend.get().received.size();
        action.run();
        Backend.idleUntil(() -> false, 300);
        List<String> cids = new ArrayList<>();
        for (String r : Backend.since(before)) {
            cids.add(r.split(" ")[0]);
        }
        return cids;
    }

    /**
     * Both fields are compound widgets. The EditText inside each is found by the shared
     * widget_input_edtContent id under its own parent.
     */
    private void enter(String phone, String password) {
        ((EditText) login.findViewById(R.id.login_edtUsername).findViewById(R.id.widget_input_edtContent)).setText(phone);
        ((EditText) login.findViewById(R.id.login_edtUserpassword).findViewById(R.id.widget_input_edtContent)).setText(password);
        login.findViewById(R.id.login_btnLogin).performClick();
    }

    @Test
    public void mistakesShowTheirMessageAndSendNothing() throws Exception {
        // Each case is phone, password and expected message: an empty name, a ten-digit phone, and
        // an empty password.
        String[][] cases = {{"", "123456", "请输入用户名称！"}, {"1380000000", "123456", "请输入11位数的手机号码"},
                {"13800000001", "", "请输入登录密码！"}};
        for (String[] c : cases) {
            List<String> sent = commandsAfter(() -> enter(c[0], c[1]));
            assertEquals(c[2], Screens.dialogMessage());
            // An input error must stop before any request, so the list from commandsAfter stays
            // empty.
            assertTrue(sent.isEmpty());
        }
    }

    @Test
    public void rightAccountRunsTheLoginChainAndOpensTheMainScreen() throws Exception {
        int before = Backend.get().received.size();
        enter(App.PHONE, App.PASSWORD);

        Activity next = Screens.next(login, 10000);
        assertTrue(next instanceof IndexActivity);
        List<String> cids = new ArrayList<>();
        for (String r : Backend.since(before)) {
            cids.add(r.split(" ")[0]);
        }
        // The first five requests must arrive in exactly this order after the login tap.
        assertEquals(List.of("4096", "10001", "10384", "8513", "10006"), cids.subList(0, 5));
        // the unread lists go out together, on their own threads
        assertEquals(java.util.Set.of("4115", "4116"), java.util.Set.copyOf(cids.subList(5, 7)));
    }

    @Test
    public void phoneWithSurroundingSpacesLogsIn() throws Exception {
        int mark = Screen.mark();
        // The spaces are trimmed before sending, so the Username in the login request is the bare
        // number.
        enter(" " + App.PHONE + " ", App.PASSWORD);
        assertEquals(App.PHONE, JSON.parseObject(Screen.waitSent(mark, 4096)).getString("Username"));
        assertTrue(Screens.next(login, 10000) instanceof IndexActivity);
    }

    @Test
    public void wrongPasswordShowsTheServersError() {
        enter(App.PHONE, "654321");
        // The error text comes from the server reply and is shown as a toast, not as a dialog.
        assertTrue(Backend.idleUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void accountWithoutDefaultSchoolLeadsToSchoolAccounts() {
        // This second stub account has no default school, so a dialog appears instead of the main
        // screen.
        enter("13800000002", App.PASSWORD);
        assertTrue(Backend.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && String.valueOf(Screens.dialogMessage()).contains("默认的博软系统账号")));

        // The positive button leads on to the school accounts screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity next = Screens.next(login, 5000);
        assertTrue(next instanceof SchoolAccountManagerActivity);
    }

    @Test
    public void registeringWithTheCodeFillsTheLoginForm() throws Exception {
        // Bar button 2 on the login screen opens registration.
        Screen.clickBarButton(login, 2);
        Activity register = Screens.next(login, 1000);
        assertTrue(register instanceof RegisterActivity);
        int mark = Screen.mark();
        ((EditText) register.findViewById(R.id.phone_code_edtPhone)).setText("13800000009");
        register.findViewById(R.id.phone_code_btnGetCode).performClick();
        JSONObject code = JSON.parseObject(Screen.waitSent(mark, 5392));
        assertEquals("13800000009", code.getString("Mobile"));
        // The code request marks its purpose with VerifyType 1; the Alipay check in
        // AlipayAccountTest uses 10.
        assertEquals(1, code.getIntValue("VerifyType"));

        ((EditText) register.findViewById(R.id.phone_code_edtCode)).setText("246810");
        ((EditText) register.findViewById(R.id.phone_code_edtPassword)).setText("abc789");
        register.findViewById(R.id.phone_code_btnSubmit).performClick();
        JSONObject sent = JSON.parseObject(Screen.waitSent(mark, 5377));
        assertEquals("13800000009", sent.getString("Mobile"));
        assertEquals("246810", sent.getString("VerifyCode"));
        assertEquals("abc789", sent.getString("Password"));
        assertTrue(Backend.idleUntil(register::isFinishing));
        // The register screen's result is handed back by hand with receiveResult. The login form
        // then holds the new phone and password.
        shadowOf(login).receiveResult(register.getIntent(), shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
        assertEquals("13800000009", ((EditText) login.findViewById(R.id.login_edtUsername).findViewById(R.id.widget_input_edtContent)).getText().toString());
        assertEquals("abc789", ((EditText) login.findViewById(R.id.login_edtUserpassword).findViewById(R.id.widget_input_edtContent)).getText().toString());
    }
}
