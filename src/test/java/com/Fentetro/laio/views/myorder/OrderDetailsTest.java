/*
 * Opens the order-details screen for order 203 with the same extras the order list passes, then
 * takes the order through three steps: the details request and the fields shown, confirming
 * payment through its dialog, and the refund tap that leads to the refund application. Each check
 * of a sent command looks only at commands recorded after a mark from OrderScreen.mark(), so
 * commands from login or from earlier steps can't satisfy it.
 */
package com.fentetro.laio.views.myorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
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

/** An order's details (10577), confirming payment (10547) and asking to refund (10553). */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailsTest {

    @Before
    public void setUp() throws Exception {
        App.startLoggedIn();
    }

    @Test
    public void finishedTrainingOrderIsShownAndOffersConfirmAndRefund() throws Exception {
        Intent intent = new Intent().putExtra("param_key", 203).putExtra("param_key_two", 2).putExtra("param_key_three", 2);
        intent.setClassName("com.fentetro.laio.teacher", MyOrderDetailsActivity.class.getName());
        // Taken before the activity is built, because the details request goes out during setup
        // and has to come after the mark to be found.
        int mark = OrderScreen.mark();
        MyOrderDetailsActivity screen = Robolectric.buildActivity(MyOrderDetailsActivity.class, intent).setup().get();
        TextView num = screen.findViewById(R.id.txtOrderNum);
        assertTrue(Backend.idleUntil(() -> "MN202601020003".equals(num.getText().toString())));
        // Plain sent() is enough here, without waitSent(): the order number checked above appears
        // only after the reply, so the request has already been recorded.
        assertEquals(203, JSON.parseObject(OrderScreen.sent(mark, 10577)).getIntValue("OrderId"));
        assertEquals("待培训", ((TextView) screen.findViewById(R.id.order_style_tv)).getText().toString());
        assertEquals("￥400.0", ((TextView) screen.findViewById(R.id.txtOrderPrice)).getText().toString());
        assertEquals("学员：张三", ((TextView) screen.findViewById(R.id.tv_name)).getText().toString());

        TextView confirm = screen.findViewById(R.id.btn_bottom_two);
        assertEquals("确认付款", confirm.getText().toString());
        confirm.performClick();
        AlertDialog ask = OrderScreen.waitDialog("请确认学员已付款");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        JSONObject sent = JSON.parseObject(OrderScreen.waitSent(mark, 10547));
        assertEquals(203, sent.getIntValue("OrderId"));
        // getString gives null for a missing key, so comparing with "" also checks that the field
        // is sent empty rather than left out.
        assertEquals("", sent.getString("PayPassWord"));
        OrderScreen.waitDialog("确认支付成功").getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        TextView refund = screen.findViewById(R.id.btnCancel);
        assertEquals("退款", refund.getText().toString());
        assertEquals(View.VISIBLE, refund.getVisibility());
        // A new mark, so the refund command is looked for only among commands sent after the tap.
        int mark2 = OrderScreen.mark();
        refund.performClick();
        assertEquals(203, JSON.parseObject(OrderScreen.waitSent(mark2, 10553)).getIntValue("OrderId"));
        // peekNextStartedActivity leaves the intent in the queue, so polling with it doesn't lose
        // the intent that getNextStartedActivity takes next.
        assertTrue(Backend.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null));
        Intent apply = shadowOf(screen).getNextStartedActivity();
        assertEquals(MyOrderMoneyBackApplyActivity.class.getName(), apply.getComponent().getClassName());
        MyOrdMoneyBackInfoData info = (MyOrdMoneyBackInfoData) apply.getSerializableExtra("param_key_two");
        assertEquals(400.0, info.Amount, 0.001);
        assertEquals(3, info.ReasonList.size());
    }
}
