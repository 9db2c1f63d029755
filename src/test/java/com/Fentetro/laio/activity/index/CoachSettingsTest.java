/*
 * Tests the coach's class-time and class-train screens against the backend, each test starting
 * logged in. The class-time test goes from the list through the popup edit into the modify screen,
 * then saves with request 10064. The class-train tests cover the refusal of a built-in row, a new
 * train sent through 10054, and a blank name stopped by a toast before any request. Each modify
 * screen is built from the intent its list started, so it gets exactly the extras the list chose.
 */
package com.fentetro.laio.activity.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fentetro.laio.testing.App;
import com.fentetro.laio.testing.Backend;
import com.fentetro.laio.teacher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Coach settings: class times and class trains (10057/10064, 10053/10054). */
@RunWith(RobolectricTestRunner.class)
public class CoachSettingsTest {

    @Before
    public void setUp() throws Exception {
        App.startLoggedIn();
    }

    @Test
    public void classTimeIsListedEditedAndSaved() throws Exception {
        ClassTimeListActivity list = Robolectric.buildActivity(ClassTimeListActivity.class).setup().get();
        ListView listView = list.findViewById(R.id.list_ClassTime);
        // The list loads three class times from the backend; the test polls until the adapter
        // holds them.
        assertTrue(Backend.idleUntil(() -> listView.getAdapter().getCount() == 3));

        // Row 1 is the time whose start and end the modify screen must show below.
        Screen.clickRow(listView, 1);
        Screen.clickPopupRow(0); // 修改
        Intent edit = shadowOf(list).getNextStartedActivity();
        assertEquals(ClassTimeModifyActivity.class.getName(), edit.getComponent().getClassName());

        ClassTimeModifyActivity modify = Robolectric.buildActivity(ClassTimeModifyActivity.class, edit).setup().get();
        // Both time fields are filled from the edit intent, and the test types nothing.
        assertEquals("13:30", ((TextView) modify.findViewById(R.id.txtStartTime)).getText().toString());
        assertEquals("17:30", ((TextView) modify.findViewById(R.id.txtEndTime)).getText().toString());

        int mark = Screen.mark();
        Screen.clickBarButton(modify, 10); // 完成
        // Saving unchanged fields still sends 10064, carrying TimeDM "2" and the same two times.
        JSONObject sent = JSON.parseObject(Screen.waitSent(mark, 10064));
        assertEquals("2", sent.getString("TimeDM"));
        assertEquals("13:30", sent.getString("BeginTime"));
        assertEquals("17:30", sent.getString("EndTime"));

        AlertDialog prompt = Screen.waitDialog("培训时段修改成功");
        Screen.clickOk(prompt);
        assertTrue(modify.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(modify).getResultCode());
    }

    @Test
    public void newClassTrainIsSentWithItsName() throws Exception {
        ClassTrainListActivity list = Robolectric.buildActivity(ClassTrainListActivity.class).setup().get();
        ListView listView = list.findViewById(R.id.list_ClassTrain);
        assertTrue(Backend.idleUntil(() -> listView.getAdapter().getCount() == 3));
        // Row 0 is a built-in train, so tapping it gives a refusing toast instead of the edit
        // popup.
        Screen.clickRow(listView, 0);
        assertEquals("系统内置项不能修改", ShadowToast.getTextOfLatestToast());

        Screen.clickBarButton(list, 10); // 添加
        Intent add = shadowOf(list).getNextStartedActivity();
        ClassTrainModifyActivity modify = Robolectric.buildActivity(ClassTrainModifyActivity.class, add).setup().get();
        ((TextView) modify.findViewById(R.id.edtName)).setText("暑期速成班");

        int mark = Screen.mark();
        Screen.clickBarButton(modify, 10); // 完成
        JSONObject sent = JSON.parseObject(Screen.waitSent(mark, 10054));
        // A train created through the add button goes out with OperateType and TrainId both 0.
        assertEquals(0, sent.getIntValue("OperateType"));
        assertEquals(0, sent.getIntValue("TrainId"));
        assertEquals("暑期速成班", sent.getString("TrainName"));
        Screen.clickOk(Screen.waitDialog("班次保存成功"));
        assertEquals(Activity.RESULT_OK, shadowOf(modify).getResultCode());
    }

    @Test
    public void blankClassTrainNameIsRefused() throws Exception {
        ClassTrainModifyActivity modify = Robolectric.buildActivity(ClassTrainModifyActivity.class).setup().get();

        int mark = Screen.mark();
        Screen.clickBarButton(modify, 10); // 完成
        assertEquals("请输入班次名称", ShadowToast.getTextOfLatestToast());
        // Idling the main looper lets any work the click posted run first, so a queued 10054
        // request would show up in the null check.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(Screen.sent(mark, 10054));
    }
}
