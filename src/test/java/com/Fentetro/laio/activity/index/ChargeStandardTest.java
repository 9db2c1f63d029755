/*
 * Drives the charge-standard screens under Robolectric, starting each test logged in. The list
 * screen must load its standards from the backend into two groups, and its add button opens the
 * modify screen. That screen then sends request 10081, built from five picker results plus a car
 * type that no picker sets. The pick helper answers each picker's started-for-result intent
 * itself, so the modify screen's result handling runs without the picker ever being built. The
 * other tests check that editing passes the tapped standard on, and that a submit with no class
 * type is stopped before anything is sent.
 */
package com.fentetro.laio.activity.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ExpandableListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fentetro.laio.data.db.ClassDateData;
import com.fentetro.laio.data.db.ClassTypeData;
import com.fentetro.laio.data.db.TestSubData;
import com.fentetro.laio.data.parse.ChargeStandardListInfoData;
import com.fentetro.laio.data.parse.ClassTimeListData;
import com.fentetro.laio.data.parse.ClassTrainListData;
import com.fentetro.laio.testing.App;
import com.fentetro.laio.testing.Backend;
import com.fentetro.laio.teacher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.ArrayList;

/** Charge standards: the list (10084) and adding one (10081). */
@RunWith(RobolectricTestRunner.class)
public class ChargeStandardTest {

    /**
     * Runs before every test, so each one starts after App.startLoggedIn no matter which order the
     * tests run in.
     */
    @Before
    public void setUp() throws Exception {
        App.startLoggedIn();
    }

