/*
 * Builds the workbench in setUp and waits until the coach name, the recruit-and-training data and
 * the order badges have all arrived. One test reads the four badges and the product-manager link.
 * The others open the enrollment form through openPublish, change the price or the agreement tick,
 * and tap submit. A valid price must send 10499 and lead, through the success dialog, to the new
 * product's details. A price out of range, or an unticked agreement, must stop at a dialog with no
 * 10499 after the mark.
 */
package com.fentetro.laio.views.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fentetro.laio.activity.index.ProManagerListActivity;
import com.fentetro.laio.activity.index.Screen;
import com.fentetro.laio.activity.productdetails.EnrollProDetailsActivity;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.testing.App;
import com.fentetro.laio.testing.Backend;
import com.fentetro.laio.teacher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The workbench (10017, 10562, 10340) and publishing an enrollment product from it (10501, 10497, 10499). */
@RunWith(RobolectricTestRunner.class)
public class ProductPublishTest {

    /**
     * JUnit makes a new instance for each test, so this always holds the workbench built by the
     * current test's setUp.
     */
    private WorkActivity work;

    @Before
    public void setUp() throws Exception {
        App.startLoggedIn();
        // These static fields can keep values from an earlier test, so they are cleared here; the
        // wait below then sees teaGetRecruitAndTraining only once this run has filled it.
        ConfigallTea.coachInfoData = null;
        ConfigallTea.teaGetRecruitAndTraining = null;
        work = Robolectric.buildActivity(WorkActivity.class).setup().get();
        TextView name = work.findViewById(R.id.name_tv);
        // The three conditions come from separate parts of the loaded screen, and any one of them
        // may arrive last.
        assertTrue(Backend.idleUntil(() -> "王教练".equals(name.getText().toString())
                && ConfigallTea.teaGetRecruitAndTraining != null
                && Screen.findText(work.findViewById(R.id.order_ll), "5") != null));
    }

    private ProductRegPublishActivity openPublish() {
        work.findViewById(R.id.reg_tv).performClick();
        Intent intent = shadowOf(work).getNextStartedActivity();
        assertEquals(ProductRegPublishActivity.class.getName(), intent.getComponent().getClassName());
        ProductRegPublishActivity publish = Robolectric.buildActivity(ProductRegPublishActivity.class, intent).setup().get();
        EditText money = publish.findViewById(R.id.money1);
        ViewGroup services = publish.findViewById(R.id.added_services);
        // Waits for the loaded defaults, a price of 6000 and two added services, so each test
        // edits a form that is already filled.
        assertTrue(Backend.idleUntil(() -> "6000".equals(money.getText().toString()) && services.getChildCount() == 2));
        return publish;
    }

    @Test
    public void workbenchShowsCountsAndOpensProductScreens() {
        // badges: 待付款 2, 待培训 5, 收到的评价 3, 退款中 1
        ViewGroup orders = work.findViewById(R.id.order_ll);
        assertNotNull(Screen.findText(orders.getChildAt(0), "2"));
        assertNotNull(Screen.findText(orders.getChildAt(1), "5"));
        assertNotNull(Screen.findText(orders.getChildAt(2), "3"));
        assertNotNull(Screen.findText(orders.getChildAt(3), "1"));

        work.findViewById(R.id.product_manager_tv).performClick();
        assertEquals(ProManagerListActivity.class.getName(),
                shadowOf(work).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void enrollmentProductIsPublishedWithItsPrice() throws Exception {
        ProductRegPublishActivity publish = openPublish();
        EditText money = publish.findViewById(R.id.money1);
        money.setText("5800");

        int mark = Screen.mark();
        publish.findViewById(R.id.sub_btn).performClick();
        JSONObject sent = JSON.parseObject(Screen.waitSent(mark, 10499));
        assertEquals(1, sent.getIntValue("OpeType"));
        assertEquals(2, sent.getIntValue("RegType"));
        // 5800 lies inside the 5000.0 to 9000.0 range shown in the refusal test, so the typed
        // price is sent as is.
        assertEquals(5800.0, sent.getDoubleValue("RegPrice"), 0.001);

        Screen.clickOk(Screen.waitDialog("产品发布成功"));
        Intent details = shadowOf(publish).getNextStartedActivity();
        assertEquals(EnrollProDetailsActivity.class.getName(), details.getComponent().getClassName());
        // A default of 0 can't match 501 or 1, so a missing extra fails.
        assertEquals(501, details.getIntExtra("proId", 0));
        assertEquals(1, details.getIntExtra("Status", 0));
    }

    @Test
    public void priceOutsideTheAllowedRangeIsRefused() throws Exception {
        ProductRegPublishActivity publish = openPublish();
        ((EditText) publish.findViewById(R.id.money1)).setText("100");

        int mark = Screen.mark();
        publish.findViewById(R.id.sub_btn).performClick();
        // 100 is below 5000.0, so the screen refuses with the range message.
        Screen.waitDialog("请输入5000.0到9000.0的金额");
        assertNull(Screen.sent(mark, 10499));
    }

    @Test
    public void productIsNotPublishedWhileTheAgreementIsUnticked() throws Exception {
        ProductRegPublishActivity publish = openPublish();
        ((EditText) publish.findViewById(R.id.money1)).setText("5800");
        // A single tap unticks it, so the loaded form starts ticked. With 5800 valid, the
        // agreement is the only reason left to refuse.
        publish.findViewById(R.id.accept_tv).performClick(); // untick 同意服务协议

        int mark = Screen.mark();
        publish.findViewById(R.id.sub_btn).performClick();
        Screen.waitDialog("请先接受服务协议");
        assertNull(Screen.sent(mark, 10499));
    }
}
