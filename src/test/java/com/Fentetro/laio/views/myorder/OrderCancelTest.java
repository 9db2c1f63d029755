/*
 * Follows a cancel from the details of order 202 to the cancel-reason screen under Robolectric.
 * The test waits until the details show the order number from the reply, and the confirm dialog's
 * positive button then starts MyOrderCancleActivity with the order id and order type 1. That
 * screen is built from the same intent. It loads three reasons (10560), refuses a submit that has
 * none, and sends 10548 with the tapped reason's id.
 */
package com.fentetro.laio.views.myorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.testing.App;
import com.fentetro.laio.testing.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Cancelling an order from its details: the reasons (10560), the cancel (10548). */
@RunWith(RobolectricTestRunner.class)
public class OrderCancelTest {

    @Before
    public void setUp() throws Exception {
        App.startLoggedIn();
    }

    @Test
    public void orderIsCancelledWithTheChosenReason() throws Exception {
        // The details screen reads these three extras; param_key is the order id, 202.
        Intent intent = new Intent().putExtra("param_key", 202).putExtra("param_key_two", 1).putExtra("param_key_three", 2);
        intent.setClassName("com.fentetro.laio.teacher", MyOrderDetailsActivity.class.getName());
        MyOrderDetailsActivity details = Robolectric.buildActivity(MyOrderDetailsActivity.class, intent).setup().get();
        TextView cancel = details.findViewById(R.id.btnCancel);
        assertTrue(Backend.idleUntil(() -> "MN202601020002".equals(
                ((TextView) details.findViewById(R.id.txtOrderNum)).getText().toString())));
        cancel.performClick();
        OrderScreen.waitDialog("您是否要取消该订单").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the click queued on the main looper, so the next activity has been started
        // before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent open = shadowOf(details).getNextStartedActivity();
        assertEquals(MyOrderCancleActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(202, open.getIntExtra("param_key", -1));
        assertEquals(1, open.getIntExtra("orderType", -1));

        int mark = OrderScreen.mark();
        MyOrderCancleActivity screen = Robolectric.buildActivity(MyOrderCancleActivity.class, open).setup().get();
        ListView list = OrderScreen.find(screen.getWindow().getDecorView(), ListView.class);
        assertTrue(Backend.idleUntil(() -> OrderScreen.rows(list) == 3));
        assertEquals(1, JSON.parseObject(OrderScreen.sent(mark, 10560)).getIntValue("OrderType"));

        // With no reason tapped, a toast asks for one and no 10548 is sent.
        screen.findViewById(R.id.sub_btn).performClick();
        OrderScreen.waitToast("请选择取消原因");
        assertEquals(null, OrderScreen.sent(mark, 10548));

        // Row 1 holds the reason with Id 2, and that Id goes out in ReasonList.
        TextView reason = OrderScreen.row(list, 1).findViewById(R.id.name_tv);
        assertEquals("重复下单", reason.getText().toString());
        reason.performClick();
        screen.findViewById(R.id.sub_btn).performClick();
        JSONObject sent = JSON.parseObject(OrderScreen.waitSent(mark, 10548));
        assertEquals(202, sent.getIntValue("OrderId"));
        // No text was typed, so Reason is an empty string.
        assertEquals("", sent.getString("Reason"));
        assertEquals(2, sent.getJSONArray("ReasonList").getJSONObject(0).getIntValue("Id"));
        OrderScreen.waitDialog("订单已取消").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the queued work from the dialog's click, which finishes the screen with RESULT_OK.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }
}
