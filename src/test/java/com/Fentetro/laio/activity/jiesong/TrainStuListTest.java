/*
 * Exercises the teacher's training list under Robolectric against a stubbed backend: showing
 * waiting trainees, starting and ending training, letting a trainee leave the car, and opening a
 * trainee's driving records. Each test logs in and resets the shared database manager. open() then
 * builds the list and waits for both of its requests and for the loaded class types. Taps on row
 * buttons are checked through the JSON they send. Ending training goes through a popup whose
 * checks must all pass, in a set order, before the end request goes out.
 */
package com.fentetro.laio.activity.jiesong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fentetro.laio.activity.index.Screen;
import com.fentetro.laio.activity.index.StartTrainingActivity;
import com.fentetro.laio.database.PublicDBManager;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.testing.App;
import com.fentetro.laio.testing.Backend;
import com.fentetro.laio.views.myorder.OrderScreen;
import com.fentetro.sdk.widget.layout.AutoLinearLayout;
import com.fentetro.laio.widget.CustomPullRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Training session: the trainees (10296, 10295), start (10304), leave the car (10305), end (10307), records (4611). */
@RunWith(RobolectricTestRunner.class)
public class TrainStuListTest {

    @Before
    public void setUp() throws Exception {
        App.startLoggedIn();
        // as in a new process: an earlier test may have left a table look-up of this shared
        // manager waiting, and the manager runs one look-up at a time
        java.lang.reflect.Field manager = PublicDBManager.class.getDeclaredField("dbManager");
        // setAccessible lets the reflective write go through whatever access the field declares.
        // Calling set with a null instance writes the static field.
        manager.setAccessible(true);
        manager.set(null, null);
    }

    private static ListView rows(android.app.Activity screen) {
        return ((CustomPullRefreshListView) screen.findViewById(R.id.pull_listView)).getRefreshableView();
    }

    /**
     * findViewById is generic, so the result is typed as TextView by the return type alone. A view
     * of another type would throw ClassCastException here.
     */
    private static TextView view(View row, int id) {
        return row.findViewById(id);
    }

    /** Opens the list as the home screen does and waits for the three waiting trainees with their buttons. */
    private TrainStuListActivity open() throws Exception {
        int mark = Screen.mark();
        TrainStuListActivity screen = Robolectric.buildActivity(TrainStuListActivity.class).setup().get();
        Screen.waitSent(mark, 10296);
        // The list request asks for StatusType 1, and the class-type request is awaited before it.
        assertEquals(1, JSON.parseObject(Screen.waitSent(mark, 10295)).getIntValue("StatusType"));
        ListView list = rows(screen);
        // The rows alone are not enough: mTrainStuClassTypeList comes from the other request, so
        // both are awaited in one condition.
        assertTrue(Backend.idleUntil(() -> OrderScreen.rows(list) == 3 && screen.mTrainStuClassTypeList != null));
        return screen;
    }

    @Test
    public void waitingTraineesAreStartedAndLeaveTheCar() throws Exception {
        TrainStuListActivity screen = open();
        ListView list = rows(screen);
        View zhang = OrderScreen.row(list, 0);
        // The name cell joins the name, course and licence class with four spaces.
        assertEquals("张三    科目二陪练 C1", view(zhang, R.id.txtName).getText().toString());
        assertEquals("培训模式：一人一车", view(zhang, R.id.txtTrainType).getText().toString());
        assertEquals("开始培训", view(zhang, R.id.txtBeginTrain).getText().toString());
        View li = OrderScreen.row(list, 1);
        View zhao = OrderScreen.row(list, 2);
        assertEquals("结束培训", view(li, R.id.txtBeginTrain).getText().toString());
        assertEquals("下车", view(li, R.id.txtInCar).getText().toString()); // aboard, and its type may pause
        // A row can carry an error line, and here the stubbed data places the car outside the
        // training ground.
        assertEquals("车辆已离开训练场", view(li, R.id.tv_error).getText().toString());

        int mark = Screen.mark();
        zhang.findViewById(R.id.txtBeginTrain).performClick();
        JSONObject start = JSON.parseObject(Screen.waitSent(mark, 10304));
        // The start request identifies the order by its numeric OrderId, 4001 for the first row,
        // and the trainee by BuyerUUID.
        assertEquals(4001, start.getIntValue("OrderId"));
        assertEquals("stu-uuid-0001", start.getString("BuyerUUID"));
        OrderScreen.waitToast("已开始培训");
        // After 已开始培训 the screen asks for the list again. OrderScreen.sent returns null until such
        // a request follows the mark.
        assertTrue(Backend.idleUntil(() -> OrderScreen.sent(mark, 10295) != null)); // reloaded

        // A new mark keeps the reload triggered by the start out of the wait for the leave
        // request.
        int mark2 = Screen.mark();
        li.findViewById(R.id.txtInCar).performClick();
        JSONObject leave = JSON.parseObject(Screen.waitSent(mark2, 10305));
        assertEquals(4002, leave.getIntValue("OrderId"));
        // Leaving the car is sent as Aboard 0.
        assertEquals(0, leave.getIntValue("Aboard"));

        // 赵六's order (Status 1) still needs its consumer code: 开始培训 opens that screen instead
        zhao.findViewById(R.id.txtBeginTrain).performClick();
        // No request is made for this row; the check is on the next started activity instead.
        Intent code = shadowOf(screen).getNextStartedActivity();
        assertEquals(StartTrainingActivity.class.getName(), code.getComponent().getClassName());
    }

