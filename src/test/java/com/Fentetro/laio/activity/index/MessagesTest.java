/*
 * Covers the message centre and its sub-screens against the local MsgList and MsgJxtz tables,
 * reached through MsgAdaper and MsgJxtzAdapter. Each test starts logged in with both tables
 * emptied. It then either inserts rows itself or lets the backend deliver them after a real login,
 * and checks unread counts, read flags and the intents each screen starts. Chat sending, notice
 * fetching, promotions and the id-type look-up table go through the backend and are checked by
 * request code and by the rows that end up stored. Opening a list screen is expected to mark its
 * messages read, which the tests confirm with count queries against the tables.
 */
package com.fentetro.laio.activity.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fentetro.laio.activity.login.LoginActivity;
import com.fentetro.laio.activity.me.OrderDetailsActivity;
import com.fentetro.laio.common.BroadCastNameManager;
import com.fentetro.laio.common.ConfigAll;
import com.fentetro.laio.data.db.IdTypeData;
import com.fentetro.laio.data.me.OrdGrpDetailsData;
import com.fentetro.laio.database.MsgAdaper;
import com.fentetro.laio.database.MsgJxtzAdapter;
import com.fentetro.laio.database.PublicDBManager;
import com.fentetro.laio.testing.App;
import com.fentetro.laio.testing.Backend;
import com.fentetro.laio.testing.Screens;
import com.fentetro.laio.teacher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The message centre, conversations, school notices, promotions and the local look-up tables. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    /**
     * Sender key of the conversation the tests inspect; it is FromM on received rows and the To of
     * sent chat messages.
     */
    private static final String STUDENT = "13900000003";
    /**
     * MsgAdaper for the application context, fetched again in each setUp and used for inserts,
     * clears and raw count queries.
     */
    private MsgAdaper msgs;

    @Before
    public void setUp() throws Exception {
        App.startLoggedIn();
        msgs = MsgAdaper.getInstance(RuntimeEnvironment.getApplication());
        // Both tables are emptied so each test's counts start from zero, whatever earlier tests
        // stored.
        msgs.exeSQL("delete from MsgList", new String[0]);
        msgs.exeSQL("delete from MsgJxtz", new String[0]);
    }

    /**
     * Inserts one incoming MsgList row addressed to ConfigAll.UserUUID, with fixed timestamps and
     * from passed twice; isRead 0 is what the unread count queries match.
     */
    private void received(String from, String showName, int type, String msg, String key, int isRead) {
        msgs.insert(1, from, msg, "2026-12-16 10:00", type, key, showName, isRead, ConfigAll.UserUUID,
                "2026-12-16 10:00", 0, from);
    }

    /**
     * Returns column 0 of the first row of a raw query and closes the cursor; it is meant for
     * select count(*), which always yields exactly one row.
     */
    private int count(String sql, String... args) {
        Cursor c = msgs.rawQuery(sql, args);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }

    @Test
    public void messageCentreCountsUnreadAndOpensOrderMessages() {
        // Four unread rows (two of type 4 from one sender, one of type 11, one of type 12) and one
        // read type-2 row feed the counts below.
        received(STUDENT, "王五", 4, "教练好", "", 0);
        received(STUDENT, "王五", 4, "明天练车吗", "", 0);
        received("system", "订单DD0042", 11, "您有新的订单", "m=0x1010&Id=42", 0);
        received("system", "需求", 12, "学员发布了新需求", "", 0);
        received("system", "公告", 2, "系统升级通知", "", 1);

        SmsClassActivity centre = Robolectric.buildActivity(SmsClassActivity.class).setup().get();
        SmsClassActivity.getMsgCount(centre);
        // The read type-2 row is left out, so the four unread rows give 4; the single type-12 row
        // gives UnReadCount_Demand 1.
        assertEquals(4, SmsClassActivity.UnReadCount_All);
        assertEquals(1, SmsClassActivity.UnReadCount_Demand);
        // Two unread type-4 rows show as 2 and the type-11 row as 1, while the system badge is
        // hidden because nothing counted toward it.
        assertEquals("2", ((TextView) centre.findViewById(R.id.sms_class_countStudent)).getText().toString());
        assertEquals("1", ((TextView) centre.findViewById(R.id.sms_class_countOrder)).getText().toString());
        assertEquals(View.GONE, centre.findViewById(R.id.sms_class_countSystem).getVisibility());

        centre.findViewById(R.id.sms_class_layOrder).performClick();
        Intent open = shadowOf(centre).getNextStartedActivity();
        assertEquals(SmsOrderListActivity.class.getName(), open.getComponent().getClassName());
        // Type is put as a short extra, so it must be read with getShortExtra to come back as 11.
        assertEquals(11, open.getShortExtra("Type", (short) 0));

        SmsOrderListActivity orders = Robolectric.buildActivity(SmsOrderListActivity.class, open).setup().get();
        ListView list = orders.findViewById(R.id.sms_list_listview);
        // Opening the list shows the one order message, and the query after it proves the row was
        // marked read.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(0, count("select count(*) from MsgList where Type=11 and isRead=0"));
        boolean readBroadcast = false;
        // Every broadcast sent so far is scanned, because the check only needs one with the
        // Read_Message action among them.
        for (Intent sentIntent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            readBroadcast |= BroadCastNameManager.Read_Message.equals(sentIntent.getAction());
        }
        assertTrue("Read_Message broadcast", readBroadcast);

        // The row opens ListDetailsActivity, and its detail link builds an OrderDetailsActivity
        // intent from the row's key, whose Id=42 part becomes the OrdGrpDetailsData Id.
        Screen.clickRow(list, 0);
        Intent detail = shadowOf(orders).getNextStartedActivity();
        assertEquals(ListDetailsActivity.class.getName(), detail.getComponent().getClassName());
        ListDetailsActivity details = Robolectric.buildActivity(ListDetailsActivity.class, detail).setup().get();
        assertEquals("您有新的订单", ((TextView) details.findViewById(R.id.tv_listdetails_msg)).getText().toString());
        details.findViewById(R.id.tv_listdetails_detail).performClick();
        Intent order = shadowOf(details).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(42, ((OrdGrpDetailsData) order.getSerializableExtra("param_key")).Id);
    }

    @Test
    public void messagesSentAfterLoginReachTheMessageCentre() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_edtUsername).findViewById(R.id.widget_input_edtContent)).setText(App.PHONE);
        ((EditText) login.findViewById(R.id.login_edtUserpassword).findViewById(R.id.widget_input_edtContent)).setText(App.PASSWORD);
        // Both credentials are typed into widget_input_edtContent, the edit field nested inside
        // each input widget, before login is tapped.
        login.findViewById(R.id.login_btnLogin).performClick();
        Activity index = Screens.next(login, 10000);
        // After a real login the backend delivers messages, so the test polls until three MsgList
        // rows and one MsgJxtz notice are stored.
        assertTrue(Backend.idleUntil(() -> count("select count(*) from MsgList") == 3
                && MsgJxtzAdapter.getInstance(index).count() == 1));

        Screen.clickBarButton(index, 10); // 消息
        Activity centre = Screens.next(index, 1000);
        // Each of the four badges must read 1.
        for (int id : new int[]{R.id.sms_class_countStudent, R.id.sms_class_countOrder, R.id.sms_class_countNotice, R.id.sms_class_countSystem}) {
            assertEquals("1", ((TextView) centre.findViewById(id)).getText().toString());
        }
        centre.findViewById(R.id.sms_class_laySystem).performClick();
        Activity system = Screens.next(centre, 1000);
        // The system list shows the text of the delivered system message.
        assertTrue(Screens.texts(system).contains("系统将于本周日凌晨2点至4点升级维护"));

        centre.findViewById(R.id.sms_class_layNotice).performClick();
        Activity notices = Screens.next(centre, 1000);
        Screen.clickRow(notices.findViewById(R.id.sms_list_listview), 0);
        Screens.next(notices, 1000);
        // Opening the notices list and then its first notice drops the unread MsgJxtz count to
        // zero and leaves no unread type-2 row in MsgList.
        assertTrue(Backend.idleUntil(() -> MsgJxtzAdapter.getInstance(index).count() == 0));
        assertEquals(0, count("select count(*) from MsgList where Type=2 and isRead=0"));
    }

    @Test
    public void studentConversationsAreListedWithTheirUnreadCounts() {
        received(STUDENT, "王五", 4, "教练好", "", 0);
        received(STUDENT, "王五", 4, "明天练车吗", "", 0);
        // Two unread rows from one sender and one read row from another make two conversations.
        received("13900000004", "赵六", 4, "收到", "", 1);

        SmsStudentActivity students = Robolectric.buildActivity(SmsStudentActivity.class).setup().get();
        ListView list = students.findViewById(R.id.sms_selectstudent_listview);
        assertEquals(2, list.getAdapter().getCount());
        int row = -1;
        // The loop finds the conversation by its display name instead of assuming adapter order,
        // checks its unread count of 2 and taps it; row >= 0 proves it was found.
        for (int i = 0; i < 2; i++) {
            View v = list.getAdapter().getView(i, null, list);
            if ("王五".equals(((TextView) v.findViewById(R.id.sms_selectstudent_cell_txtShowName)).getText().toString())) {
                row = i;
                assertEquals("2", ((TextView) v.findViewById(R.id.sms_selectstudent_cell_countShow)).getText().toString());
                v.findViewById(R.id.sms_selectstudent_cell_lay).performClick();
            }
        }
        assertTrue(row >= 0);
        Intent chat = shadowOf(students).getNextStartedActivity();
        assertEquals(SmsContentActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(STUDENT, chat.getStringExtra("FromM"));
        // The chat intent carries the sender under FromM and Type 4 as a short.
        assertEquals(4, chat.getShortExtra("Type", (short) 0));
    }

    @Test
    public void sentMessageIsStoredSentAndReadBackByItsConversation() throws Exception {
        received(STUDENT, "王五", 4, "教练好", "", 0);
        // The chat screen gets FromM, ShowName and Type as a short, the same keys the student
        // list's intent carries for FromM and Type.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SmsContentActivity.class)
                .putExtra("FromM", STUDENT).putExtra("ShowName", "王五").putExtra("Type", (short) 4);
        SmsContentActivity chat = Robolectric.buildActivity(SmsContentActivity.class, intent).setup().get();
        ListView list = chat.findViewById(R.id.sms_content_listview);
        assertEquals(1, list.getAdapter().getCount());
        // Opening the conversation shows its one stored row and leaves none from that sender
        // unread.
        assertEquals(0, count("select count(*) from MsgList where FromM=? and isRead=0", STUDENT));

        ((EditText) chat.findViewById(R.id.sms_content_edtMsg)).setText("明天八点练车");
        int mark = Screen.mark();
        chat.findViewById(R.id.sms_content_btnSend).performClick();
        JSONObject sent = JSON.parseObject(Screen.waitSent(mark, 4112));
        assertEquals(STUDENT, sent.getString("To"));
        assertEquals("明天八点练车", sent.getString("Msg"));
        // After request 4112 goes out with To and Msg, the list shows two rows, the received one
        // and the sent one.
        assertEquals(2, list.getAdapter().getCount());
        // The sent copy is stored with FromM set to the user, ToM set to the student and Type 3;
        // polling waits until its isSend flag is 1.
        assertTrue("stored message marked sent", Backend.idleUntil(() -> count(
                "select count(*) from MsgList where FromM=? and ToM=? and Type=3 and Msg=? and isSend=1",
                ConfigAll.UserUUID, STUDENT, "明天八点练车") == 1));

        // A fresh screen reads the same two rows back from the table, with the sent text in row
        // 1's txtMsgFrom view.
        SmsContentActivity again = Robolectric.buildActivity(SmsContentActivity.class, intent).setup().get();
        ListView list2 = again.findViewById(R.id.sms_content_listview);
        assertEquals(2, list2.getAdapter().getCount());
        View mine = list2.getAdapter().getView(1, null, list2);
        assertEquals("明天八点练车", ((TextView) mine.findViewById(R.id.sms_content_cell_txtMsgFrom)).getText().toString());
    }

    @Test
    public void emptyMessageIsRefusedAndAFailedSendIsShown() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SmsContentActivity.class)
                .putExtra("FromM", STUDENT).putExtra("ShowName", "王五").putExtra("Type", (short) 4);
        SmsContentActivity chat = Robolectric.buildActivity(SmsContentActivity.class, intent).setup().get();
        int mark = Screen.mark();
        chat.findViewById(R.id.sms_content_btnSend).performClick();
        // An empty field stops the send with a dialog and no 4112 request.
        Screen.waitDialog("聊天信息不能为空值");
        assertNull(Screen.sent(mark, 4112));

        ((EditText) chat.findViewById(R.id.sms_content_edtMsg)).setText("发送失败");
        chat.findViewById(R.id.sms_content_btnSend).performClick();
        // The same mark still works here, because the first tap sent nothing; the backend fails
        // this text and the screen shows a retry dialog.
        Screen.waitSent(mark, 4112);
        Screen.waitDialog("消息发送失败，请稍后重试");
    }

    @Test
    public void unreadSchoolNoticeIsFetchedShownAndSaved() throws Exception {
        // Two unread notices go straight into MsgJxtz by SQL, without the backend, so the unread
        // count starts at 2.
        msgs.exeSQL("insert into MsgJxtz (msgid, title, msg, puddate, isread) values (?, ?, ?, ?, 0)",
                new String[]{"101", "安全培训会议", "会议通知", "2026-12-15"});
        msgs.exeSQL("insert into MsgJxtz (msgid, title, msg, puddate, isread) values (?, ?, ?, ?, 0)",
                new String[]{"102", "元旦放假", "放假通知", "2026-12-16"});
        Context app = RuntimeEnvironment.getApplication();
        assertEquals(2, MsgJxtzAdapter.getInstance(app).count());

        SmsShcoolNoticeListActivity notices = Robolectric.buildActivity(SmsShcoolNoticeListActivity.class).setup().get();
        ListView list = notices.findViewById(R.id.sms_list_listview);
        assertEquals(2, list.getAdapter().getCount());
        Screen.clickRow(list, 1); // newest first: row 1 is notice 101
        Intent open = shadowOf(notices).getNextStartedActivity();
        assertEquals(SmsShcoolNoticeContentAcitivity.class.getName(), open.getComponent().getClassName());

        int mark = Screen.mark();
        // Building the content screen fetches notice 101 through request 4117.
        SmsShcoolNoticeContentAcitivity content = Robolectric.buildActivity(SmsShcoolNoticeContentAcitivity.class, open).setup().get();
        assertEquals("101", JSON.parseObject(Screen.waitSent(mark, 4117)).getString("MsgID"));
        TextView text = content.findViewById(R.id.txtContent);
        assertTrue(Backend.idleUntil(() -> text.getText().toString().contains("安全培训会议")));
        // Once the fetched content is shown, notice 101 no longer counts as unread, leaving one.
        assertEquals(1, MsgJxtzAdapter.getInstance(app).count());
    }

    @Test
    public void promotionsAreLoadedAndOpened() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SmsPromotionActivity.class)
                .putExtra("ShowName", "优惠活动").putExtra("Type", 13);
        SmsPromotionActivity promotions = Robolectric.buildActivity(SmsPromotionActivity.class, intent).setup().get();
        // The activity's listview field is read directly, and the test waits for the two
        // promotions the backend returns.
        assertTrue(Backend.idleUntil(() -> promotions.listview.getAdapter().getCount() == 2));
        View first = promotions.listview.getAdapter().getView(0, null, promotions.listview);
        assertEquals("新年报名优惠", ((TextView) first.findViewById(R.id.tv_coupontitle)).getText().toString());

        Screen.clickRow(promotions.listview, 1);
        Intent open = shadowOf(promotions).getNextStartedActivity();
        assertEquals(PromotionListActivity.class.getName(), open.getComponent().getClassName());
        // The second promotion opens PromotionListActivity, which shows that promotion's message
        // text.
        PromotionListActivity detail = Robolectric.buildActivity(PromotionListActivity.class, open).setup().get();
        assertEquals("推荐新学员报名送100元话费",
                ((TextView) detail.findViewById(R.id.tv_promotionlist_msg)).getText().toString());
    }

    @Test
    public void lookUpTableIsFilledFromTheServerAndReadBack() {
        SelectIdTypeActivity picker = Robolectric.buildActivity(SelectIdTypeActivity.class).setup().get();
        ListView list = picker.findViewById(R.id.select_list_listview);
        // The picker loads three id types from the backend.
        assertTrue(Backend.idleUntil(() -> list.getAdapter().getCount() == 3));

        // The loaded entries are also saved locally, so reading one back through PublicDBManager
        // rather than the adapter gives its MC.
        IdTypeData stored = PublicDBManager.getInstance(picker).queryById(IdTypeData.class, 19, 2, null);
        assertEquals("军官证", stored.MC);

        Screen.clickRow(list, 2);
        // Tapping row 2 finishes the picker with RESULT_OK and the chosen IdTypeData under
        // result_key, the same key the charge-standard pickers answer with.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        IdTypeData picked = (IdTypeData) shadowOf(picker).getResultIntent().getSerializableExtra("result_key");
        assertEquals("C", picked.DM);
        assertEquals("护照", picked.MC);
    }
}
