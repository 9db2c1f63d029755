/*
 * Covers confirming a previewed product, and the checks a screen makes before it sends anything.
 * openPreview builds the intent ProSubmitActivity gets after a preview. That intent holds a
 * BaseResponseStatusData with the HTML summary, plus the earlier request JSON with OpeType 0. The
 * confirm test expects that JSON to be re-sent as 10499 with OpeType 1 and its other fields kept.
 * The refusal tests take a mark, tap, and then use Screen.sent to show that no command followed.
 */
package com.fentetro.laio.activity.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fentetro.laio.data.BaseResponseStatusData;
import com.fentetro.laio.testing.App;
import com.fentetro.laio.teacher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Confirming a product after its preview (10499 with OpeType 1), and the class-hour form's first check. */
@RunWith(RobolectricTestRunner.class)
public class ProductSubmitTest {

    @Before
    public void setUp() throws Exception {
        App.startLoggedIn();
    }

    /** The preview screen as EnrollProductPubActivity opens it after its 10499 (OpeType 0). */
    private ProSubmitActivity openPreview() {
        // A Code of 1 with HTML Content makes up the preview reply. The screen renders Content, so
        // only the paragraph text shows, checked after a trim.
        BaseResponseStatusData preview = new BaseResponseStatusData();
        preview.Code = 1;
        preview.Content = "<p>请确认以下招生产品信息：</p>";
        // param_key_two carries the request to confirm. Its RegType, UpToDate and VasList entry
        // are checked again in the sent 10499.
        Intent intent = new Intent()
                .putExtra("param_key", 0)
                .putExtra("param_key_two", "{\"OpeType\":0,\"RegType\":1,\"UpToDate\":\"2027-01-31\",\"VasList\":[{\"Id\":\"3\",\"Name\":\"包补考费\"}]}")
                .putExtra("param_key_three", preview)
                .putExtra("param_key_four", 1);
        intent.setClassName("com.fentetro.laio.teacher", ProSubmitActivity.class.getName());
        return Robolectric.buildActivity(ProSubmitActivity.class, intent).setup().get();
    }

    @Test
    public void previewedProductIsConfirmed() throws Exception {
        ProSubmitActivity screen = openPreview();
        assertEquals("请确认以下招生产品信息：", ((TextView) screen.findViewById(R.id.txtProView)).getText().toString().trim());

        ((CheckBox) screen.findViewById(R.id.checkProtocol_Vas)).setChecked(true);
        int mark = Screen.mark();
        // The protocol box was ticked first. Without it the tap is refused, as the next test
        // shows.
        screen.findViewById(R.id.btnSubmit).performClick();
        JSONObject sent = JSON.parseObject(Screen.waitSent(mark, 10499));
        assertEquals(1, sent.getIntValue("OpeType"));
        assertEquals(1, sent.getIntValue("RegType"));
        assertEquals("2027-01-31", sent.getString("UpToDate"));
        assertEquals("包补考费", sent.getJSONArray("VasList").getJSONObject(0).getString("Name"));

        // Tapping OK on the success dialog finishes the screen.
        Screen.clickOk(Screen.waitDialog("产品发布成功"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void confirmingWithoutAcceptingTheProtocolIsRefused() throws Exception {
        ProSubmitActivity screen = openPreview();
        int mark = Screen.mark();
        // The protocol box stays unticked, so the tap ends in a toast.
        screen.findViewById(R.id.btnSubmit).performClick();
        assertEquals("请阅读服务协议并同意后再提交", ShadowToast.getTextOfLatestToast());
        // sent does not wait; it checks only what was received after the mark by now.
        assertNull(Screen.sent(mark, 10499));
    }

    @Test
    public void classHourProductNeedsAClassFirst() throws Exception {
        int mark = Screen.mark();
        ClassHourProPubActivity screen = Robolectric.buildActivity(ClassHourProPubActivity.class).setup().get();
        // The form sends 10497 as it opens. Waiting for it and taking a fresh mark means the null
        // check below sees only what the tap sends.
        Screen.waitSent(mark, 10497);
        mark = Screen.mark();
        // With no class picked, the publish tap gives a toast and no 10500.
        screen.findViewById(R.id.btnPub).performClick();
        assertEquals("请选择培训班次", ShadowToast.getTextOfLatestToast());
        assertNull(Screen.sent(mark, 10500));
    }
}
