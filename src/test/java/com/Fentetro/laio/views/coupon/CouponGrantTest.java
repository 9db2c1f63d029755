/*
 * Tests CouponGrantActivity for student stu-0001. Each test waits until both coupons are listed,
 * enters a quantity in one row and presses that row's submit button. It then checks either that a
 * limit dialog appears and no 10641 command is sent, or the fields of the 10641 request and the
 * success dialog.
 */
package com.fentetro.laio.views.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.testing.App;
import com.fentetro.laio.testing.Backend;
import com.fentetro.laio.views.myorder.OrderScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The coach's coupons (10640) and granting some to a student (10641). */
@RunWith(RobolectricTestRunner.class)
public class CouponGrantTest {

    @Before
    public void setUp() throws Exception {
        App.startLoggedIn();
    }

    /** The grant screen for student stu-0001, once its two coupons are listed. */
    private static ListView openCoupons() throws Exception {
        // The uuid extra names the student, and it comes back as BuyerUUID in the 10641 request.
        Intent intent = new Intent().putExtra("uuid", "stu-0001");
        intent.setClassName("com.fentetro.laio.teacher", CouponGrantActivity.class.getName());
        CouponGrantActivity screen = Robolectric.buildActivity(CouponGrantActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.coupon_list);
        assertTrue(Backend.idleUntil(() -> OrderScreen.rows(list) == 2));
        return list;
    }

    @Test
    public void couponsAreGrantedUpToTheirLimit() throws Exception {
        // The mark is taken before the screen opens, so sent and waitSent only see this test's
        // commands.
        int mark = OrderScreen.mark();
        ListView list = openCoupons();

        View second = OrderScreen.row(list, 1);
        assertEquals("50元优惠券", ((TextView) second.findViewById(R.id.tv_TicketValue)).getText().toString());
        ((EditText) second.findViewById(R.id.coupon_num_et)).setText("2");
        second.findViewById(R.id.submit_btn).performClick();
        // The second coupon can be granted at most once, so a quantity of 2 is refused; the dialog
        // is then dismissed with its positive button.
        OrderScreen.waitDialog("该优惠券最多只能发放1张").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // null means no 10641 command was sent after the mark.
        assertNull(OrderScreen.sent(mark, 10641));

        View first = OrderScreen.row(list, 0);
        ((EditText) first.findViewById(R.id.coupon_num_et)).setText("2");
        first.findViewById(R.id.submit_btn).performClick();
        JSONObject sent = JSON.parseObject(OrderScreen.waitSent(mark, 10641));
        assertEquals("tk-0001", sent.getString("TicketReleaseUUID"));
        assertEquals(2, sent.getIntValue("TicketQuantity"));
        assertEquals("stu-0001", sent.getString("BuyerUUID"));
        OrderScreen.waitDialog("发券成功");
    }

    @Test
    public void aQuantityTooLongForANumberIsRefusedLikeOneOverTheLimit() throws Exception {
        int mark = OrderScreen.mark();
        ListView list = openCoupons();

        View first = OrderScreen.row(list, 0);
        ((EditText) first.findViewById(R.id.coupon_num_et)).setText("12345678901");
        first.findViewById(R.id.submit_btn).performClick();
        OrderScreen.waitDialog("该优惠券最多只能发放2张");
        assertNull(OrderScreen.sent(mark, 10641));
    }
}
