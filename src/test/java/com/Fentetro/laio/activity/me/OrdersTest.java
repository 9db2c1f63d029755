/*
 * Walks the coach's order screens from one to the next. Each test checks what a screen shows and
 * the JSON body of the request it sent, read back through Screens.sent. A training order goes from
 * the group list to its details and then to a confirm screen. The confirm screen's OK result is
 * handed back to the details screen, which passes it on when it closes. The other tests start the
 * details screen with a hand-built order to reach the accept-and-dial path and the refund path,
 * and the bottom button's label shows which path applies.
 */
package com.fentetro.laio.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fentetro.laio.data.me.FindTeacherData;
import com.fentetro.laio.data.me.OrdGrpDetailsData;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.testing.App;
import com.fentetro.laio.testing.Backend;
import com.fentetro.laio.widget.CustomPullRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Group orders (10564), order details (10577), confirming (10579) and accepting (10325) orders. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    @Before
    public void setUp() throws Exception {
        App.startLoggedIn();
        // Cleared so that each Screens.sent lookup returns the body caused by this test.
        Screens.clearSent();
    }

    @Test
    public void trainingOrderIsConfirmedFromTheGroupList() throws Exception {
        // param_key carries the group code that is sent as GroupDM, here 9. The other two extras
        // are zero.
        Intent start = new Intent().setClassName("com.fentetro.laio.teacher", OrderGrpListActivity.class.getName())
                .putExtra("param_key", 9).putExtra("param_key_two", 0).putExtra("param_key_three", 0);
        OrderGrpListActivity list = Robolectric.buildActivity(OrderGrpListActivity.class, start).setup().get();
        // The pull-to-refresh widget wraps a ListView that adds header and footer rows, so data
        // rows are counted without them.
        ListView rows = ((CustomPullRefreshListView) list.findViewById(R.id.pull_listView)).getRefreshableView();
        assertTrue(Backend.idleUntil(() -> rows.getAdapter() != null
                && rows.getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() >= 2));
        assertEquals(9, JSON.parseObject(Screens.sent(10564)).getIntValue("GroupDM"));

        // Header rows come first, so the header count plus 1 is the second order, whose Id is 102.
        int row = rows.getHeaderViewsCount() + 1;
        rows.performItemClick(null, row, row);
        Intent toDetails = shadowOf(list).getNextStartedActivity();
        // The details screen receives the whole order record, not just its id.
        assertEquals(102, ((OrdGrpDetailsData) toDetails.getSerializableExtra("param_key")).Id);

        OrderDetailsActivity details = Robolectric.buildActivity(OrderDetailsActivity.class, toDetails).setup().get();
        TextView num = details.findViewById(R.id.txtOrderNum);
        // Waits for the order number from the details request, which is sent with the Id taken
        // from the passed record.
        assertTrue(Backend.idleUntil(() -> "DD202601010002".equals(num.getText().toString())));
        assertEquals(102, JSON.parseObject(Screens.sent(10577)).getIntValue("OrderId"));
        Button confirm = details.findViewById(R.id.btn_bottom_one);
        // For this order the bottom button confirms it, rather than contacting the student or
        // handling a refund.
        assertEquals("确认订单", confirm.getText().toString());

        confirm.performClick();
        Intent toConfirm = shadowOf(details).getNextStartedActivity();
        assertEquals(TrainProDetailsActivity.class.getName(), toConfirm.getComponent().getClassName());
        // The confirm screen is given the training date and the product record as two separate
        // extras.
        assertEquals("2026-01-05", toConfirm.getStringExtra("param_key_three"));
        assertEquals("科目二陪练", ((FindTeacherData) toConfirm.getSerializableExtra("param_key_two")).ProName);

        TrainProDetailsActivity train = Robolectric.buildActivity(TrainProDetailsActivity.class, toConfirm).setup().get();
        train.findViewById(R.id.btnTrainProConfirm).performClick();
        // Request 10579 carries the same OrderId, 102, and the confirm screen ends with RESULT_OK.
        Screens.pressPositive(Screens.awaitPrompt("订单已确认"));
        assertEquals(102, JSON.parseObject(Screens.sent(10579)).getIntValue("OrderId"));
        assertEquals(Activity.RESULT_OK, shadowOf(train).getResultCode());

        // Robolectric does not pass results between activities that were built separately, so the
        // confirm screen's OK is fed back to the details screen here.
        shadowOf(details).receiveResult(toConfirm, Activity.RESULT_OK, null);
        // Going back after a confirmed order must finish the details screen with RESULT_OK.
        details.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
        assertTrue(details.isFinishing());
    }

    @Test
    public void unacceptedTrainingOrderIsAcceptedAndTheStudentDialled() throws Exception {
        // Only Id and BuyerTel are set. The rest of what is shown, such as the student's name,
        // comes from the details request.
        OrdGrpDetailsData order = new OrdGrpDetailsData();
        order.Id = 101;
        order.BuyerTel = "13900000001";
        Intent start = new Intent().setClassName("com.fentetro.laio.teacher", OrderDetailsActivity.class.getName())
                .putExtra("param_key", order);
        OrderDetailsActivity details = Robolectric.buildActivity(OrderDetailsActivity.class, start).setup().get();
        Button contact = details.findViewById(R.id.btn_bottom_one);
        // This label marks an order that is not yet accepted. A click on it accepts the order
        // first and then dials the student.
        assertTrue(Backend.idleUntil(() -> "立即联系学员".equals(contact.getText().toString())));
        assertEquals("张三", ((TextView) details.findViewById(R.id.tv_name)).getText().toString());

        contact.performClick();
        // Confirming the prompt must be followed by request 10325 with OrderId 101 and by a dial
        // intent.
        Screens.pressPositive(Screens.awaitPrompt("已接单"));
        assertEquals(101, JSON.parseObject(Screens.sent(10325)).getIntValue("OrderId"));
        Intent dial = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial number comes from BuyerTel in the passed record, with tel: in front.
        assertEquals("tel:13900000001", dial.getData().toString());
    }

    @Test
    public void refundRequestIsHandled() throws Exception {
        OrdGrpDetailsData order = new OrdGrpDetailsData();
        order.Id = 103;
        // With OrderType 1, the bottom button must read the refund label instead of confirm or
        // contact.
        order.OrderType = 1;
        Intent start = new Intent().setClassName("com.fentetro.laio.teacher", OrderDetailsActivity.class.getName())
                .putExtra("param_key", order);
        OrderDetailsActivity details = Robolectric.buildActivity(OrderDetailsActivity.class, start).setup().get();
        Button refund = details.findViewById(R.id.btn_bottom_one);
        assertTrue(Backend.idleUntil(() -> "退款处理".equals(refund.getText().toString())));

        refund.performClick();
        Intent toRefund = shadowOf(details).getNextStartedActivity();
        assertEquals(OrderMoneyBackConfirmActivity.class.getName(), toRefund.getComponent().getClassName());
        // The refund screen receives only the order id, 103, as an int.
        assertEquals(103, toRefund.getIntExtra("param_key", -1));

        OrderMoneyBackConfirmActivity confirm = Robolectric.buildActivity(OrderMoneyBackConfirmActivity.class, toRefund).setup().get();
        TextView record = confirm.findViewById(R.id.txtMoneyBackRecord);
        // Waits for the refund record text, which includes the reason the student gave.
        assertTrue(Backend.idleUntil(() -> record.getText().toString().contains("时间冲突")));
        confirm.findViewById(R.id.btnMoneyBackAgree).performClick();
        Screens.pressPositive(Screens.awaitPrompt("退款处理完成"));
        JSONObject sent = JSON.parseObject(Screens.sent(10550));
        assertEquals(103, sent.getIntValue("OrderId"));
        // Agreeing sends request 10550 for order 103 with Status 1.
        assertEquals(1, sent.getIntValue("Status"));
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
    }
}
