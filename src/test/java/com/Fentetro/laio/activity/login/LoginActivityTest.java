package com.fentetro.laio.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;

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

    private void enter(String phone, String password) {
        ((EditText) login.findViewById(R.id.login_edtUsername).findViewById(R.id.widget_input_edtContent)).setText(phone);
        ((EditText) login.findViewById(R.id.login_edtUserpassword).findViewById(R.id.widget_input_edtContent)).setText(password);
        login.findViewById(R.id.login_btnLogin).performClick();
    }

    @Test
    public void mistakesShowTheirMessageAndSendNothing() throws Exception {
        String[][] cases = {{"", "123456", "请输入用户名称！"}, {"1380000000", "123456", "请输入11位数的手机号码"},
                {"13800000001", "", "请输入登录密码！"}};
        for (String[] c : cases) {
            List<String> sent = commandsAfter(() -> enter(c[0], c[1]));
            assertEquals(c[2], Screens.dialogMessage());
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
        assertEquals(List.of("4096", "10001", "10384", "8513", "10006"), cids.subList(0, 5));
        // the unread lists go out together, on their own threads
        assertEquals(java.util.Set.of("4115", "4116"), java.util.Set.copyOf(cids.subList(5, 7)));
    }

    @Test
    public void wrongPasswordShowsTheServersError() {
        enter(App.PHONE, "654321");
        assertTrue(Backend.idleUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void accountWithoutDefaultSchoolLeadsToSchoolAccounts() {
        enter("13800000002", App.PASSWORD);
        assertTrue(Backend.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && String.valueOf(Screens.dialogMessage()).contains("默认的博软系统账号")));

        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity next = Screens.next(login, 5000);
        assertTrue(next instanceof SchoolAccountManagerActivity);
    }
}
