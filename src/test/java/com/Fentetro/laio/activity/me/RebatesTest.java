/*
 * Follows the rebate screens. A pull-to-refresh list of students sends request 10593 with Stage 1,
 * and each row offers either an apply button or a record button. Applying starts a confirm screen
 * for that student's id and sends request 10594. The record screen renders HTML into a WebView, or
 * shows a prompt and closes when there is no record. A separate list of rebate groups opens the
 * online application list with the tapped group's Status.
 */
package com.fentetro.laio.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fentetro.laio.activity.index.OnlineApplyListActivity;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.testing.App;
import com.fentetro.laio.testing.Backend;
import com.fentetro.laio.widget.CustomPullRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Rebate students (10593), applying (10594), the record (10595), and 返款申请 groups (10597). */
@RunWith(RobolectricTestRunner.class)
public class RebatesTest {

    @Before
    public void setUp() throws Exception {
        App.startLoggedIn();
        // Cleared so that the Stage and BackId checks read the requests of this test.
        Screens.clearSent();
    }

    @Test
    public void studentsLeadToApplyingAndToTheRecord() throws Exception {
        RebateStuListActivity activity = Robolectric.buildActivity(RebateStuListActivity.class).setup().get();
        ListView rows = ((CustomPullRefreshListView) activity.findViewById(R.id.pull_listView)).getRefreshableView();
        assertTrue(Backend.idleUntil(() -> rows.getAdapter() != null
                && rows.getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() >= 2));
        assertEquals(1, JSON.parseObject(Screens.sent(10593)).getIntValue("Stage"));

        // The header count is the index of the first data row. The view is built straight from the
        // adapter, so its buttons can be clicked without layout.
        View first = rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows);
        assertEquals("张三", ((TextView) first.findViewById(R.id.txtName)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.btn_ApplyRebate).getVisibility());
        first.findViewById(R.id.btn_ApplyRebate).performClick();
        Intent toApply = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderRebateApplyActivity.class.getName(), toApply.getComponent().getClassName());
        // The apply screen receives this student's id, 31, as an int.
        assertEquals(31, toApply.getIntExtra("param_key", -1));

        OrderRebateApplyActivity apply = Robolectric.buildActivity(OrderRebateApplyActivity.class, toApply).setup().get();
        apply.findViewById(R.id.btnRebateApply).performClick();
        // Confirming sends BackId 31 and ends the apply screen with RESULT_OK.
        Screens.pressPositive(Screens.awaitPrompt("返款申请已提交"));
        assertEquals(31, JSON.parseObject(Screens.sent(10594)).getIntValue("BackId"));
        assertEquals(Activity.RESULT_OK, shadowOf(apply).getResultCode());

        View second = rows.getAdapter().getView(rows.getHeaderViewsCount() + 1, null, rows);
        // The second student's apply button is GONE, so this student is reached through the record
        // button instead.
        assertEquals(View.GONE, second.findViewById(R.id.btn_ApplyRebate).getVisibility());
        second.findViewById(R.id.btn_ApplyRecord).performClick();
        Intent toRecord = shadowOf(activity).getNextStartedActivity();
        // This row's id is 32, unlike the first row's 31.
        assertEquals(32, toRecord.getIntExtra("param_key", -1));
        OrderRebateApplyRecordActivity record = Robolectric.buildActivity(OrderRebateApplyRecordActivity.class, toRecord).setup().get();
        WebView web = record.findViewById(R.id.webView);
        // The record is loaded as HTML with a base URL, so the shadow's last loadDataWithBaseURL
        // call is read rather than a loaded URL.
        assertTrue(Backend.idleUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null));
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("申请返款 200 元"));
    }

    @Test
    public void missingRecordIsReportedAndClosed() {
        Intent intent = new Intent().setClassName("com.fentetro.laio.teacher", OrderRebateApplyRecordActivity.class.getName())
                .putExtra("param_key", 31);
        OrderRebateApplyRecordActivity record = Robolectric.buildActivity(OrderRebateApplyRecordActivity.class, intent).setup().get();
        // The screen must be finishing once the prompt's positive button has been pressed.
        Screens.pressPositive(Screens.awaitPrompt("暂无返款记录"));
        assertTrue(record.isFinishing());
    }

    @Test
    public void rebateGroupsOpenTheirApplications() {
        TopCashBackActivity activity = Robolectric.buildActivity(TopCashBackActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.list_Student);
        assertTrue(Backend.idleUntil(() -> list.getAdapter().getCount() == 2));
        // The second group opens the application list with Status 2. The default of 0 keeps a
        // missing extra from passing.
        list.performItemClick(null, 1, 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OnlineApplyListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("Status", 0));
    }
}