    /** Taps the row button, then answers the picker it opened with item under result_key. */
    private static void pick(ChargeStandardModifyActivity screen, int rowId, Class<?> picker, Serializable item) {
        // The click must come first, because it is what makes the screen start the picker for a
        // result, which is then taken off the shadow's queue.
        screen.findViewById(rowId).performClick();
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        // Checking the component stops a row button that opens the wrong picker from being fed the
        // item anyway.
        assertEquals(picker.getName(), started.intent.getComponent().getClassName());
        // receiveResult hands RESULT_OK and the item, under result_key, back to the modify screen
        // as if the picker had finished; the item must be Serializable to travel as an Intent
        // extra.
        shadowOf(screen).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("result_key", item));
    }

    @Test
    public void standardsAreGroupedAndANewOneIsSent() throws Exception {
        ChargeStandardListActivity list = Robolectric.buildActivity(ChargeStandardListActivity.class).setup().get();
        ExpandableListView groups = list.findViewById(R.id.expand_list_charge_standard);
        // The list fills asynchronously, so the test waits for two groups; asserting idleUntil's
        // return value fails the test if that never happens.
        assertTrue(Backend.idleUntil(() -> groups.getExpandableListAdapter().getGroupCount() == 2));
        // The backend's three standards split into groups of two and one.
        assertEquals(2, groups.getExpandableListAdapter().getChildrenCount(0));
        assertEquals(1, groups.getExpandableListAdapter().getChildrenCount(1));

        Screen.clickBarButton(list, 10); // 添加
        // This same intent is used to build the modify screen, so the screen receives whatever
        // extras the list put on it.
        Intent add = shadowOf(list).getNextStartedActivity();
        ChargeStandardModifyActivity screen = Robolectric.buildActivity(ChargeStandardModifyActivity.class, add).setup().get();

        // The class-type row takes a whole ArrayList, which is Serializable, and two types go in
        // so the test can see which of them is sent.
        ArrayList<ClassTypeData> types = new ArrayList<>();
        types.add(JSON.parseObject("{\"Id\":2,\"Name\":\"VIP班\"}", ClassTypeData.class));
        types.add(JSON.parseObject("{\"Id\":3,\"Name\":\"陪练班\"}", ClassTypeData.class));
        pick(screen, R.id.btn_classType, ClassTypeListActivity.class, types);
        pick(screen, R.id.btn_testSub, TestSubListActivity.class,
                JSON.parseObject("{\"Id\":2,\"DM\":\"2\",\"MC\":\"科目二\"}", TestSubData.class));
        pick(screen, R.id.btn_classDate, ClassDateListActivity.class,
                JSON.parseObject("{\"Id\":1,\"Name\":\"平日班\"}", ClassDateData.class));
        pick(screen, R.id.btn_classTime, ClassTimeListActivity.class,
                JSON.parseObject("{\"TimeDM\":\"1\",\"TimeName\":\"上午\",\"BeginTime\":\"08:00\",\"EndTime\":\"12:00\"}", ClassTimeListData.ClassTimeData.class));
        pick(screen, R.id.btn_classTrain, ClassTrainListActivity.class,
                JSON.parseObject("{\"TrainId\":21,\"TrainName\":\"周末提速班\"}", ClassTrainListData.ClassTrainData.class));

        // The mark is taken before tapping done and passed to waitSent, which ties the lookup of
        // request 10081 to this submit.
        int mark = Screen.mark();
        Screen.clickBarButton(screen, 10); // 完成
        JSONObject sent = JSON.parseObject(Screen.waitSent(mark, 10081));
        assertEquals(1, sent.getIntValue("OperateType"));
        // No pick above sets a car type, so the modify screen supplies CarTypeID 6 on its own.
        assertEquals(6, sent.getIntValue("CarTypeID"));
        // Of the two picked class types, Ids 2 and 3, the sent ClassTypeID is 2, the first one.
        assertEquals(2, sent.getIntValue("ClassTypeID"));
        // TestSubDM carries the subject's DM string, not its Id, even though both are 2 here.
        assertEquals("2", sent.getString("TestSubDM"));
        assertEquals(1, sent.getIntValue("ClassDateID"));
        // ClassTimeID is the picked time's TimeDM, sent as the string "1".
        assertEquals("1", sent.getString("ClassTimeID"));
        assertEquals(21, sent.getIntValue("ClassTrainID"));

        // Confirming the success dialog is what the screen waits on before it finishes with
        // RESULT_OK.
        Screen.clickOk(Screen.waitDialog("收费标准已提交，等待审核"));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void editingAStandardOpensTheStandardEditor() throws Exception {
        ChargeStandardListActivity list = Robolectric.buildActivity(ChargeStandardListActivity.class).setup().get();
        ExpandableListView groups = list.findViewById(R.id.expand_list_charge_standard);
        assertTrue(Backend.idleUntil(() -> groups.getExpandableListAdapter().getGroupCount() == 2));
        // Group 0 must be expanded first, because otherwise flat position 1 would be the second
        // group's header rather than a child.
        groups.expandGroup(0);
        // In the expanded list, flat position 0 is the group header and position 1 its first
        // child.
        groups.performItemClick(null, 1, 0); // the first standard of the first group
        Screen.clickPopupRow(0); // 修改

        Intent edit = shadowOf(list).getNextStartedActivity();
        assertEquals(ChargeStandardModifyActivity.class.getName(), edit.getComponent().getClassName());
        // The tapped standard travels as a Serializable under param_key, and its StandardID must
        // match child (0, 0).
        ChargeStandardListInfoData picked = (ChargeStandardListInfoData) edit.getSerializableExtra("param_key");
        assertEquals(((ChargeStandardListInfoData) groups.getExpandableListAdapter().getChild(0, 0)).getStandardID(),
                picked.getStandardID());
    }

    @Test
    public void submittingWithoutAClassTypeIsRefused() throws Exception {
        // Built without an intent, so no class type has been picked when done is tapped.
        ChargeStandardModifyActivity screen = Robolectric.buildActivity(ChargeStandardModifyActivity.class).setup().get();

        int mark = Screen.mark();
        Screen.clickBarButton(screen, 10); // 完成
        assertEquals("请选择班型", ShadowToast.getTextOfLatestToast());
        // A null from sent means no 10081 request followed the mark, so the toast check stopped
        // the submit.
        assertNull(Screen.sent(mark, 10081));
    }
}
