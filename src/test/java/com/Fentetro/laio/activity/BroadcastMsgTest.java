/*
 * Starts the app with a logged-in session and opens BroadcastMsgActivity directly from an intent,
 * then reads the two text views the screen fills from the extra.
 */
package com.fentetro.laio.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.fentetro.laio.teacher.R;
import com.fentetro.laio.testing.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The broadcast message shows the text it is given (title and content share the extra key ""). */
@RunWith(RobolectricTestRunner.class)
public class BroadcastMsgTest {

    @Test
    public void theMessageIsShown() throws Exception {
        App.startLoggedIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BroadcastMsgActivity.class)
                .putExtra("", "周六驾校停训一天");
        BroadcastMsgActivity msg = Robolectric.buildActivity(BroadcastMsgActivity.class, intent).setup().get();
        // The title shows the message after a fixed "Teacher:" prefix, while the content shows it
        // unchanged.
        assertEquals("Teacher:周六驾校停训一天", ((TextView) msg.findViewById(R.id.TNTilte)).getText().toString());
        assertEquals("周六驾校停训一天", ((TextView) msg.findViewById(R.id.TNTContent)).getText().toString());
    }
}
