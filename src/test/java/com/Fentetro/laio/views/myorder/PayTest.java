/*
 * Tests the cashier screen twice: once launched directly for a deposit on order 201, and once
 * reached through a reported order's pay button. The first test checks the amounts derived from
 * the cashier reply, then a refusal while Alipay is off. It then pays with balance plus Alipay and
 * follows the result the screen sends back and the dialog that result brings. The second test
 * checks the whole-amount request and the order number shown.
 */
package com.fentetro.laio.views.myorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.fentetro.laio.activity.StuReportDetailActivity;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.testing.App;
import com.fentetro.laio.testing.Backend;
import com.fentetro.laio.testing.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The cashier (10625) of an order and of a reported order, paying balance plus Alipay (10626), the Alipay result sent back (10546).
 * The Alipay stand-in never pays, so the server's unpaid answer is what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    @Before
    public void setUp() throws Exception {
        App.startLoggedIn();
    }

    @Test
    public void depositIsPaidWithBalanceAndAlipayWhichAnswersUnpaid() throws Exception {
        Intent intent = new Intent().putExtra("order_id", 201).putExtra("order_num", "MN202601020001")
                .putExtra("pro_type", 0).putExtra("pay_type", 0);
        intent.setClassName("com.fentetro.laio.teacher", PayActivity.class.getName());
        int mark = OrderScreen.mark();
        PayActivity screen = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        TextView sum = screen.findViewById(R.id.sub_money_tv);
        // The sum label is filled from the cashier reply, so once it matches, the 10625 request is
        // already recorded and plain sent() finds it.
        assertTrue(Backend.idleUntil(() -> "应付定金：￥500.0".equals(sum.getText().toString())));
        JSONObject asked = JSON.parseObject(OrderScreen.sent(mark, 10625));
        assertEquals("201", asked.getString("OrderId"));
        assertEquals(0, asked.getIntValue("PayType"));
        assertEquals("￥50.0", ((TextView) screen.findViewById(R.id.member_money_available_tv)).getText().toString());
        assertEquals("- ￥50.0", ((TextView) screen.findViewById(R.id.member_money_use_tv)).getText().toString());
        TextView rest = screen.findViewById(R.id.alipay_monty_tv);
        // Worked: the 500.0 deposit less the 50.0 balance shown as used leaves 450.0.
        assertEquals("还需要支付 ￥450.0", rest.getText().toString());

        // Alipay off: the rest has no way to be paid.
        screen.findViewById(R.id.alipay_btn).performClick();
        screen.findViewById(R.id.pay_btn).performClick();
        OrderScreen.waitDialog("请选择剩余金额支付方式").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The mark is kept for the later waitSent: since no 10626 was sent here, the one found
        // after it can only come from the second tap.
        assertNull(OrderScreen.sent(mark, 10626));

        // A second tap turns Alipay back on.
        screen.findViewById(R.id.alipay_btn).performClick();
        screen.findViewById(R.id.pay_btn).performClick();
        JSONObject pay = JSON.parseObject(OrderScreen.waitSent(mark, 10626));
        assertEquals(201, pay.getIntValue("OrderId"));
        assertEquals(0, pay.getIntValue("PayWay"));
        assertEquals(50.0, pay.getDoubleValue("LaioBalance"), 0.001);
        assertEquals(0, pay.getIntValue("LaioTicketId"));

        JSONObject result = JSON.parseObject(OrderScreen.waitSent(mark, 10546));
        assertEquals(0, result.getIntValue("Source"));
        // Matching RESULT_NOT_PAID exactly shows that the string PayTask.pay returns is passed on
        // in UrlStr unchanged.
        assertEquals(PayTask.RESULT_NOT_PAID, result.getString("UrlStr"));
        OrderScreen.waitDialog("订单未支付：用户中途取消");
    }

    @Test
    public void reportedOrderIsShownAtTheCashier() throws Exception {
        // the order 10387 made when the students were reported (StudentReportActivity)
        Intent report = new Intent(RuntimeEnvironment.getApplication(), StuReportDetailActivity.class)
                .putExtra("param_key_1", 301).putExtra("param_key_2", "SB202601020001");
        StuReportDetailActivity order = Robolectric.buildActivity(StuReportDetailActivity.class, report).setup().get();
        // Taken after the report screen's setup, so its own loading commands aren't taken for the
        // cashier's request.
        int mark = OrderScreen.mark();
        order.findViewById(R.id.report_pay_tv).performClick();
        PayActivity screen = (PayActivity) Screens.next(order, 1000);
        TextView sum = screen.findViewById(R.id.sub_money_tv);
        assertTrue(Backend.idleUntil(() -> "订单金额：￥320.0".equals(sum.getText().toString())));
        JSONObject asked = JSON.parseObject(OrderScreen.sent(mark, 10625));
        assertEquals("301", asked.getString("OrderId"));
        // Compared with the PAY_TYPE_ALL constant rather than a literal. The label here reads
        // 订单金额, where the first test shows the deposit wording.
        assertEquals(PayActivity.PAY_TYPE_ALL, asked.getIntValue("PayType"));
        assertEquals("订单编号：SB202601020001", ((TextView) screen.findViewById(R.id.order_num_tv)).getText().toString());
    }
}
