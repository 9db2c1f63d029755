/*
 * Tests the recruiting poster and the theory share screen. ZhaoShengHaiBaoActivity opens an info
 * popup prefilled from the login and from ConfigallTea.infoData, which setup parses from the
 * canned 8738 reply. Confirming the popup sends 5432 with PosType 1, sets posterUrl, and makes
 * sharing possible. LaiOLiLunShareActivity takes the same fields from intent extras and sends 5432
 * with PosType 2. Each test takes an OrderScreen mark before starting its activity and passes it
 * to waitSent or sent, and shared text is read from the SEND intent wrapped in the chooser.
 */
package com.fentetro.laio.activity.zhaoshenghaibao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fentetro.laio.activity.LaiOLiLunShareActivity;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.recruit.NewHomeInfoData;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.testing.App;
import com.fentetro.laio.testing.Backend;
import com.fentetro.laio.views.myorder.OrderScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.backend.StandInBackend;

/** The recruiting poster (HaiBaoInfoInputDialog → 5432 → share) and the share screen. */
@RunWith(RobolectricTestRunner.class)
public class ZhaoShengHaiBaoTest {

    @Before
    public void setUp() throws Exception {
        App.startLoggedIn();
        // the home screen's 8738 reply
        ConfigallTea.infoData = JSON.parseObject(StandInBackend.answer("8738", ""), NewHomeInfoData.class);
    }

    /**
     * Returns the latest popup window the application recorded and fails unless it exists and is
     * showing; it does not check which popup it is.
     */
    private PopupWindow infoDialog() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup != null && popup.isShowing());
        return popup;
    }

    /**
     * A chooser carries the actual SEND intent under EXTRA_INTENT, so the shared text is read from
     * that inner intent.
     */
    private static String sharedText(Intent chooser) {
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void posterIsMadeFromTheCoachsInfoAndShared() throws Exception {
        int mark = OrderScreen.mark();
        ZhaoShengHaiBaoActivity poster = Robolectric.buildActivity(ZhaoShengHaiBaoActivity.class).setup().get();
        // The popup appears only after the activity has started, so the looper runs for up to 2000
        // ms; the result is ignored because infoDialog asserts on it next.
        Backend.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null, 2000);
        PopupWindow dialog = infoDialog();
        EditText name = dialog.getContentView().findViewById(R.id.input_name);
        // Name, phone and school arrive prefilled, while the address is empty and has to be typed
        // before the request is sent.
        assertEquals("张教练", name.getText().toString());
        assertEquals(App.PHONE, ((EditText) dialog.getContentView().findViewById(R.id.input_phone)).getText().toString());
        assertEquals("示例驾校", ((EditText) dialog.getContentView().findViewById(R.id.input_school)).getText().toString());
        ((EditText) dialog.getContentView().findViewById(R.id.input_address)).setText("海淀区学院路1号");
        dialog.getContentView().findViewById(R.id.btn_ok).performClick();

        // The 5432 body must carry PosType 1 and the values from the popup, including the address
        // typed above.
        JSONObject sent = JSON.parseObject(OrderScreen.waitSent(mark, 5432));
        assertEquals(1, sent.getIntValue("PosType"));
        assertEquals("张教练", sent.getString("Linkman"));
        assertEquals("海淀区学院路1号", sent.getString("SchAddr"));
        // posterUrl is set once the 5432 reply is handled, so it is polled before its value is
        // compared.
        assertTrue(Backend.idleUntil(() -> poster.posterUrl != null));
        assertEquals("http://127.0.0.1:18028/img/poster_zhaosheng_coach0001.png", poster.posterUrl);

        poster.findViewById(R.id.haibao_share).performClick();
        Intent chooser = shadowOf(poster).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue(sharedText(chooser).contains("张教练"));

        // the info is kept for this login phone and offered again
        poster.findViewById(R.id.haibao_edit).performClick();
        // Edit reopens the popup with the typed address still filled in, so infoDialog now returns
        // the new popup.
        assertEquals("海淀区学院路1号", ((EditText) infoDialog().getContentView().findViewById(R.id.input_address)).getText().toString());
    }

    @Test
    public void aOneLetterNameIsNotAccepted() throws Exception {
        int mark = OrderScreen.mark();
        Robolectric.buildActivity(ZhaoShengHaiBaoActivity.class).setup();
        Backend.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null, 2000);
        PopupWindow dialog = infoDialog();
        ((EditText) dialog.getContentView().findViewById(R.id.input_name)).setText("张");
        dialog.getContentView().findViewById(R.id.btn_ok).performClick();
        // A condition that is never true makes idleUntil run the looper for the full 300 ms, which
        // gives a wrongly sent request time to be recorded.
        Backend.idleUntil(() -> false, 300);
        assertTrue(dialog.isShowing());
        assertNull(OrderScreen.sent(mark, 5432));
    }

    @Test
    public void shareScreenMakesTheTheoryPosterAndSharesTheInviteLink() throws Exception {
        int mark = OrderScreen.mark();
        // The share screen receives all four fields as extras instead of reading them from the
        // popup.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LaiOLiLunShareActivity.class)
                .putExtra("name", "张教练").putExtra("phone", App.PHONE)
                .putExtra("school", "示例驾校").putExtra("address", "学院路1号");
        LaiOLiLunShareActivity share = Robolectric.buildActivity(LaiOLiLunShareActivity.class, intent).setup().get();
        JSONObject sent = JSON.parseObject(OrderScreen.waitSent(mark, 5432));
        assertEquals(2, sent.getIntValue("PosType"));
        assertEquals("示例驾校", sent.getString("SchName"));
        assertTrue(Backend.idleUntil(() -> share.posterUrl != null));

        share.findViewById(R.id.shareurl).performClick();
        String text = sharedText(shadowOf(share).getNextStartedActivity());
        // Passing the text as the assertion message shows what was shared when the invite path
        // with the user's UUID and fromType=1 is missing.
        assertTrue(text, text.contains("/mobile/laiovipshop.html?inviteUUID=" + ConfigallTea.getUserUUID() + "&fromType=1"));
    }
}
