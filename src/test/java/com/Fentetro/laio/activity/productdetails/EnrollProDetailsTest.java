/*
 * Opens the enrollment product detail for product 501 and checks the detail request, the prices,
 * services, addresses and features filled from the canned replies, and the comments section. The
 * test waits until both the comment and feature layouts hold three children. It then asserts on
 * text views and checks the intent that the comments more button starts. The mark taken from
 * Backend before the activity starts limits the request scan to traffic caused by this screen.
 */
package com.fentetro.laio.activity.productdetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fentetro.laio.common.ConfigAll;
import com.fentetro.laio.testing.App;
import com.fentetro.laio.testing.Backend;
import com.fentetro.laio.teacher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The enrollment product detail (10514, 10512, 9299) and its comments list. */
@RunWith(RobolectricTestRunner.class)
public class EnrollProDetailsTest {

    @Before
    public void setUp() throws Exception {
        App.startLoggedIn();
    }

    @Test
    public void productDetailShowsPricesServicesAddressesAndComments() throws Exception {
        Intent intent = new Intent().putExtra("proId", 501).putExtra("Status", 1);
        intent.setClassName("com.fentetro.laio.teacher", EnrollProDetailsActivity.class.getName());
        // Recording the size first lets Backend.since(mark) skip everything received during login.
        int mark = Backend.get().received.size();
        EnrollProDetailsActivity screen = Robolectric.buildActivity(EnrollProDetailsActivity.class, intent).setup().get();
        LinearLayout comments = screen.findViewById(R.id.comment_ll);
        LinearLayout features = screen.findViewById(R.id.feature_al);
        // Both layouts are filled only after the replies are processed, so the test polls until
        // each has three children instead of reading them at once.
        assertTrue(Backend.idleUntil(() -> comments.getChildCount() == 3 && features.getChildCount() == 3));

        String detail = null;
        // The loop keeps the last 10514 after the mark; substring(6) drops the five-digit number
        // and the space after it, leaving only the JSON body.
        for (String s : Backend.since(mark)) {
            if (s.startsWith("10514 ")) {
                detail = s.substring(6);
            }
        }
        assertEquals(501, JSON.parseObject(detail).getIntValue("ProId"));
        assertEquals("王教练  C1普通班", text(screen, R.id.tv_train_content));
        assertEquals("￥500.0", text(screen, R.id.subscription_privce_tv));
        // The deposit line embeds the price range as two decimal values, which is why each total
        // shows a trailing ".0".
        assertEquals("订金(总价：￥3000.0 - ￥3500.0)", text(screen, R.id.price_tv));
        assertEquals("免费接送、一对一教学", text(screen, R.id.added_server_tv));
        assertEquals(2, ((LinearLayout) screen.findViewById(R.id.location_ll)).getChildCount());
        assertEquals("1.教练准时到场", ((TextView) features.getChildAt(0)).getText().toString());

        // four comments came back, three are shown and "more" opens the full list
        View more = screen.findViewById(R.id.comment_more_btn);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        // The more button's intent must carry the user UUID under param_key_two and the coach name
        // shown at the top of the detail.
        Intent list = shadowOf(screen).getNextStartedActivity();
        assertEquals(CoachEvaluateListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(ConfigAll.UserUUID, list.getStringExtra("param_key_two"));
        assertEquals("王教练", list.getStringExtra("name"));
    }

    private static String text(EnrollProDetailsActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
