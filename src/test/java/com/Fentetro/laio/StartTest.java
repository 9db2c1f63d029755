package com.fentetro.laio;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.fentetro.laio.activity.login.LoginActivity;
import com.fentetro.laio.testing.App;
import com.fentetro.laio.testing.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start: the stand-in backend, then the launcher of the manifest, going on as on a phone
 * (privacy dialog, splash and version check, login screen). Saves the screen it ends on as
 * target/start-screen.png and prints its texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {

    /** Launches the manifest's MAIN/LAUNCHER activity and agrees to the privacy dialog. */
    public static Activity launchAndAgree() throws Exception {
        App.start();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity gate = Screens.open(launcher);
        gate.getWindow();
        Screens.clickInLatestDialog(com.fentetro.laio.teacher.R.id.tv_agree);
        return Screens.next(gate, 10000);
    }

    @Test
    public void startEndsOnTheLoginScreen() throws Exception {
        Activity flash = launchAndAgree();
        Activity end = Screens.next(flash, 60000);

        Screens.savePng(end, new File("target/start-screen.png"));
        System.out.println("Start ended on " + end.getClass().getName() + ", showing:");
        for (String text : Screens.texts(end)) {
            System.out.println("  " + text);
        }
        assertTrue(end instanceof LoginActivity);
    }
}
