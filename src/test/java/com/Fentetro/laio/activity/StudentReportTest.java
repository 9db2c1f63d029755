/*
 * Follows one report from the StudentReportMainActivity list to payment. The test waits for the
 * list loaded by 10386 and checks that reporting with nothing checked is refused. It then checks
 * two students, reads the totals and carries each started intent through StudentReportActivity,
 * StuReportDetailActivity and PayActivity. The 10387 request goes out twice, once when the report
 * screen opens and again with OpeType 1 on pay, which is why a second mark separates the two.
 */
package com.fentetro.laio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.testing.App;
import com.fentetro.laio.testing.Backend;
import com.fentetro.laio.views.myorder.OrderScreen;
import com.fentetro.laio.views.myorder.PayActivity;
import com.fentetro.laio.widget.CustomPullRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Students waiting to be reported (10386), the report and its fee (10387), then paying it. */
@RunWith(RobolectricTestRunner.class)
public class StudentReportTest {

    @Before
    public void setUp() throws Exception {
        App.startLoggedIn();
    }

    @Test
    public void checkedStudentsAreReportedAndTheOrderGoesToPay() throws Exception {
        int mark = OrderScreen.mark();
        StudentReportMainActivity main = Robolectric.buildActivity(StudentReportMainActivity.class).setup().get();
        ListView list = ((CustomPullRefreshListView) main.findViewById(R.id.lv_content)).getRefreshableView();
        // The list must hold three students before any row is clicked.
        assertTrue(Backend.idleUntil(() -> OrderScreen.rows(list) == 3));
        assertTrue(OrderScreen.sent(mark, 10386) != null);

        // Nothing is checked yet, so the report action shows a toast and starts no screen.
        main.findViewById(R.id.layout_report).performClick();
        OrderScreen.waitToast("请选择上报学员");
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        // Clicking rows 0 and 1 checks both students, and the footer then shows their summed
        // amount, 270.5, and the count, 2.
        OrderScreen.clickRow(list, 0);
        OrderScreen.clickRow(list, 1);
        assertEquals("上报金额: 270.5", ((TextView) main.findViewById(R.id.tv_total_money)).getText().toString());
        assertEquals("上报人数: 2人", ((TextView) main.findViewById(R.id.tv_stu_num)).getText().toString());
        main.findViewById(R.id.layout_report).performClick();
        Intent confirm = shadowOf(main).getNextStartedActivity();
        assertEquals(StudentReportActivity.class.getName(), confirm.getComponent().getClassName());
        // The checked students travel to the confirm screen as a parcelable list, and both of them
        // arrive.
        assertEquals(2, confirm.getParcelableArrayListExtra("checked_data").size());

        StudentReportActivity report = Robolectric.buildActivity(StudentReportActivity.class, confirm).setup().get();
        TextView fee = report.findViewById(R.id.tv_service_amount);
        // The fee text includes its leading spaces, so the wait compares the whole string.
        assertTrue(Backend.idleUntil(() -> "     服务费：15".equals(fee.getText().toString())));
        JSONObject first = JSON.parseObject(OrderScreen.sent(mark, 10387));
        assertEquals(0, first.getIntValue("OpeType"));
        assertEquals(2, first.getIntValue("StuCount"));
        // The total sent equals the figure the list showed, compared as a double within 0.001.
        assertEquals(270.5, first.getDoubleValue("TotalAmount"), 0.001);
        assertEquals("钱二", first.getJSONArray("StuList").getJSONObject(1).getString("Name"));
        assertEquals("sb-uuid-10", first.getJSONArray("StuList").getJSONObject(0).getString("SBDanweiUUID"));

        // A fresh mark makes waitSent pick the second 10387 request, the one with OpeType 1,
        // rather than the first.
        int mark2 = OrderScreen.mark();
        report.findViewById(R.id.layout_pay).performClick();
        assertEquals(1, JSON.parseObject(OrderScreen.waitSent(mark2, 10387)).getIntValue("OpeType"));
        // peekNextStartedActivity polls without consuming the start, so getNextStartedActivity can
        // still return it on the next line.
        assertTrue(Backend.idleUntil(() -> shadowOf(report).peekNextStartedActivity() != null));
        Intent detail = shadowOf(report).getNextStartedActivity();
        assertEquals(StuReportDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Order id 301 arrives as param_key_1 and is passed on unchanged as PayActivity.ORDER_ID,
        // with IS_SHANGBAO set.
        assertEquals(301, detail.getIntExtra("param_key_1", -1));
        assertEquals("SB202601020001", detail.getStringExtra("param_key_2"));

        StuReportDetailActivity order = Robolectric.buildActivity(StuReportDetailActivity.class, detail).setup().get();
        assertEquals("订单编号：SB202601020001", ((TextView) order.findViewById(R.id.report_order_num_tv)).getText().toString());
        order.findViewById(R.id.report_pay_tv).performClick();
        Intent pay = shadowOf(order).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(301, pay.getIntExtra(PayActivity.ORDER_ID, -1));
        assertTrue(pay.getBooleanExtra(PayActivity.IS_SHANGBAO, false));
    }
}
