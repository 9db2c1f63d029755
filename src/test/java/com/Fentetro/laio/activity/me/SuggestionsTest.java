/*
 * Checks the suggestion list and submit screens against the backend's canned replies. In the first
 * test, the MsgType extra 2 has to travel through the whole flow: into the 9489 list request, the
 * intent to the submit screen, the 9488 body, and the intent that reopens the list. The second
 * test builds the list without extras and pages through it using the last row's more button. Setup
 * logs in and clears the record of sent commands, so Screens.sent sees only what each test
 * triggers.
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

/** Complaints, consultations and suggestions: the list (9489) and a submission (9488). */
@RunWith(RobolectricTestRunner.class)
public class SuggestionsTest {

    @Before
    public void setUp() throws Exception {
        App.startLoggedIn();
        Screens.clearSent();
    }

    @Test
    public void consultationsAreListedAndANewOneIsSubmitted() throws Exception {
        // The class is set by name under the app's package so the intent has a component, just as
        // one started from inside the app would.
        Intent start = new Intent().setClassName("com.fentetro.laio.teacher", SuggestListActivity.class.getName())
                .putExtra("MsgType", 2);
        SuggestListActivity list = Robolectric.buildActivity(SuggestListActivity.class, start).setup().get();
        ListView rows = list.findViewById(R.id.suggestlist_listView);
        // The adapter fills only after the 9489 reply arrives, so its count is polled until it
        // reaches the two rows of the canned answer.
        assertTrue(Backend.idleUntil(() -> rows.getAdapter().getCount() == 2));
        assertEquals(2, JSON.parseObject(Screens.sent(9489)).getIntValue("MsgType"));
        // A null convertView makes the adapter inflate a fresh row, so its text comes from the
        // adapter data rather than from an on-screen view.
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("训练场太远", ((TextView) row.findViewById(R.id.suggestlist_cell_txtContent)).getText().toString());

        list.findViewById(R.id.suggestlist_btnAction).performClick();
        Intent toSubmit = shadowOf(list).getNextStartedActivity();
        assertEquals(SuggestSubmitActivity.class.getName(), toSubmit.getComponent().getClassName());
        assertEquals(2, toSubmit.getIntExtra("MsgType", 0));

        SuggestSubmitActivity submit = Robolectric.buildActivity(SuggestSubmitActivity.class, toSubmit).setup().get();
        submit.findViewById(R.id.suggestsubmit_btnOK).performClick();
        // Submitting with an empty message gives the empty-input prompt, and the null from
        // Screens.sent shows that no 9488 was sent.
        Screens.awaitPrompt("咨询不能为空");
        assertNull(Screens.sent(9488));

        ((EditText) submit.findViewById(R.id.suggestsubmit_edtMsg)).setText("周末能否加开训练时段？");
        submit.findViewById(R.id.suggestsubmit_btnOK).performClick();
        Screens.pressPositive(Screens.awaitPrompt("您的咨询已提交成功"));
        JSONObject sent = JSON.parseObject(Screens.sent(9488));
        assertEquals(2, sent.getIntValue("MsgType"));
        assertEquals("周末能否加开训练时段？", sent.getString("Msg"));
        // After OK the submit screen starts the list again with the same MsgType, which lets the
        // list reload with the new entry.
        Intent back = shadowOf(submit).getNextStartedActivity();
        assertEquals(SuggestListActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(2, back.getIntExtra("MsgType", 0));
    }

    @Test
    public void theNextPageIsLoadedFromTheLastRowsMoreButton() throws Exception {
        SuggestListActivity list = Robolectric.buildActivity(SuggestListActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.suggestlist_listView);
        assertTrue(Backend.idleUntil(() -> rows.getAdapter().getCount() == 2));
        View last = rows.getAdapter().getView(1, null, rows);
        // The more layout is visible on the last row; clicking its button asks for the next page,
        // and one more row is appended, for three in all.
        assertEquals(View.VISIBLE, last.findViewById(R.id.suggestlist_cell_layMore).getVisibility());
        last.findViewById(R.id.suggestlist_cell_btnMore).performClick();
        assertTrue(Backend.idleUntil(() -> rows.getAdapter().getCount() == 3));
        // Screens.sent picks the last 9489, which is the more button's request, so Page 2 confirms
        // that the page number was advanced.
        assertEquals(2, JSON.parseObject(Screens.sent(9489)).getIntValue("Page"));
    }
}
