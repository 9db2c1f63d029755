/*
 * Drives the coach's car list screen in two modes and checks what it starts or returns. A plain
 * launch makes a row tap start the car details screen, which is then built from that same intent.
 * A launch with a boolean param_key makes a row tap finish the list with the chosen car as its
 * result. Both tests first wait until the adapter holds two cars, because the rows arrive through
 * the Backend helper after the screen is set up.
 */
package com.fentetro.laio.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fentetro.laio.data.me.CoachCarListData;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.testing.App;
import com.fentetro.laio.testing.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The coach's cars (8449) and one car's details (8450). */
@RunWith(RobolectricTestRunner.class)
public class CarListActivityTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so each one starts in the logged-in state.
        App.startLoggedIn();
    }

    @Test
    public void listOpensTheTappedCarAndItsDetailsAreShown() {
        CarListActivity list = Robolectric.buildActivity(CarListActivity.class).setup().get();
        ListView listView = list.findViewById(R.id.list_text_single);
        // The result of idleUntil is asserted, so a list that never reaches two rows fails here
        // and not later at the click.
        assertTrue(Backend.idleUntil(() -> listView.getAdapter().getCount() == 2));

        // Position 1 is the second car. The intent to the details screen carries only that car's
        // id, 2, as an int under param_key.
        listView.performItemClick(null, 1, 1);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(CarInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("param_key", -1));

        // The details screen is built from the exact intent the list started, so it reads the same
        // param_key.
        CarInfoActivity info = Robolectric.buildActivity(CarInfoActivity.class, next).setup().get();
        LinearLayout lay = info.findViewById(R.id.carinfo_lay);
        // Waits until the details layout holds its single inflated view, from which the name field
        // is then read.
        assertTrue(Backend.idleUntil(() -> lay.getChildCount() == 1));
        TextView name = lay.getChildAt(0).findViewById(R.id.carinfo_layout_txtCarName);
        assertEquals("川A67890", name.getText().toString());
    }

    @Test
    public void selectModeReturnsTheCar() {
        // The same key now holds a boolean true, which puts the list into select mode. The class
        // name is set explicitly because the intent is built without a component.
        Intent intent = new Intent().putExtra("param_key", true);
        CarListActivity list = Robolectric.buildActivity(CarListActivity.class,
                intent.setClassName("com.fentetro.laio.teacher", CarListActivity.class.getName())).setup().get();
        ListView listView = list.findViewById(R.id.list_text_single);
        assertTrue(Backend.idleUntil(() -> listView.getAdapter().getCount() == 2));

        // Position 0 is the first car. In select mode the click sets RESULT_OK with that car's
        // record under result_key and finishes the list, so no next activity is involved.
        listView.performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        CoachCarListData car = (CoachCarListData) shadowOf(list).getResultIntent().getSerializableExtra("result_key");
        assertEquals("川A12345", car.CarLicence);
        assertTrue(list.isFinishing());
    }
}
