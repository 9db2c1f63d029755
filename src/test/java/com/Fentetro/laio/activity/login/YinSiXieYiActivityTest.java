package com.fentetro.laio.activity.login;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.fentetro.laio.StartTest;
import com.fentetro.laio.testing.App;
import com.fentetro.laio.testing.Screens;
import com.fentetro.laio.teacher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class YinSiXieYiActivityTest {

    @Test
    public void agreeingOpensTheSplashAndLaterLaunchesSkipTheDialog() throws Exception {
        Activity flash = StartTest.launchAndAgree();
        assertTrue(flash instanceof FlashActivity);

        Activity again = Robolectric.buildActivity(YinSiXieYiActivity.class).setup().get();
        assertTrue(again.isFinishing());
        assertTrue(Screens.next(again, 1000) instanceof FlashActivity);
    }

    @Test
    public void decliningClosesTheApp() throws Exception {
        App.start();
        Activity gate = Robolectric.buildActivity(YinSiXieYiActivity.class).setup().get();
        Screens.clickInLatestDialog(R.id.tv_cancel);

        assertTrue(gate.isFinishing());
        assertNull(shadowOf(gate).getNextStartedActivity());
    }
}
