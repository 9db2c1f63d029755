/*
 * Checks which fragment IndexActivity places in R.id.index_content for a given "index" extra: 0
 * gives HomeIndexFragment and 2 gives FragmentMy. Each test starts logged in through
 * App.startLoggedIn.
 */
package com.fentetro.laio.views;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.fentetro.laio.activity.FragmentMy;
import com.fentetro.laio.activity.home.HomeIndexFragment;
import com.fentetro.laio.testing.App;
import com.fentetro.laio.teacher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IndexActivityTest {

    @Before
    public void setUp() throws Exception {
        App.startLoggedIn();
    }

    private Fragment shown(int index) {
        // setup() takes the activity through creation to a visible state before the container is
        // read.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IndexActivity.class).putExtra("index", index);
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class, intent).setup().get();
        return activity.getSupportFragmentManager().findFragmentById(R.id.index_content);
    }

    @Test
    public void opensOnTheHomeTab() {
        assertTrue(shown(0) instanceof HomeIndexFragment);
    }

    @Test
    public void meTabShowsFragmentMy() {
        assertTrue(shown(2) instanceof FragmentMy);
    }
}
