/*
 * Covers old-student recruiting. openLoaded builds RecruitActivity and waits until the first award
 * field shows 100, which means the settings reply has been applied. The first test edits that
 * award, checks the 8741 body and the success dialog, then switches to the statistics tab and
 * follows one student's row to EnrollDetailListActivity. The second test checks that a too-large
 * amount is refused without sending 8741. The OrderScreen mark and its helpers scope each check to
 * commands sent after the mark.
 */
package com.fentetro.laio.recruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.testing.App;
import com.fentetro.laio.testing.Backend;
import com.fentetro.laio.views.myorder.OrderScreen;
import com.fentetro.laio.widget.CustomPullRefreshListView;
import com.fentetro.laio.widget.OptionTab;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Old-student recruiting — award settings (8744/8741), statistics (8743) and a student's enrollments. */
@RunWith(RobolectricTestRunner.class)
public class RecruitTest {

    @Before
    public void setUp() throws Exception {
        App.startLoggedIn();
    }

    /**
     * The award field is empty until the loaded settings are applied, so polling for 100 keeps the
     * edits below from racing the load.
     */
    private RecruitActivity openLoaded() {
        RecruitActivity recruit = Robolectric.buildActivity(RecruitActivity.class).setup().get();
        EditText award = recruit.findViewById(R.id.et_Opoc_oldprice);
        assertTrue(Backend.idleUntil(() -> "100".equals(award.getText().toString())));
        return recruit;
    }

    @Test
    public void editedAwardIsSavedAndStatisticsOpenAStudentsEnrollments() throws Exception {
        // The mark is taken before opening, so both the save and the later statistics request fall
        // after it.
        int mark = OrderScreen.mark();
        RecruitActivity recruit = openLoaded();
        assertEquals("￥3600", ((TextView) recruit.findViewById(R.id.tv_Mpoc_price)).getText().toString());
        assertEquals("40", ((EditText) recruit.findViewById(R.id.et_opocAfter_newprice)).getText().toString());

        ((EditText) recruit.findViewById(R.id.et_Opoc_oldprice)).setText("120");
        recruit.saveSet.performClick();
        // RegTypeList carries all three registration types even though only one field changed; the
        // first has RegType 0 with the edited award of 120, and the third keeps its DiscountAmount
        // of 60.
        JSONArray types = JSON.parseObject(OrderScreen.waitSent(mark, 8741)).getJSONArray("RegTypeList");
        assertEquals(3, types.size());
        assertEquals(0, types.getJSONObject(0).getIntValue("RegType"));
        assertEquals(120, types.getJSONObject(0).getIntValue("AwardAmount"));
        assertEquals(60, types.getJSONObject(2).getIntValue("DiscountAmount"));
        OrderScreen.waitDialog("保存成功");

        ((OptionTab) recruit.findViewById(R.id.recruit_optionTab)).setSelection(1);
        // The statistics list exists only after tab 1 is selected, so findViewById is polled until
        // it stops returning null.
        assertTrue(Backend.idleUntil(() -> recruit.findViewById(R.id.cprListView_enrollStatis) != null));
        ListView stats = ((CustomPullRefreshListView) recruit.findViewById(R.id.cprListView_enrollStatis)).getRefreshableView();
        assertTrue(Backend.idleUntil(() -> OrderScreen.rows(stats) == 2));
        // The statistics request carries an empty StuUUID, while the row's button below passes a
        // student's UUID on to the enrollment list.
        assertEquals("", JSON.parseObject(OrderScreen.sent(mark, 8743)).getString("StuUUID"));
        assertEquals("已返款200元", ((TextView) OrderScreen.row(stats, 0).findViewById(R.id.tv_aready_sta)).getText().toString());
        OrderScreen.row(stats, 0).findViewById(R.id.wb_gotoreward).performClick();
        Intent detail = shadowOf(recruit).getNextStartedActivity();
        assertEquals(EnrollDetailListActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("old-stu-0001", detail.getStringExtra("StuUUID"));

        EnrollDetailListActivity list = Robolectric.buildActivity(EnrollDetailListActivity.class, detail).setup().get();
        ListView enrolls = ((CustomPullRefreshListView) list.findViewById(R.id.cprListView_enrolldetailList)).getRefreshableView();
        // The enrollment list fills only after its own reply arrives, so the row count is polled
        // until it reaches two.
        assertTrue(Backend.idleUntil(() -> OrderScreen.rows(enrolls) == 2));
        assertEquals("已奖励100元", ((TextView) OrderScreen.row(enrolls, 0).findViewById(R.id.tv_IsReward)).getText().toString());
        assertEquals("报名学员:周八", ((TextView) OrderScreen.row(enrolls, 1).findViewById(R.id.tv_BuyerName)).getText().toString());
    }

    @Test
    public void amountsAboveTheSalePriceAreRefused() throws Exception {
        RecruitActivity recruit = openLoaded();
        // Taking the mark after loading limits the check to what the save attempt sends.
        int mark = OrderScreen.mark();
        ((EditText) recruit.findViewById(R.id.et_Opoc_newprice)).setText("2900");
        // The amount of 2900 is refused with the too-large prompt before any request, so no 8741
        // follows the mark.
        recruit.saveSet.performClick();
        OrderScreen.waitDialog("输入金额过大,请重新输入!");
        assertNull(OrderScreen.sent(mark, 8741));
    }
}
