/*
 * Checks the student screens under Robolectric: the detail screen and its edit form, deleting a
 * student from the detail opened off the class list, the add form's phone check, and adding
 * students picked from the phone's contacts. Each test starts logged in and clears
 * FriendsDetailActivity's static stu and stuDPId, which would otherwise carry one test's student
 * into the next. Screens are built from the intents the app starts, taken from the shadow's
 * started-activity queue, so each step runs with the extras the previous screen supplied. Requests
 * are read back by number from a mark taken before each action and compared field by field as
 * JSON.
 */
package com.fentetro.laio.views.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fentetro.laio.activity.index.MyStudentClassListActivity;
import com.fentetro.laio.activity.index.Screen;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.testing.App;
import com.fentetro.laio.testing.Backend;
import com.fentetro.laio.testing.Screens;
import com.fentetro.laio.views.myorder.OrderScreen;
import com.fentetro.laio.widget.pulltorefresh.PullToRefreshListView;
import com.fentetro.sdk.widget.layout.AutoLinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Adding students from the phone's contacts (10272), a student's details (10275, 8708-8712, 10324), editing (10273) and deleting them (9344), the add form's checks. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

    @Before
    public void setUp() throws Exception {
        App.startLoggedIn();
        FriendsDetailActivity.stu = null;
        FriendsDetailActivity.stuDPId = 0;
    }

    /**
     * Returns null rather than failing when the id is not in the layout, so idleUntil can poll a
     * text that is not there yet; String.valueOf turns that null into "null".
     */
    private static String text(Activity a, int id) {
        TextView v = a.findViewById(id);
        return v == null ? null : v.getText().toString();
    }

    @Test
    public void detailIsShownAndTheStudentEdited() throws Exception {
        // as the class list's row does (adapter/MyStudentClassListAdapter)
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FriendsDetailActivity.class)
                .putExtra("id", 501).putExtra("stuDPId", 601);
        int mark = Screen.mark();
        FriendsDetailActivity detail = Robolectric.buildActivity(FriendsDetailActivity.class, open).setup().get();
        // Opening the detail sends 10275 with the intent's id as CACId and stuDPId as StuDPId,
        // which are 501 and 601 here.
        JSONObject asked = JSON.parseObject(Screen.waitSent(mark, 10275));
        assertEquals(501, asked.getIntValue("CACId"));
        assertEquals(601, asked.getIntValue("StuDPId"));
        // ShowType 1: the school-system fragment asks for its five tabs with StuDPId
        assertEquals(601, JSON.parseObject(Screen.waitSent(mark, 8711)).getIntValue("StudentId"));
        // Waits until the reply has filled in the business text before the other fields are read.
        assertTrue(Backend.idleUntil(() -> String.valueOf(text(detail, R.id.biz_tv)).contains("科目一合格")));
        assertEquals("张三(小张)", text(detail, R.id.name_tv));
        assertEquals("已发券3张  剩余券1张", text(detail, R.id.coupon_tv));
        assertEquals("多人一车一费制", text(detail, R.id.reg_type_tv));

        // Bar button 100 on the detail opens the edit form.
        Screen.clickBarButton(detail, 100);
        Intent edit = shadowOf(detail).getNextStartedActivity();
        assertEquals(FriendsAddInputActivity.class.getName(), edit.getComponent().getClassName());
        FriendsAddInputActivity form = Robolectric.buildActivity(FriendsAddInputActivity.class, edit).setup().get();
        Spinner status = form.findViewById(R.id.subject_sp);
        // The status spinner gets four choices and is preselected at position 1, which the save
        // below sends as TestStatusId 2.
        assertTrue(Backend.idleUntil(() -> status.getCount() == 4 && status.getSelectedItemPosition() == 1));
        assertEquals("小张", text(form, R.id.name_et));
        // The phone field is disabled when an existing student is edited, yet its number is still
        // sent as Mobile below.
        assertFalse(form.findViewById(R.id.phone_et).isEnabled());
        // The registration type at position 1 is sent as RegType 2.
        assertEquals(1, ((Spinner) form.findViewById(R.id.reg_type_sp)).getSelectedItemPosition());

        ((EditText) form.findViewById(R.id.name_et)).setText("张小三");
        mark = Screen.mark();
        // The save sends 10273 with the existing CACId 501, so the same student is updated rather
        // than added.
        Screen.clickBarButton(form, 100);
        JSONObject saved = JSON.parseObject(Screen.waitSent(mark, 10273));
        assertEquals(501, saved.getIntValue("CACId"));
        assertEquals("张小三", saved.getString("Name"));
        assertEquals("13900000001", saved.getString("Mobile"));
        assertEquals(2, saved.getIntValue("RegType"));
        assertEquals(2, saved.getIntValue("TestStatusId"));
        assertTrue(Backend.idleUntil(form::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void studentIsDeletedFromHisDetailAndTheListAsksAgain() throws Exception {
        // 我的学员 → 科目二学员, as MyStudentClassActivity opens it
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MyStudentClassListActivity.class).putExtra("StudentType", 2);
        // StudentType 2 in the intent; the list's later reload carries it as StuType 2.
        ActivityController<MyStudentClassListActivity> students = Robolectric.buildActivity(MyStudentClassListActivity.class, open).setup();
        ListView list = ((PullToRefreshListView) students.get().findViewById(R.id.pull_listView)).getRefreshableView();
        // Two students are listed, and the second row, at index 1, is the one opened.
        assertTrue(Backend.idleUntil(() -> list.getAdapter().getCount() == 2));
        int mark = Screen.mark();
        Screen.clickRow(list, 1);
        // Screens.open builds the detail from the intent the list started.
        FriendsDetailActivity detail = (FriendsDetailActivity) Screens.open(shadowOf(students.get()).getNextStartedActivity());
        assertEquals(502, JSON.parseObject(Screen.waitSent(mark, 10275)).getIntValue("CACId"));
        // ShowType 0: the app's own detail, with the student's exams (10324) by subject
        assertEquals("stu-uuid-0002", JSON.parseObject(Screen.waitSent(mark, 10324)).getString("StuAccUUID"));
        AutoLinearLayout subject2 = detail.findViewById(R.id.sub_2);
        // Subject two's layout gets one child for the single exam in the reply.
        assertTrue(Backend.idleUntil(() -> subject2.getChildCount() == 1));
        assertEquals("倒车入库2", ((TextView) subject2.getChildAt(0)).getText().toString());
        assertEquals("李四", text(detail, R.id.name_tv));

        // Bar button 99 on the detail deletes the student after a confirm dialog.
        Screen.clickBarButton(detail, 99);
        Screen.clickOk(Screen.waitDialog("确认删除学员吗？"));
        // The delete sends 9344 with CACId 502; a second dialog reports it, and closing that
        // dialog finishes the detail.
        assertEquals(502, JSON.parseObject(Screen.waitSent(mark, 9344)).getIntValue("CACId"));
        Screen.clickOk(Screen.waitDialog("学员已删除"));
        assertTrue(detail.isFinishing());
        mark = Screen.mark();
        // Pausing and resuming the list stands in for returning to it, and it asks again (5447)
        // with StuType 2.
        students.pause().resume();
        assertEquals(2, JSON.parseObject(Screen.waitSent(mark, 5447)).getIntValue("StuType"));
    }

    @Test
    public void aNewStudentNeedsAValidPhone() throws Exception {
        // Built without extras, so the form is for a new student.
        FriendsAddInputActivity form = Robolectric.buildActivity(FriendsAddInputActivity.class).setup().get();
        Spinner status = form.findViewById(R.id.subject_sp);
        assertTrue(Backend.idleUntil(() -> status.getCount() == 4));
        int mark = Screen.mark();
        ((EditText) form.findViewById(R.id.name_et)).setText("王五");
        ((EditText) form.findViewById(R.id.phone_et)).setText("1390000");
        // A seven-digit number is refused with a dialog, and nothing is sent.
        Screen.clickBarButton(form, 100);
        Screen.waitDialog("请输入正确的电话号码");
        assertNull(Screen.sent(mark, 10273));

        ((EditText) form.findViewById(R.id.phone_et)).setText("13900000012");
        Screen.clickBarButton(form, 100);
        // With eleven digits the save goes out as a new student: CACId 0, RegType 2 and
        // TestStatusId 1, after which a dialog offers to add more.
        JSONObject sent = JSON.parseObject(Screen.waitSent(mark, 10273));
        assertEquals(0, sent.getIntValue("CACId"));
        assertEquals(2, sent.getIntValue("RegType"));
        assertEquals(1, sent.getIntValue("TestStatusId"));
        Screen.waitDialog("您可以添加更多的学员");
    }

    /** The phone's contacts as the contacts app would give them. */
    public static class Phones extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true reports that the provider loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[]{"Zhao Liu", "139 0000 0013"});
            c.addRow(new Object[]{"Qian Qi", "+86 139-0000-0014"});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void checkedContactsAreAddedAsStudents() throws Exception {
        // Registers Phones under the contacts authority, so the screen's contacts query lands
        // there.
        Robolectric.setupContentProvider(Phones.class, ContactsContract.AUTHORITY);
        FriendsAddContactsActivity contacts = Robolectric.buildActivity(FriendsAddContactsActivity.class).setup().get();
        ListView list = OrderScreen.find(contacts.getWindow().getDecorView(), ListView.class);
        // Two contacts are listed; the list is sorted by name, so row 0 holds the provider's
        // second contact.
        assertTrue(Backend.idleUntil(() -> OrderScreen.rows(list) == 2));
        // sorted by name: Qian Qi first; a tap on the row checks it
        assertEquals("Qian Qi", ((TextView) OrderScreen.row(list, 0).findViewById(R.id.name_tv)).getText().toString());
        OrderScreen.row(list, 0).performClick();

        int mark = Screen.mark();
        // Bar button 100 sends the checked contacts as 10272.
        Screen.clickBarButton(contacts, 100);
        JSONObject sent = JSON.parseObject(Screen.waitSent(mark, 10272));
        assertEquals(1, sent.getJSONArray("ObjectList").size());
        JSONObject added = sent.getJSONArray("ObjectList").getJSONObject(0);
        assertEquals("Qian Qi", added.getString("Name"));
        // The number is sent without the +86 prefix, spaces and dashes: "+86 139-0000-0014"
        // becomes 13900000014.
        assertEquals("13900000014", added.getString("Mobile"));
        // Contacts are added with TestStatusId 9.
        assertEquals(9, added.getIntValue("TestStatusId"));
        assertTrue(Backend.idleUntil(contacts::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(contacts).getResultCode());
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
    }
}
