/*
 * Opens the coach QR screen and checks three things: it sends request 9332, it draws the reply as
 * a 400-pixel-wide bitmap, and it sends 9332 again once Robolectric's clock moves two minutes on.
 * The score tests pass a point value by intent, then check the text and the half-step star rating
 * the screen derives from it.
 */
package com.fentetro.laio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fentetro.laio.activity.index.Screen;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.testing.App;
import com.fentetro.laio.testing.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/** The coach's clock-in QR code (9332) and the coach's score. */
@RunWith(RobolectricTestRunner.class)
public class CoachQrAndScoreTest {

    @Before
    public void setUp() throws Exception {
        App.startLoggedIn();
    }

    @Test
    public void qrCodeIsDrawnFromTheReplyAndAskedForAgainAfterTwoMinutes() throws Exception {
        // mark records how many requests have been sent so far, so waitSent looks only at requests
        // made after it.
        int mark = Screen.mark();
        MyTeacherQrCodeActivity screen = Robolectric.buildActivity(MyTeacherQrCodeActivity.class).setup().get();
        Screen.waitSent(mark, 9332);
        ImageView qr = screen.findViewById(R.id.iv_my_qrcode);
        // The bitmap appears only once the backend reply has been handled, so the test idles until
        // the drawable changes.
        assertTrue(Backend.idleUntil(() -> qr.getDrawable() instanceof BitmapDrawable));
        assertEquals(400, ((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth());

        int again = Screen.mark();
        ShadowSystemClock.advanceBy(Duration.ofMinutes(2)); // idleFor would draw every frame of the two minutes
        // Moving the clock alone runs nothing; idling the looper runs the tasks that became due,
        // including the next request.
        shadowOf(Looper.getMainLooper()).idle();
        Screen.waitSent(again, 9332);
    }

    @Test
    public void scoreShowsThePointAndStarsWithTheDecimalHalved() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeacherScoreActivity.class).putExtra("point", 4.8f);
        TeacherScoreActivity screen = Robolectric.buildActivity(TeacherScoreActivity.class, intent).setup().get();
        // The text shows the point as given, followed by 分.
        assertEquals("4.8分", ((TextView) screen.findViewById(R.id.tv_sorce)).getText().toString());
        // 4 + 8/20 = 4.4 stars, shown in half steps as 4.5 (not 5 as 4.8 would give)
        assertEquals(4.5f, ((RatingBar) screen.findViewById(R.id.rb_lv)).getRating(), 0.01f);
    }

    @Test
    public void scoreWithTwoDecimalsHalvesTheWholeDecimalPart() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeacherScoreActivity.class).putExtra("point", 3.75f);
        TeacherScoreActivity screen = Robolectric.buildActivity(TeacherScoreActivity.class, intent).setup().get();
        // Two decimals are printed as given, so the text keeps 3.75.
        assertEquals("3.75分", ((TextView) screen.findViewById(R.id.tv_sorce)).getText().toString());
        // 3 + 0.75/2 = 3.375 stars, shown in half steps as 3.5 (not the full 5 stars)
        assertEquals(3.5f, ((RatingBar) screen.findViewById(R.id.rb_lv)).getRating(), 0.01f);
    }
}
