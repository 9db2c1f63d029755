/*
 * Checks where the app goes after the privacy gate and splash under Robolectric: to the login
 * screen when no update is offered, or to an update dialog when the stub data offers one. The stub
 * data location comes from the laio.stub.data system property. The second test widens that
 * property, and restoreData puts it back after each test.
 */
package com.fentetro.laio.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.fentetro.laio.StartTest;
import com.fentetro.laio.testing.Backend;
import com.fentetro.laio.testing.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FlashActivityTest {
    /**
     * JUnit builds a new instance for each test, so the value is read before that test changes it.
     */
    private final String data = System.getProperty("laio.stub.data");

    @After
    public void restoreData() {
        System.setProperty("laio.stub.data", data);
    }

    @Test
    public void noUpdateOpensTheLoginScreen() throws Exception {
        Activity flash = StartTest.launchAndAgree();
        // The 60000 limit gives the splash time to finish its startup before the next screen is
        // checked.
        assertTrue(Screens.next(flash, 60000) instanceof LoginActivity);
    }

    @Test
    public void offeredUpdateShowsTheUpdateDialog() throws Exception {
        File dir = Files.createTempDirectory("update").toFile();
        // A reply file is written with IsNeetUpgrade 2 and this Content, and the Content is what
        // the dialog must show.
        Files.write(new File(dir, "4176.json").toPath(),
                "{\"IsNeetUpgrade\":2,\"MD5\":\"\",\"Content\":\"新版本修复了已知问题\",\"UpgradeURL\":\"\"}".getBytes(StandardCharsets.UTF_8));
        // The temporary directory is put ahead of the existing entries, joined with the platform
        // path separator.
        System.setProperty("laio.stub.data", dir + File.pathSeparator + data);

        StartTest.launchAndAgree();
        assertTrue(Backend.idleUntil(() -> "新版本修复了已知问题".equals(Screens.dialogMessage()), 60000));
        assertEquals("版本更新", String.valueOf(org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
    }
}
