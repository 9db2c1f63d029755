/*
 * Covers three feedback screens: a web page that loads the URL it is given, a list of earlier
 * feedback, and a submit form that is opened from the list. The submit form enforces a
 * 10-character minimum before anything is sent. A valid text sends request 5456 with the content
 * and an ObjectType, and confirming the thank-you prompt leads back to the list. Sent request
 * bodies are read back through Screens, which is cleared before each test.
 */
package com.fentetro.laio.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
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

/** Software feedback, the web page (FeekbackActivityNew), the older list (5461) and submit (5456). */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Before
    public void setUp() throws Exception {
        App.startLoggedIn();
        // Cleared so that the assertNull on request 5456 below sees only what this test sent.
        Screens.clearSent();
    }

    @Test
    public void feedbackPageLoadsTheGivenAddress() {
        Intent start = new Intent().setClassName("com.fentetro.laio.teacher", FeekbackActivityNew.class.getName())
                .putExtra("URL", "http://127.0.0.1/co/feedback.html?pid=22&m=13800000001");
        FeekbackActivityNew activity = Robolectric.buildActivity(FeekbackActivityNew.class, start).setup().get();
        android.webkit.WebView web = activity.findViewById(R.id.webview_content);
        // The URL extra, query string included, must reach the WebView unchanged as its last
        // loaded URL.
        assertEquals("http://127.0.0.1/co/feedback.html?pid=22&m=13800000001", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void feedbackIsListedAndANewOneIsSent() throws Exception {
        FeekbackActivity list = Robolectric.buildActivity(FeekbackActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.ruanjiangaishanjihua_listView);
        assertTrue(Backend.idleUntil(() -> rows.getAdapter().getCount() >= 2));
        // Builds row 1 (the second entry) straight from the adapter, so the text check does not
        // depend on the ListView having laid out its children.
        View row = rows.getAdapter().getView(1, null, rows);
        assertEquals("登录速度有所提升", ((TextView) row.findViewById(R.id.ruanjiangaishanjihua_content)).getText().toString());

        // This button starts the submit form, so the next started intent must name
        // FanKuiSubmitActivity.
        list.findViewById(R.id.ruanjiangaishanjihua_fanhui).performClick();
        Intent toSubmit = shadowOf(list).getNextStartedActivity();
        assertEquals(FanKuiSubmitActivity.class.getName(), toSubmit.getComponent().getClassName());

        FanKuiSubmitActivity submit = Robolectric.buildActivity(FanKuiSubmitActivity.class, toSubmit).setup().get();
        EditText text = submit.findViewById(R.id.suggestsubmit_edtMsg);
        // Three characters is below the 10-character minimum that the prompt states, so the click
        // must stop at the prompt and request 5456 must not be sent.
        text.setText("太短了");
        submit.findViewById(R.id.suggestsubmit_btnOK).performClick();
        Screens.awaitPrompt("意见和建议不能少于10字");
        assertNull(Screens.sent(5456));

        // Sixteen characters including the comma, which passes the minimum.
        text.setText("希望学员列表可以按科目筛选，谢谢");
        submit.findViewById(R.id.suggestsubmit_btnOK).performClick();
        // The prompt is confirmed first, and the list activity asserted at the end is looked up
        // after this press.
        Screens.pressPositive(Screens.awaitPrompt("感谢您的反馈"));
        JSONObject sent = JSON.parseObject(Screens.sent(5456));
        assertEquals("希望学员列表可以按科目筛选，谢谢", sent.getString("Content"));
        // The form sends ObjectType 1 together with the content, exactly as it was typed.
        assertEquals(1, sent.getIntValue("ObjectType"));
        assertEquals(FeekbackActivity.class.getName(),
                shadowOf(submit).getNextStartedActivity().getComponent().getClassName());
    }
}
