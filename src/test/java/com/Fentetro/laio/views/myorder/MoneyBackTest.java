/*
 * Walks the refund flow for order 203 under Robolectric. The application screen loads three
 * reasons and the amount, refuses a submit that has no reason, then sends 10549 with a chosen
 * reason and a typed text. Afterwards the record screen shows the reason just sent. Both screens
 * get the order id through the param_key extra, using an intent that names the app's package and
 * the screen's class.
 */
package com.fentetro.laio.views.myorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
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

/** The refund application (10553, 10549) and the refund record (10552). */
@RunWith(RobolectricTestRunner.class)
public class MoneyBackTest {

    @Before
    public void setUp() throws Exception {
        App.startLoggedIn();
    }

    @Test
    public void refundIsAppliedForWithReasonAndTextAndItsRecordShown() throws Exception {
        Intent intent = new Intent().putExtra("param_key", 203);
        intent.setClassName("com.fentetro.laio.teacher", MyOrderMoneyBackApplyActivity.class.getName());
        int mark = OrderScreen.mark();
        MyOrderMoneyBackApplyActivity screen = Robolectric.buildActivity(MyOrderMoneyBackApplyActivity.class, intent).setup().get();
        ListView reasons = screen.findViewById(R.id.customList_reason);
        assertTrue(Backend.idleUntil(() -> OrderScreen.rows(reasons) == 3));
        assertEquals("￥400.0", ((TextView) screen.findViewById(R.id.txtBackAmount)).getText().toString());

        // With no reason chosen or typed, a dialog asks for one and no 10549 is sent.
        screen.findViewById(R.id.btn_BackApply).performClick();
        OrderScreen.waitDialog("请选择或输入您要退款的原因").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertNull(OrderScreen.sent(mark, 10549));

        // Tapping the name of reason row 0 checks it; with the typed text, Reason carries the text
        // and ReasonList holds the one checked reason.
        OrderScreen.row(reasons, 0).findViewById(R.id.name_tv).performClick();
        ((EditText) screen.findViewById(R.id.edtBackReason)).setText("学员搬家");
        screen.findViewById(R.id.btn_BackApply).performClick();
        JSONObject sent = JSON.parseObject(OrderScreen.waitSent(mark, 10549));
        assertEquals(203, sent.getIntValue("OrderId"));
        assertEquals("学员搬家", sent.getString("Reason"));
        assertEquals(1, sent.getJSONArray("ReasonList").size());
        assertEquals("时间冲突", sent.getJSONArray("ReasonList").getJSONObject(0).getString("Reason"));
        OrderScreen.waitDialog("退款申请已提交，请等待审核").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work queued on the main looper, so the result code set after the dialog's click
        // is in place before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        Intent record = new Intent().putExtra("param_key", 203);
        record.setClassName("com.fentetro.laio.teacher", MyOrderBackApplyRecordActivity.class.getName());
        MyOrderBackApplyRecordActivity recordScreen = Robolectric.buildActivity(MyOrderBackApplyRecordActivity.class, record).setup().get();
        TextView text = recordScreen.findViewById(R.id.txtBackRecord);
        // The record is filled once its reply arrives, so the test polls until the text starts
        // with the chosen reason.
        assertTrue(Backend.idleUntil(() -> text.getText().toString().startsWith("退款原因：时间冲突")));
    }
}
