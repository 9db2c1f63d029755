/*
 * Tests the privacy-agreement gate under Robolectric: agreeing leads to the splash, a later launch
 * passes straight through, and declining closes the gate without starting anything.
 */
package com.fentetro.laio.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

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
        assertEquals(FlashActivity.class, flash.getClass());

        // Drains every intent the splash started, so the check below sees only what the second
        // launch starts.
        while (shadowOf(flash).getNextStartedActivity() != null) {
            // what the splash went on to start
        }
        Activity again = Robolectric.buildActivity(YinSiXieYiActivity.class).setup().get();
        // Once the user has agreed, the gate finishes at once on the next launch.
        assertTrue(again.isFinishing());
        List<String> started = new ArrayList<>();
        // Every started intent is collected rather than just the first, so the splash can be found
        // among them.
        for (Intent i; (i = shadowOf(again).getNextStartedActivity()) != null; ) {
            started.add(i.getComponent().getClassName()); // the splash of the first launch may go on meanwhile
        }
        assertTrue(started.contains(FlashActivity.class.getName()));
    }

    @Test
    public void decliningClosesTheApp() throws Exception {
        App.start();
        Activity gate = Robolectric.buildActivity(YinSiXieYiActivity.class).setup().get();
        // The cancel view is in the agreement dialog that the gate shows.
        Screens.clickInLatestDialog(R.id.tv_cancel);

        assertTrue(gate.isFinishing());
        // Declining starts no other screen.
        assertNull(shadowOf(gate).getNextStartedActivity());
    }
}
