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
import com.fentetro.laio.common.ConfigallTea;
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

/** J2 / misc J7: coach certification, step 0 (9986 saved info, 9985 submit) leading to step 1. */
@RunWith(RobolectricTestRunner.class)
public class CoachingCertificationActivityTest {

    private CoachingCertificationActivity activity;

    @Before
    public void setUp() throws Exception {
        App.startLoggedIn();
        ConfigallTea.authState.AuthStatus = -1;
        Backend.get().received.clear();
        // The synced district table holds the city row that the saved info points at.
        PublicDBManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).execSQL(
                "REPLACE INTO laio_district (Id, DM, MC, Spell, FirstLetter, IsDel) VALUES (?, ?, ?, ?, ?, 0)",
                new Object[]{2521, "510100", "成都市", "chengdushi", "C"});
        activity = Robolectric.buildActivity(CoachingCertificationActivity.class).setup().get();
        assertTrue(Backend.idleUntil(() -> {
            TextView school = activity.findViewById(R.id.tv_selectSchool);
            return school != null && "示例驾校".equals(school.getText().toString());
        }));
    }

    @Test
    public void savedInfoIsShownAndSubmitLeadsToUpload() {
        assertEquals("成都市", ((TextView) activity.findViewById(R.id.tv_selectCity)).getText().toString());
        assertEquals("锦江区", ((TextView) activity.findViewById(R.id.tv_selectDistrict)).getText().toString());
        ((EditText) activity.findViewById(R.id.et_Name)).setText("王小明");

        activity.findViewById(R.id.witb_gonext).performClick();
        AlertDialog done = awaitPrompt("资料已提交");
        JSONObject sent = JSON.parseObject(lastSent("9985"));
        assertEquals("王小明", sent.getString("Name"));
        assertEquals("1001", sent.getString("SchoolDM"));
        assertEquals("510100", sent.getString("CityDM"));
        assertEquals("510104198001011234", sent.getString("IDCardNum"));

        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(Backend.idleUntil(() -> activity.getSupportFragmentManager()
                .findFragmentById(R.id.content) instanceof UploadDocumentsFragment));
        assertNotNull(lastSent("8513"));
    }

    @Test
    public void emptyNameIsRefused() {
        ((EditText) activity.findViewById(R.id.et_Name)).setText("  ");
        activity.findViewById(R.id.witb_gonext).performClick();
        awaitPrompt("请填写姓名");
        assertNull(lastSent("9985"));
    }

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

    private static AlertDialog awaitPrompt(String text) {
        Backend.idleUntil(() -> find(text) != null);
        AlertDialog d = find(text);
        if (d == null) {
            throw new AssertionError("no prompt: " + text);
        }
        return d;
    }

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
