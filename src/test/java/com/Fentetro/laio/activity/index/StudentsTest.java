/*
 * Walks the student screens: class and ERP student lists through to a student's details and chat,
 * paged training records, the enrollment forms, online applicants and the data report. Each next
 * screen is built from the intent its predecessor started, read back with getNextStartedActivity,
 * so extras travel between screens as they would in the running app. pick does the same for
 * pickers and then hands the picker's result back to the form with receiveResult. Around each tap,
 * Screen.mark and waitSent isolate the command that tap sent, and its JSON fields are then
 * checked.
 */
package com.fentetro.laio.activity.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fentetro.laio.data.me.CoachCarListData;
import com.fentetro.laio.testing.App;
import com.fentetro.laio.testing.Backend;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.widget.Widget_Multi_Text_Button;
import com.fentetro.laio.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** My students, enrollment, online applicants and the data report. */
@RunWith(RobolectricTestRunner.class)
public class StudentsTest {

    @Before
    public void setUp() throws Exception {
        App.startLoggedIn();
    }

    /**
     * These screens use PullToRefreshListView. Its refreshable view is the ListView whose adapter
     * holds the rows.
     */
    private static ListView rows(Activity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.pull_listView)).getRefreshableView();
    }

    /**
     * Reads a TextView's text by id, either under one row view or, in the overload below, from a
     * whole screen.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void classStudentsAreListedSearchedAndOpened() throws Exception {
        MyStudentActivity menu = Robolectric.buildActivity(MyStudentActivity.class).setup().get();
        // The menu only starts the class list. The test builds that list itself from the started
        // intent.
        menu.findViewById(R.id.btn_my_student).performClick();
        Intent classes = shadowOf(menu).getNextStartedActivity();
        assertEquals(MyStudentClassActivity.class.getName(), classes.getComponent().getClassName());

        MyStudentClassActivity classList = Robolectric.buildActivity(MyStudentClassActivity.class, classes).setup().get();
        ListView categories = classList.findViewById(R.id.list_Student);
        // The class list holds three category rows, and row 1 opens StudentType 2.
        assertTrue(Backend.idleUntil(() -> categories.getAdapter().getCount() == 3));
        Screen.clickRow(categories, 1);
        Intent open = shadowOf(classList).getNextStartedActivity();
        assertEquals(2, open.getIntExtra("StudentType", 0));

        int mark = Screen.mark();
        MyStudentClassListActivity students = Robolectric.buildActivity(MyStudentClassListActivity.class, open).setup().get();
        // Opening the student list sends 5447 with StuType taken from the StudentType extra and an
        // empty Condition.
        JSONObject sent = JSON.parseObject(Screen.waitSent(mark, 5447));
        assertEquals(2, sent.getIntValue("StuType"));
        assertEquals("", sent.getString("Condition"));
        ListView list = rows(students);
        assertTrue(Backend.idleUntil(() -> list.getAdapter().getCount() == 2));
        // The count is compared directly, with no header offset, and position 1 holds 李四.
        assertEquals("李四", text(list.getAdapter().getView(1, null, list), R.id.txtName));

        ((EditText) students.findViewById(R.id.edt_Search)).setText("张");
        mark = Screen.mark();
        // The search button re-sends 5447 with the typed text as Condition. The reply narrows the
        // list to one row.
        students.findViewById(R.id.ibtn_Search).performClick();
        assertEquals("张", JSON.parseObject(Screen.waitSent(mark, 5447)).getString("Condition"));
        assertTrue(Backend.idleUntil(() -> list.getAdapter().getCount() == 1));
        Screen.clickRow(list, 0);
        Intent friend = shadowOf(students).getNextStartedActivity();
        // The tapped row passes its id 501 and stuDPId 601 on as extras.
        assertEquals(501, friend.getIntExtra("id", 0));
        assertEquals(601, friend.getIntExtra("stuDPId", 0));
    }

    @Test
    public void erpStudentDetailsAreShownAndLeadToTheConversation() throws Exception {
        MyErpClassStudentActivity types = Robolectric.buildActivity(MyErpClassStudentActivity.class).setup().get();
        ListView typeList = types.findViewById(R.id.list_Student);
        // There are two type rows, and row 0 maps to StudentType 1, which 8706 then carries.
        assertTrue(Backend.idleUntil(() -> typeList.getAdapter().getCount() == 2));
        Screen.clickRow(typeList, 0);
        Intent open = shadowOf(types).getNextStartedActivity();
        assertEquals(1, open.getIntExtra("StudentType", 0));

        int mark = Screen.mark();
        MyErpStudentListActivity students = Robolectric.buildActivity(MyErpStudentListActivity.class, open).setup().get();
        assertEquals(1, JSON.parseObject(Screen.waitSent(mark, 8706)).getIntValue("StudentType"));
        ListView list = rows(students);
        assertTrue(Backend.idleUntil(() -> list.getAdapter().getCount() == 2));
        Screen.clickRow(list, 0);
        Intent info = shadowOf(students).getNextStartedActivity();
        // The row passes the student's id and name. MyStudentInfoActivity sends that StudentId in
        // its 8707.
        assertEquals(7001, info.getIntExtra("StudentId", 0));
        assertEquals("王五", info.getStringExtra("Name"));

        mark = Screen.mark();
        MyStudentInfoActivity details = Robolectric.buildActivity(MyStudentInfoActivity.class, info).setup().get();
        assertEquals(7001, JSON.parseObject(Screen.waitSent(mark, 8707)).getIntValue("StudentId"));
        TextView flow = details.findViewById(R.id.myinfo_txtFlow);
        assertTrue(Backend.idleUntil(() -> flow.getText().toString().contains("科目一合格")));
        // The flow text was waited for, so the base text is read directly here.
        assertTrue(text(details, R.id.myinfo_txtBase).contains("报考车型：C1"));

        details.findViewById(R.id.myinfo_btnSend).performClick();
        Intent chat = shadowOf(details).getNextStartedActivity();
        assertEquals(SmsContentActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("13900000003", chat.getStringExtra("FromM"));
        // The Type extra is read with getShortExtra, so the check holds only if 4 was put as a
        // short.
        assertEquals(4, chat.getShortExtra("Type", (short) 0));
    }

    @Test
    public void trainingRecordsArePaged() throws Exception {
        // Opens the training records directly with a StudentId extra, without passing through the
        // details screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyStudentInfoActivity_train.class).putExtra("StudentId", 7001);
        MyStudentInfoActivity_train train = Robolectric.buildActivity(MyStudentInfoActivity_train.class, intent).setup().get();
        ListView list = train.findViewById(R.id.my_train_listView);
        // At least two rows must show, because the last row carries the more button.
        assertTrue(Backend.idleUntil(() -> list.getAdapter().getCount() >= 2));
        View last = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        int mark = Screen.mark();
        last.findViewById(R.id.my_train_cell_btnMore).performClick();
        // The more button asks for page 2 with 8711. The loop then scans every row until one
        // contains 倒车入库.
        assertEquals(2, JSON.parseObject(Screen.waitSent(mark, 8711)).getIntValue("Page"));
        assertTrue(Backend.idleUntil(() -> {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (text(list.getAdapter().getView(i, null, list), R.id.my_train_cell_txtInfo).contains("倒车入库")) {
                    return true;
                }
            }
            return false;
        }));
    }

    /** Runs the picker the enrollment form started, taps row, and hands its answer back. */
    private void pick(Activity form, int row, int listId) {
        // Takes the intent the form just started and builds the picker activity it names.
        Intent started = shadowOf(form).getNextStartedActivity();
        Activity picker = Robolectric.buildActivity(classOf(started), started).setup().get();
        ListView list = picker.findViewById(listId);
        // Waits until the picker has more rows than row, so row is a valid position to tap.
        assertTrue(Backend.idleUntil(() -> list.getAdapter().getCount() > row));
        Screen.clickRow(list, row);
        // The picker set its result on the row tap. receiveResult hands that code and intent to
        // the form, as returning from the picker would.
        shadowOf(form).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            // Loads the picker's class from the component name. A missing class becomes an
            // AssertionError, which fails the test.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** A new enrollment form with the student's name, ID number and phone typed in. */
    private static StudentEnrollActivity formWithTheStudent() {
        StudentEnrollActivity form = Robolectric.buildActivity(StudentEnrollActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.edtName)).setText("陈一");
        ((EditText) form.findViewById(R.id.edtCardNum)).setText("110101199505055678");
        ((EditText) form.findViewById(R.id.edtPhone)).setText("13900000011");
        return form;
    }

    /** Picks the second class type and hands back a coach car. */
    private void pickClassTypeAndACar(Activity form) {
        // The class type comes from the real picker, row 1.
        form.findViewById(R.id.layout_class_type).performClick();
        pick(form, 1, R.id.lv_content);
        form.findViewById(R.id.layout_CoachCar).performClick();
        // The car picker is not built. An empty CoachCarListData is returned with RESULT_OK
        // instead.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("result_key", new CoachCarListData()));
    }

    @Test
    public void studentIsEnrolledWithThePickedValues() throws Exception {
        StudentEnrollActivity form = formWithTheStudent();

        form.findViewById(R.id.layout_CarType).performClick();
        pick(form, 1, R.id.select_list_listview);
        // Row 1 of the car-type list picks C2, which shows as the button's right text.
        assertEquals("C2", ((Widget_Multi_Text_Button) form.findViewById(R.id.layout_CarType)).getTextRight().toString());
        form.findViewById(R.id.layout_Reason).performClick();
        pick(form, 1, R.id.select_list_listview);
        // Row 1 of the reason list picks 增驾.
        assertEquals("增驾", ((Widget_Multi_Text_Button) form.findViewById(R.id.layout_Reason)).getTextRight().toString());
        form.findViewById(R.id.layout_class_type).performClick();
        pick(form, 1, R.id.lv_content);
        form.findViewById(R.id.layout_CoachCar).performClick();
        Intent cars = shadowOf(form).getNextStartedActivity();
        // The car picker is started with param_key true. The test answers it with car 11 and its
        // licence.
        assertTrue(cars.getBooleanExtra("param_key", false));
        CoachCarListData car = new CoachCarListData();
        car.CarId = 11;
        car.CarLicence = "川A1234学";
        shadowOf(form).receiveResult(cars, Activity.RESULT_OK, new Intent().putExtra("result_key", car));

        int mark = Screen.mark();
        form.findViewById(R.id.itbtn_submit).performClick();
        // 8720 carries the typed fields, ID type A, and each pick: car type id 2 named C2, reason
        // 2, class type 2, and car 11 with its licence.
        JSONObject sent = JSON.parseObject(Screen.waitSent(mark, 8720));
        assertEquals("陈一", sent.getString("StuName"));
        assertEquals("A", sent.getString("IDCardTypeDM"));
        assertEquals("110101199505055678", sent.getString("IDCardNum"));
        assertEquals(2, sent.getIntValue("CarTypeID"));
        assertEquals("C2", sent.getString("CarType"));
        assertEquals(2, sent.getIntValue("Reason"));
        assertEquals(2, sent.getIntValue("ClassType"));
        assertEquals(11, sent.getIntValue("CarID"));
        assertEquals("川A1234学", sent.getString("CarLicense"));
        // The success dialog, which asks about collecting photos, ends the test.
        Screen.waitDialog("学员录入成功，是否继续采集学员照片？");
    }

    @Test
    public void presetReasonIsSentByItsIdBesideThePickedTrainingType() throws Exception {
        StudentEnrollActivity form = formWithTheStudent();
        form.findViewById(R.id.layout_CarType).performClick();
        pick(form, 1, R.id.select_list_listview);
        form.findViewById(R.id.layout_TrainType).performClick();
        pick(form, 1, R.id.select_list_listview);
        pickClassTypeAndACar(form);

        int mark = Screen.mark();
        form.findViewById(R.id.itbtn_submit).performClick();
        JSONObject sent = JSON.parseObject(Screen.waitSent(mark, 8720));
        // No reason was picked here. The form's preset reason goes out as 1, while training-type
        // row 1 goes out as 2.
        assertEquals(1, sent.getIntValue("Reason"));
        assertEquals(2, sent.getIntValue("TrainingType"));
    }

    @Test
    public void anOrdersEnrollmentSendsThePresetReasonByItsId() throws Exception {
        // Name, phone, car type and order id come in as extras, so only the ID number is typed.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), StudentEnrollNextActivity.class)
                .putExtra("name", "陈一").putExtra("phone", "13900000011").putExtra("car_type", "C2").putExtra("orderid", 7);
        StudentEnrollNextActivity form = Robolectric.buildActivity(StudentEnrollNextActivity.class, start).setup().get();
        ((EditText) form.findViewById(R.id.edtCardNum)).setText("110101199505055678");
        pickClassTypeAndACar(form);

        int mark = Screen.mark();
        // The submit tap is repeated inside the wait until an 8720 arrives. A tap made before the
        // form is ready therefore does not fail the test.
        assertTrue(Backend.idleUntil(() -> {
            form.findViewById(R.id.itbtn_submit).performClick();
            return Screen.sent(mark, 8720) != null;
        }));
        // sent returns the first 8720 after the mark, even if later taps sent more.
        JSONObject sent = JSON.parseObject(Screen.sent(mark, 8720));
        // The orderid extra 7 goes out as OrderId, next to the preset reason 1.
        assertEquals(7, sent.getIntValue("OrderId"));
        assertEquals(1, sent.getIntValue("Reason"));
    }

    @Test
    public void enrollmentNamesTheFirstMissingField() throws Exception {
        StudentEnrollActivity form = Robolectric.buildActivity(StudentEnrollActivity.class).setup().get();
        int mark = Screen.mark();
        form.findViewById(R.id.itbtn_submit).performClick();
        // An empty form is refused on the name first.
        assertEquals("请填写学员姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.edtName)).setText("陈一");
        ((EditText) form.findViewById(R.id.edtCardNum)).setText("110101199505055678");
        ((EditText) form.findViewById(R.id.edtPhone)).setText("13900000011");
        form.findViewById(R.id.itbtn_submit).performClick();
        // With name, ID and phone typed, the next refusal names the car type.
        assertEquals("请选择报考车型", ShadowToast.getTextOfLatestToast());
        // Idling lets any queued send run, so the null check covers both taps.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(Screen.sent(mark, 8720));
    }

    @Test
    public void refundableApplicantIsSubmittedAndAFailureIsShown() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OnlineApplyListActivity.class).putExtra("Status", 1);
        int mark = Screen.mark();
        OnlineApplyListActivity applicants = Robolectric.buildActivity(OnlineApplyListActivity.class, intent).setup().get();
        // The Status extra 1 is passed through into 10598.
        assertEquals(1, JSON.parseObject(Screen.waitSent(mark, 10598)).getIntValue("Status"));
        ListView list = rows(applicants);
        assertTrue(Backend.idleUntil(() -> list.getAdapter().getCount() == 2));
        assertEquals("钱九", text(list.getAdapter().getView(0, null, list), R.id.txtName));
        Screen.clickRow(list, 0);
        Intent open = shadowOf(applicants).getNextStartedActivity();
        assertEquals(4001, open.getIntExtra("RegfeeId", 0));

        OnlineApplyDetailActivity detail = Robolectric.buildActivity(OnlineApplyDetailActivity.class, open).setup().get();
        TextView firstPay = detail.findViewById(R.id.tv_firstpay);
        // Waits for the first payment, shown as a double with its decimal, 4800.0.
        assertTrue(Backend.idleUntil(() -> "4800.0".equals(firstPay.getText().toString())));
        assertEquals("一人一车先学后付", text(detail, R.id.tv_apply));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_submit).getVisibility());
        mark = Screen.mark();
        detail.findViewById(R.id.btn_submit).performClick();
        // Submitting sends 10600 for the shown applicant, RegfeeId 4001.
        assertEquals(4001, JSON.parseObject(Screen.waitSent(mark, 10600)).getIntValue("RegfeeId"));
        // OK on the success dialog finishes the detail screen.
        Screen.waitDialog("申请已提交").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Backend.idleUntil(detail::isFinishing));

        // A copy of the same intent with RegfeeId 4005, whose submit is refused below.
        Intent other = new Intent(open).putExtra("RegfeeId", 4005);
        OnlineApplyDetailActivity failing = Robolectric.buildActivity(OnlineApplyDetailActivity.class, other).setup().get();
        assertTrue(Backend.idleUntil(() -> failing.findViewById(R.id.btn_submit).getVisibility() == View.VISIBLE
                && "4800.0".equals(text(failing, R.id.tv_firstpay))));
        failing.findViewById(R.id.btn_submit).performClick();
        Screen.waitDialog("已申请，请勿重复提交");
        // After the refusal, the state text still reads 可返款.
        assertEquals("可返款", text(failing, R.id.tv_state));
    }

    @Test
    public void dataReportShowsTheChosenPeriod() throws Exception {
        int mark = Screen.mark();
        DataReportActivity report = Robolectric.buildActivity(DataReportActivity.class).setup().get();
        JSONObject today = JSON.parseObject(Screen.waitSent(mark, 10609));
        // On opening, the report asks for a single day, so StartDate equals EndDate.
        assertEquals(today.getString("StartDate"), today.getString("EndDate"));
        TextView orders = report.findViewById(R.id.txt_OrderCount);
        // The order count 6 is waited for. The people and class counts from the same screen are
        // then read directly.
        assertTrue(Backend.idleUntil(() -> "6".equals(orders.getText().toString())));
        assertEquals("4", text(report, R.id.txt_PeopleCount));
        assertEquals("18", text(report, R.id.txt_ClassCount));

        mark = Screen.mark();
        // This month keeps today's end date and starts on day 01.
        report.findViewById(R.id.tv_thismonth).performClick();
        JSONObject month = JSON.parseObject(Screen.waitSent(mark, 10609));
        assertTrue(month.getString("StartDate").endsWith("-01"));
        assertEquals(today.getString("EndDate"), month.getString("EndDate"));
    }
}