    @Test
    public void endingTrainingAsksForContentMasteryAndCommentThenSends() throws Exception {
        TrainStuListActivity screen = open();
        // Ending training uses three more lists that load on their own, and the test waits for all
        // three before opening the popup.
        assertTrue(Backend.idleUntil(() -> screen.teachitemQuestionList != null
                && screen.teachitemList2 != null && screen.teachCommentList2 != null));
        OrderScreen.row(rows(screen), 1).findViewById(R.id.txtBeginTrain).performClick(); // 结束培训
        // popupWindow and mLLlist are the activity's own fields, read directly. Page 0 holds the
        // first course's choices.
        View popup = screen.popupWindow.getContentView();
        LinearLayout page = screen.mLLlist.get(0); // 科目二
        View submit = popup.findViewById(R.id.btn_bottom_one);
        // One mark covers every tap below, so the null check on 10307 proves that none of the
        // rejected taps sent the end request.
        int mark = Screen.mark();

        // The checks fire one at a time in this order: content, then mastery, then comment. Each
        // tap shows the first check that is not met.
        submit.performClick();
        Screen.waitDialog("请选择本次培训内容");
        ((AutoLinearLayout) page.findViewById(R.id.autoLLkemu)).setChecked(0); // 倒车入库
        submit.performClick();
        Screen.waitDialog("请选择掌握程度");
        LinearLayout mastery = page.findViewById(R.id.autoLLchengdu);
        assertEquals(2, mastery.getChildCount()); // only 倒车入库's questions
        ((CheckBox) mastery.getChildAt(1)).setChecked(true);
        submit.performClick();
        Screen.waitDialog("请选择教学综合评语");
        assertNull(Screen.sent(mark, 10307));

        ((RadioGroup) page.findViewById(R.id.autoLLpingyu)).check(101);
        ((EditText) popup.findViewById(R.id.etRemark)).setText("注意后视镜");
        submit.performClick();
        JSONObject end = JSON.parseObject(Screen.waitSent(mark, 10307));
        // The end request carries the order and trainee of row 1, the course of the page filled
        // in, the checked question ids as a JSON array, the chosen comment and the remark.
        assertEquals(4002, end.getIntValue("OrderId"));
        assertEquals("stu-uuid-0002", end.getString("BuyerUUID"));
        assertEquals(2, end.getIntValue("TestSubId"));
        assertEquals("[302]", end.getJSONArray("TeachItemQueList").toJSONString());
        assertEquals(101, end.getIntValue("TeachCmtId"));
        assertEquals("注意后视镜", end.getString("TeachCmtDesc"));
        OrderScreen.waitToast("培训已结束");
        // Once the end is confirmed, the screen drops its popup and leaves the field null.
        assertNull(screen.popupWindow);
    }

    @Test
    public void drivingRecordsShowEachSubjectsDays() throws Exception {
        TrainStuListActivity screen = open();
        // The records link on a row starts the records screen with that trainee's BuyerUUID.
        OrderScreen.row(rows(screen), 0).findViewById(R.id.tv_stu_drive_process).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals("stu-uuid-0001", intent.getStringExtra("BuyerUUID"));
        int mark = Screen.mark();
        TrainCourseProcessActivity records = Robolectric.buildActivity(TrainCourseProcessActivity.class, intent).setup().get();
        assertEquals("stu-uuid-0001", JSON.parseObject(Screen.waitSent(mark, 4611)).getString("BuyerUUID"));
        TableLayout table = records.findViewById(R.id.tb_list);
        assertTrue(Backend.idleUntil(() -> table.getChildCount() == 4)); // 科目二, its two days, 科目三
        assertEquals("科目二", view(table.getChildAt(0), R.id.tv_right).getText().toString());
        // Day rows carry their training content inside longer text, so only a contains check is
        // made.
        assertTrue(view(table.getChildAt(1), R.id.tv_right).getText().toString().contains("倒车入库"));
        assertEquals("科目三", view(table.getChildAt(3), R.id.tv_right).getText().toString());
    }
}
