/*
 * Drives the product-management screens under Robolectric against Backend and checks both the
 * commands they send and what they show. Each test starts from App.startLoggedIn, opens a
 * ProManagerListActivity or a details screen with Robolectric.buildActivity, and then alternates
 * taps with waits. Screen.mark records how many commands have been received so far. After a tap,
 * Screen.waitSent returns the first matching command since that mark, so traffic from opening the
 * screen is never read. Product rows are read after the header views, because the pull-to-refresh
 * list keeps its headers and footers in the same adapter.
 */
package com.fentetro.laio.activity.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fentetro.laio.activity.productdetails.EnrollProDetailsActivity;
import com.fentetro.laio.data.index.ProManagerData;
import com.fentetro.laio.testing.App;
import com.fentetro.laio.testing.Backend;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.widget.CustomPullRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Product management: the list and its filter (10513), taking a product off sale (10515), the details (10514, 10502). */
@RunWith(RobolectricTestRunner.class)
public class ProductManagerTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so no screen below is opened without a logged-in start.
        App.startLoggedIn();
    }

    /** The screen's list, once its two products are shown. */
    private static ListView listedProducts(ProManagerListActivity screen) throws Exception {
        // CustomPullRefreshListView wraps the ListView. getRefreshableView returns the inner list,
        // whose adapter holds the rows.
        ListView list = ((CustomPullRefreshListView) screen.findViewById(R.id.pull_listView)).getRefreshableView();
        // The adapter count includes header and footer views, so both are subtracted. For example,
        // a count of 4 with one header and one footer gives 2 products. A false from idleUntil
        // fails here rather than later on an empty list.
        assertTrue(Backend.idleUntil(() -> list.getAdapter() != null
                && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2));
        return list;
    }

    @Test
    public void productsAreListedFilteredAndTakenOffSale() throws Exception {
        ProManagerListActivity screen = Robolectric.buildActivity(ProManagerListActivity.class).setup().get();
        ListView list = listedProducts(screen);
        // Product positions in the adapter start after the headers. So first is the first
        // product's position and first + 1 is the second's.
        int first = list.getHeaderViewsCount();
        // Builds the first row straight from the adapter with no convertView. Its texts and its
        // drop button can then be used without any layout pass.
        View row = list.getAdapter().getView(first, null, list);
        assertEquals("C1普通班", ((TextView) row.findViewById(R.id.txt_Name)).getText().toString());
        assertEquals("销售中", ((TextView) row.findViewById(R.id.txt_Status)).getText().toString());

        // a row opens the enrollment product's details
        Screen.clickRow(list, first + 1);
        // The row tap starts the details screen for a result. The shadow returns that intent
        // together with its request code, so both can be checked.
        ShadowActivity.IntentForResult details = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(EnrollProDetailsActivity.class.getName(), details.intent.getComponent().getClassName());
        // The second product is 502. The drop request below shows that the first product is 501.
        assertEquals(502, details.intent.getIntExtra("proId", 0));
        assertEquals(5, details.requestCode);

        // 下架 on the first row
        int mark = Screen.mark();
        // The mark was taken just before this click, so waitSent reads only the 10515 that this
        // tap sent.
        row.findViewById(R.id.btnDrop).performClick();
        JSONObject sent = JSON.parseObject(Screen.waitSent(mark, 10515));
        assertEquals(501, sent.getIntValue("ProId"));
        assertEquals(0, sent.getIntValue("ProType"));
        Screen.waitDialog("产品已下架");
        // Once the dialog shows, the dropped product has left the adapter. The former second
        // product, C2自动挡VIP班, now sits at the first product position.
        assertEquals("C2自动挡VIP班", ((ProManagerData) list.getAdapter().getItem(first)).getName());

        // 筛选 → 已下架
        mark = Screen.mark();
        // Title-bar button 2 opens the filter popup, and popup row 2 picks 已下架.
        Screen.clickBarButton(screen, 2);
        Screen.clickPopupRow(2);
        // The new 10513 carries that filter as Status -1.
        assertEquals(-1, JSON.parseObject(Screen.waitSent(mark, 10513)).getIntValue("Status"));
        // first already covers the headers, so subtracting the footers leaves exactly one product,
        // C1周末班.
        assertTrue(Backend.idleUntil(() -> list.getAdapter().getCount() - first - list.getFooterViewsCount() == 1
                && "C1周末班".equals(((ProManagerData) list.getAdapter().getItem(first)).getName())));
    }

    @Test
    public void aSecondTapOnTheSameDropButtonTakesNoOtherProductOff() throws Exception {
        ProManagerListActivity screen = Robolectric.buildActivity(ProManagerListActivity.class).setup().get();
        ListView list = listedProducts(screen);
        int first = list.getHeaderViewsCount();
        View row = list.getAdapter().getView(first, null, list);

        // 下架 tapped twice on the first row before its reply is back
        row.findViewById(R.id.btnDrop).performClick();
        // Both clicks go to the same row view, so they target the same product, and the second
        // comes before any reply is handled.
        row.findViewById(R.id.btnDrop).performClick();
        // Counts the shown alert dialogs that carry the success message. Two means each tap got
        // its own reply.
        assertTrue(Backend.idleUntil(() -> ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof AlertDialog
                        && "产品已下架".equals(String.valueOf(shadowOf((AlertDialog) d).getMessage())))
                .count() == 2));
        // Although two success replies came back, only one product is gone. The single row left is
        // the second product.
        assertEquals(1, list.getAdapter().getCount() - first - list.getFooterViewsCount());
        assertEquals("C2自动挡VIP班", ((ProManagerData) list.getAdapter().getItem(first)).getName());
    }

    @Test
    public void aRefusedDropLeavesTheProductOnSale() throws Exception {
        ProManagerListActivity screen = Robolectric.buildActivity(ProManagerListActivity.class).setup().get();
        ListView list = listedProducts(screen);
        int first = list.getHeaderViewsCount();
        // Drops the second product, the one whose drop is answered with the refusal message below.
        list.getAdapter().getView(first + 1, null, list).findViewById(R.id.btnDrop).performClick();
        Screen.waitDialog("该产品有未完成的订单，不能下架");
        // After a refusal both rows stay. The second product's status stays 1, the status the
        // details test shows as 销售中.
        assertEquals(2, list.getAdapter().getCount() - first - list.getFooterViewsCount());
        assertEquals(1, ((ProManagerData) list.getAdapter().getItem(first + 1)).getStatus());
    }

    @Test
    public void productDetailsShowItAndItsProtocol() throws Exception {
        // fastjson maps the capitalised keys onto ProManagerData. Status 1 is the value shown
        // below as 销售中.
        ProManagerData item = JSON.parseObject("{\"Id\":501,\"ProType\":0,\"Name\":\"C1普通班\",\"Status\":1}", ProManagerData.class);
        // The product reaches the details screen as the param_key extra.
        Intent intent = new Intent().putExtra("param_key", item);
        // setClassName gives the intent a component, as an intent started by the app would have.
        intent.setClassName("com.fentetro.laio.teacher", ProManagerDetailsActivity.class.getName());
        ProManagerDetailsActivity screen = Robolectric.buildActivity(ProManagerDetailsActivity.class, intent).setup().get();
        TextView status = screen.findViewById(R.id.txt_Status);
        // Waits until the status reads 销售中 before the name is checked directly.
        assertTrue(Backend.idleUntil(() -> "销售中".equals(status.getText().toString())));
        assertEquals("C1普通班", ((TextView) screen.findViewById(R.id.txt_Name)).getText().toString());

        // The rule button starts the protocol page with ReqType 1, ProtocolType 1 and the
        // product's Id 501 as extras.
        screen.findViewById(R.id.wmtBtn_Back_Rule).performClick();
        Intent protocol = shadowOf(screen).getNextStartedActivity();
        assertEquals(EnrollProProtocolActivity.class.getName(), protocol.getComponent().getClassName());
        assertEquals(1, protocol.getIntExtra("ReqType", -1));
        assertEquals(1, protocol.getIntExtra("ProtocolType", -1));
        assertEquals(501, protocol.getIntExtra("Id", 0));

        int mark = Screen.mark();
        // The protocol page is built from the very intent the details screen started. Its 10502
        // therefore carries ProtocolType 1 and Id 501 in the first FindList entry.
        EnrollProProtocolActivity page = Robolectric.buildActivity(EnrollProProtocolActivity.class, protocol).setup().get();
        JSONObject sent = JSON.parseObject(Screen.waitSent(mark, 10502));
        assertEquals(1, sent.getIntValue("ProtocolType"));
        assertEquals(501, sent.getJSONArray("FindList").getJSONObject(0).getIntValue("Id"));
        WebView web = page.findViewById(R.id.protocol_web);
        // The shadow WebView records the last loadDataWithBaseURL call. Once that call is no
        // longer null, the reply's HTML has reached the page.
        assertTrue(Backend.idleUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null));
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("未开始培训全额退费"));
    }
}
