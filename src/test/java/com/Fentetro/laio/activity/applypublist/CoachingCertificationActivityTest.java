/*
 * Exercises step 0 of CoachingCertificationActivity for an account that is not yet certified.
 * setUp logs in, resets the static database manager, empties the backend's received log and waits
 * until the saved school from 9986 is shown. The tests then fill in the form and submit it,
 * reading what was sent with lastSent and what was shown with awaitPrompt. Because the log is
 * cleared in setUp, a null from lastSent means the request was never sent during the test.
 */
package com.fentetro.laio.activity.applypublist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fentetro.laio.database.PublicDBManager;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.testing.App;
import com.fentetro.laio.testing.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Coach certification, step 0 (9986 saved info, 9985 submit) leading to step 1. */
@RunWith(RobolectricTestRunner.class)
public class CoachingCertificationActivityTest {

    private CoachingCertificationActivity activity;

    @Before
    public void setUp() throws Exception {
        App.startLoggedIn("13800000004"); // not yet certified (10001 AuthStatus -1), saved info in 9986
        // a fresh install: the look-up tables hold only the rows shipped with the app
        java.lang.reflect.Field manager = PublicDBManager.class.getDeclaredField("dbManager");
        manager.setAccessible(true);
        manager.set(null, null);
        // Clearing the log means lastSent sees only requests made by this activity.
        Backend.get().received.clear();
        activity = Robolectric.buildActivity(CoachingCertificationActivity.class).setup().get();
        // The view may not exist yet when polling starts, hence the null check before its text is
        // read.
        assertTrue(Backend.idleUntil(() -> {
            TextView school = activity.findViewById(R.id.tv_selectSchool);
            return school != null && "第二驾校".equals(school.getText().toString());
        }));
    }

    @Test
    public void savedInfoIsShownAndSubmitLeadsToUpload() {
        assertEquals("成都市", ((TextView) activity.findViewById(R.id.tv_selectCity)).getText().toString());
        assertEquals("青羊区", ((TextView) activity.findViewById(R.id.tv_selectDistrict)).getText().toString());
        ((EditText) activity.findViewById(R.id.et_Name)).setText("王小明");
        ((EditText) activity.findViewById(R.id.et_IDCardNum)).setText("510105199505051234");

        // With name and ID filled in, submit sends 9985 carrying them together with the codes for
        // the shown city, district and school, then shows an alert.
        activity.findViewById(R.id.witb_gonext).performClick();
        AlertDialog done = awaitPrompt("资料已提交");
        JSONObject sent = JSON.parseObject(lastSent("9985"));
        assertEquals("王小明", sent.getString("Name"));
        assertEquals("510105199505051234", sent.getString("IDCardNum"));
        assertEquals("510100", sent.getString("CityDM"));
        assertEquals("510105", sent.getString("DistrictDM"));
        assertEquals("1002", sent.getString("SchoolDM"));

        // Confirming the alert moves the activity to step 1, an UploadDocumentsFragment in
        // R.id.content, which sends 8513.
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(Backend.idleUntil(() -> activity.getSupportFragmentManager()
                .findFragmentById(R.id.content) instanceof UploadDocumentsFragment));
        assertNotNull(lastSent("8513"));
    }

    @Test
    public void emptyNameIsRefused() {
        ((EditText) activity.findViewById(R.id.et_Name)).setText("  ");
        // A name made only of spaces counts as empty: a prompt appears and no 9985 request is
        // sent.
        activity.findViewById(R.id.witb_gonext).performClick();
        awaitPrompt("请填写姓名");
        assertNull(lastSent("9985"));
    }

    @Test
    public void failedSubmitClosesTheWaitDialogAndTellsTheUser() throws Exception {
        ((EditText) activity.findViewById(R.id.et_Name)).setText("王小明");
        ((EditText) activity.findViewById(R.id.et_IDCardNum)).setText("510105199505051234");
        // Stopping the backend makes the submit fail; the finally block restarts it so later tests
        // are not left without a backend.
        Backend.get().stop();
        try {
            activity.findViewById(R.id.witb_gonext).performClick();
            awaitPrompt("当前无可用网络");
            // Once the prompt is up, every shown dialog must be an alert or must already be
            // dismissed.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                assertTrue("wait dialog still shown", d instanceof AlertDialog || !d.isShowing());
            }
        } finally {
            Backend.restart();
        }
    }

    /**
     * Returns the payload of the newest logged request for a command, scanning backward. Lines
     * hold the command, a space and the JSON, so "9985 {...}" yields "{...}", and the space in the
     * prefix keeps "998" from matching a 9985 line. Any error while reading the log becomes an
     * AssertionError.
     */
    private static String lastSent(String cid) {
        try {
            List<String> received = Backend.get().received;
            for (int i = received.size() - 1; i >= 0; i--) {
                if (received.get(i).startsWith(cid + " ")) {
                    return received.get(i).substring(cid.length() + 1);
                }
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return null;
    }

    /**
     * The result of idleUntil is not checked; the prompt is looked up again instead, so a miss
     * fails with the missing text in the message.
     */
    private static AlertDialog awaitPrompt(String text) {
        Backend.idleUntil(() -> find(text) != null);
        AlertDialog d = find(text);
        if (d == null) {
            throw new AssertionError("no prompt: " + text);
        }
        return d;
    }

    /**
     * Searches newest first for a showing AlertDialog, leaving out ProgressDialog, whose message
     * contains the text; dialogs without a message are skipped.
     */
    private static AlertDialog find(String text) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog d = dialogs.get(i);
            if (d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing()) {
                CharSequence m = shadowOf((AlertDialog) d).getMessage();
                if (m != null && m.toString().contains(text)) {
                    return (AlertDialog) d;
                }
            }
        }
        return null;
    }
}
