/*
 * Hands push events to the app's receiver through the PushManager delivery methods and checks what
 * follows: the commands sent, the activity started with its flags, and the stored token. Setup
 * logs in and keeps the application for shadowOf calls. The click tests empty the queue of started
 * activities first, and nextStarted then polls for the first intent the notification causes. The
 * static flags on FlashActivity and BaseActivity are set before delivery because they decide which
 * intent flags the test expects.
 */
package com.fentetro.laio.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.baidu.android.pushservice.PushManager;
import com.fentetro.laio.activity.login.FlashActivity;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.testing.App;
import com.fentetro.laio.testing.Backend;
import com.fentetro.laio.views.IndexActivity;
import com.fentetro.sdk.widget.base.BaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Push messages handed to the app's receiver as the Baidu push service would. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTeaReceiverTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        App.startLoggedIn();
        app = RuntimeEnvironment.getApplication();
    }

    private Intent nextStarted() {
        final Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the intent it found, since a lambda may
        // capture only effectively final locals; each poll removes one started intent from the
        // queue.
        assertTrue(Backend.idleUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null, 3000));
        return next[0];
    }

    @Test
    public void aTappedNotificationRefreshesTheMessagesAndBringsTheAppBack() throws Exception {
        Robolectric.buildActivity(IndexActivity.class).setup();
        // With msgPush true and Home_Power false, the expected result is that FlashActivity is
        // brought back with SINGLE_TOP rather than started in a new task.
        FlashActivity.msgPush = true;
        BaseActivity.Home_Power = false;
        // Emptying the queue leaves only intents started because of the notification click.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop what opening started
        }
        List<String> sent = Backend.get().received;
        int before = sent.size();

        PushManager.deliverNotificationClick(app, "新消息", "学员张三预约了培训", "{\"key\":\"m=0x0001\"}");

        // List.contains compares whole entries, so this succeeds only when 4115 and 4116 were each
        // recorded with an empty body after the number.
        assertTrue(Backend.idleUntil(() -> Backend.since(before).contains("4115 ")
                && Backend.since(before).contains("4116 ")));
        Intent flash = nextStarted();
        assertEquals(FlashActivity.class.getName(), flash.getComponent().getClassName());
        assertTrue((flash.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
    }

    @Test
    public void aTappedNotificationStartsTheAppWhenItIsNotRunning() {
        // With msgPush false the receiver is expected to start FlashActivity with NEW_TASK,
        // because it is called from outside any activity.
        FlashActivity.msgPush = false;
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop earlier starts
        }
        PushManager.deliverNotificationClick(app, "新消息", "系统公告", "");
        Intent flash = nextStarted();
        assertEquals(FlashActivity.class.getName(), flash.getComponent().getClassName());
        assertTrue((flash.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void bindingKeepsThePushToken() {
        // A bind result code of 0 should make the receiver keep the channel id as
        // ConfigallTea.UserToken and store it under USER_TOCKEN.
        PushManager.deliverBind(app, 0, "app-1", "user-1", "channel-42", "req-1");
        assertTrue(Backend.idleUntil(() -> "channel-42".equals(ConfigallTea.UserToken), 3000));
        assertEquals("channel-42", Config.spHelper.getString(PushMessageTeaReceiver.USER_TOCKEN, ""));
    }
}
