/*
 * Tests the driving-school account screens: a list of bound accounts whose rows open an options
 * screen, and an add form that binds a new account. The add form refuses to send anything until
 * the agreement box is ticked. Once the form is sent, request 10259 carries the school number and
 * request 4098 carries ERPId 12. The school's name then appears in ConfigAll.UserERPDanwei, and
 * the form closes with RESULT_OK. A school number the backend does not know keeps the form open
 * and shows the server's message.
 */
package com.fentetro.laio.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fentetro.laio.common.ConfigAll;
import com.fentetro.laio.data.me.SchoolAccountManagerData;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.testing.App;
import com.fentetro.laio.testing.Backend;
import com.fentetro.laio.widget.CustomPullRefreshListView;
import com.fentetro.laio.widget.Widget_Input;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** School accounts (10257), adding one (10259 → 4098 → 8496). */
@RunWith(RobolectricTestRunner.class)
public class SchoolAccountsTest {

    @Before
    public void setUp() throws Exception {
        App.startLoggedIn();
        // Cleared so that the assertNull on request 10259 sees only this test's requests.
        Screens.clearSent();
    }

    @Test
    public void accountsAreListedAndARowOpensItsOptions() {
        SchoolAccountManagerActivity activity = Robolectric.buildActivity(SchoolAccountManagerActivity.class).setup().get();
        CustomPullRefreshListView pull = activity.findViewById(R.id.pull_listView);
        ListView list = pull.getRefreshableView();
        // Counts data rows only, leaving out the pull list's header and footer rows.
        assertTrue(Backend.idleUntil(() -> list.getAdapter() != null && list.getCount() - list.getHeaderViewsCount()
                - list.getFooterViewsCount() >= 3));

        // The header count plus 1 selects the second account.
        int row = list.getHeaderViewsCount() + 1;
        list.performItemClick(null, row, row);
        Intent opt = shadowOf(activity).getNextStartedActivity();
        assertEquals(SchoolAccountOptActivity.class.getName(), opt.getComponent().getClassName());
        // The options screen receives the whole account record, including its school name and
        // ERPId.
        SchoolAccountManagerData item = (SchoolAccountManagerData) opt.getSerializableExtra("param_key");
        assertEquals("第二驾校", item.SchoolName);
        assertEquals(12, item.ERPId);

        SchoolAccountOptActivity optActivity = Robolectric.buildActivity(SchoolAccountOptActivity.class, opt).setup().get();
        assertEquals("第二驾校", ((TextView) optActivity.findViewById(R.id.txt_SchoolName)).getText().toString());
    }

    @Test
    public void addedAccountBecomesTheDefault() throws Exception {
        SchoolAccountAddActivity activity = Robolectric.buildActivity(SchoolAccountAddActivity.class).setup().get();
        ((Widget_Input) activity.findViewById(R.id.edtSchoolNum)).setText("1002");
        ((Widget_Input) activity.findViewById(R.id.edtUserName)).setText("zhangjl2");
        ((Widget_Input) activity.findViewById(R.id.edtPassword)).setText("pw2002");

        // All three fields are filled but the agreement box is still unticked, so the click must
        // stop at the prompt.
        activity.findViewById(R.id.btnBinding).performClick();
        Screens.awaitPrompt("请先阅读并同意星途服务协议");
        // While the box is unticked, nothing is sent.
        assertNull(Screens.sent(10259));

        ((CheckBox) activity.findViewById(R.id.chkRead)).setChecked(true);
        activity.findViewById(R.id.btnBinding).performClick();
        // Confirming the success prompt completes the binding.
        Screens.pressPositive(Screens.awaitPrompt("设置成功"));

        assertEquals("1002", JSON.parseObject(Screens.sent(10259)).getString("SchoolNum"));
        // ERPId 12 with school number 1002 matches the second row of the account list, which has
        // the same school name.
        assertEquals(12, JSON.parseObject(Screens.sent(4098)).getIntValue("ERPId"));
        // The bound school's name is written to this static field.
        assertEquals("第二驾校", ConfigAll.UserERPDanwei);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unknownSchoolNumberShowsTheServerText() {
        SchoolAccountAddActivity activity = Robolectric.buildActivity(SchoolAccountAddActivity.class).setup().get();
        ((Widget_Input) activity.findViewById(R.id.edtSchoolNum)).setText("9999");
        ((Widget_Input) activity.findViewById(R.id.edtUserName)).setText("zhangjl2");
        ((Widget_Input) activity.findViewById(R.id.edtPassword)).setText("pw2002");
        ((CheckBox) activity.findViewById(R.id.chkRead)).setChecked(true);
        activity.findViewById(R.id.btnBinding).performClick();
        // The prompt shows the text the server returned for the unknown number 9999, and the form
        // does not finish.
        Screens.awaitPrompt("驾校编号不存在");
        assertFalse(activity.isFinishing());
    }
}
