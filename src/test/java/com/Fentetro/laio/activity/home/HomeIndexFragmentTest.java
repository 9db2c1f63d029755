/*
 * Opens the main IndexActivity and checks its home fragment: the header figures, the feature
 * entries and the screens they start, the level and account gates in front of them, the
 * default-city fallback when no location fix comes, and the ad popup, float icon and banners.
 * setUp logs in and clears the version flag and both ad lists. A test may then switch to another
 * sample coach with coach() before calling open(). open() keeps the home view and the list header
 * and drains the starts made while opening, so started() only sees intents caused by a test's own
 * clicks.
 */
package com.fentetro.laio.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.fentetro.laio.activity.BusinessActivity;
import com.fentetro.laio.activity.WebviewActivity;
import com.fentetro.laio.activity.index.MyStudentClassActivity;
import com.fentetro.laio.activity.index.StudentEnrollActivity;
import com.fentetro.laio.activity.jiesong.JieSongStuListActivity;
import com.fentetro.laio.activity.me.SchoolAccountManagerActivity;
import com.fentetro.laio.activity.me.SelectOpeningCityActivity;
import com.fentetro.laio.common.ConfigAll;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.database.PublicDBManager;
import com.fentetro.laio.model.sys.Ad;
import com.fentetro.laio.testing.App;
import com.fentetro.laio.testing.Backend;
import com.fentetro.laio.testing.Screens;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.views.IndexActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;
import java.util.ArrayList;

import standin.backend.StandInBackend;

@RunWith(RobolectricTestRunner.class)
public class HomeIndexFragmentTest {
    /**
     * Set by open(); the helpers below read these three fields, so open() must run before any of
     * them.
     */
    private IndexActivity index;
    private View home;
    private View header;

    @Before
    public void setUp() throws Exception {
        App.startLoggedIn();
        // dpVersionData is static, so it is reset here to keep one test's value out of the next.
        ConfigAll.dpVersionData = 0;
        // Both ad lists start empty, so only ads loaded during the test are shown.
        Ad.setPopupBannerList(new ArrayList<>());
        Ad.setFloatBannerList(new ArrayList<>());
    }

    /** Logs in as the given sample coach (stand-in session), as the login chain leaves it. */
    private static void coach(String phone) throws Exception {
        // Sends the login request 4096 straight to the backend and copies the returned session and
        // the phone into the static config. schoolStatusData is cleared, so no status of the
        // previous account remains.
        JSONObject login = new JSONObject(StandInBackend.answer("4096",
                "{\"Username\":\"" + phone + "\",\"Userpassword\":\"" + App.PASSWORD + "\"}"));
        ConfigAll.setSession(login.getString("Session"));
        ConfigallTea.Username = phone;
        ConfigallTea.schoolStatusData = null;
    }

    private void open() {
        // With index 0, the fragment in index_content is the home view read below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IndexActivity.class).putExtra("index", 0);
        index = Robolectric.buildActivity(IndexActivity.class, intent).setup().get();
        home = index.getSupportFragmentManager().findFragmentById(R.id.index_content).getView();
        ListView list = home.findViewById(R.id.home_fragment_listview);
        // Position 0 of the list adapter is the header, so clickEntry starts its search at 1.
        header = list.getAdapter().getView(0, null, list);
        // Each call pops one recorded start; the loop ends when none is left.
        while (shadowOf(index).getNextStartedActivity() != null) {
            // drop what opening started
        }
    }

    /**
     * String.valueOf turns a null text into a string instead of throwing.
     */
    private String text(int id) {
        return String.valueOf(((TextView) header.findViewById(id)).getText());
    }

    private boolean titled(String title) {
        // Waits until the title appears anywhere in the activity's views; the suffix in the titles
        // the tests check follows the account's level.
        return Backend.idleUntil(() -> Screens.texts(index).contains(title));
    }

    /** Clicks the feature-list row showing the given text. */
    private void clickEntry(String label) {
        ListView list = home.findViewById(R.id.home_fragment_listview);
        ListAdapter adapter = list.getAdapter();
        // Starts at 1 to skip the header. Each row is built again through getView and matched on
        // its label, and performItemClick runs the list's item click listener for that position.
        for (int i = 1; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            TextView t = row.findViewById(R.id.home_fragment_action_item_text);
            if (label.equals(String.valueOf(t.getText()))) {
                list.performItemClick(row, i, adapter.getItemId(i));
                return;
            }
        }
        // Fails the test when no row carries the label, rather than silently clicking nothing.
        throw new AssertionError("no entry " + label);
    }

    private Intent started() {
        // A one-element array lets the lambda store the intent it found, since locals captured by
        // a lambda must be effectively final.
        final Intent[] next = new Intent[1];
        // The wait is stretched to 5000 because some starts only follow a reply or a dialog.
        assertTrue(Backend.idleUntil(() -> (next[0] = shadowOf(index).getNextStartedActivity()) != null, 5000));
        return next[0];
    }

    private void clickPositive(String messagePart) {
        // dialogMessage may be null while no dialog is shown, so String.valueOf keeps contains()
        // from throwing.
        assertTrue(Backend.idleUntil(() -> String.valueOf(Screens.dialogMessage()).contains(messagePart)));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void headerShowsTheCoachAndTheRecruitingFigures() {
        open();
        // The header fills in from replies, so the wait lasts until both the name and the training
        // figure are shown.
        assertTrue(Backend.idleUntil(() -> "张教练".equals(text(R.id.home_fragment_listview_header_username))
                && "36".equals(text(R.id.home_fragment_listview_header_peixunkeshi))));
        assertEquals("示例驾校", text(R.id.home_fragment_listview_header_school));
        assertEquals("12", text(R.id.home_fragment_listview_header_school_benyuezhaosheng));
        assertEquals("20", text(R.id.home_fragment_listview_header_school_yipeixun));
        assertEquals("示例驾校", text(R.id.home_fragment_listview_header_loginschool));
        assertTrue(titled("云帆驾培教练(V3)"));
    }

    @Test
    public void entriesOpenTheirScreensForABoundCoachAtLevel3() {
        open();
        assertTrue(titled("云帆驾培教练(V3)"));

        // For a level-3 coach, the bottom button starts the pickup list at once.
        home.findViewById(R.id.home_fragment_bottom_jiesong).performClick();
        assertEquals(JieSongStuListActivity.class.getName(), started().getComponent().getClassName());

        // action2 switches the feature list to the entries that clickEntry then looks for.
        header.findViewById(R.id.home_fragment_listview_header_action2).performClick(); // 学员管理
        clickEntry("学员录入");
        assertEquals(StudentEnrollActivity.class.getName(), started().getComponent().getClassName());
        clickEntry("考场模拟");
        Intent city = started();
        assertEquals(SelectOpeningCityActivity.class.getName(), city.getComponent().getClassName());
        // The city screen is opened with CityType 2 for this entry.
        assertEquals(2, city.getIntExtra("CityType", 0));
    }

    @Test
    public void onAFreshInstallWithNoFixTheDefaultCityIsTakenAfterTheLocationTimeout() throws Exception {
        // empty look-up tables but for the shipped rows, no city saved, and no fix (the location stand-in's default)
        java.lang.reflect.Field manager = PublicDBManager.class.getDeclaredField("dbManager");
        manager.setAccessible(true);
        manager.set(null, null);
        Config.CITY_DATA = null;
        ConfigallTea.setandGetDefaultCityInfo = null;
        ConfigallTea.LocationStatus = 0;
        open();
        // The default-city reply arrives first, yet CITY_DATA stays null while the location wait
        // is still running.
        assertTrue(Backend.idleUntil(() -> ConfigallTea.setandGetDefaultCityInfo != null)); // 8516 answered
        assertNull(Config.CITY_DATA);

        // Advancing the main looper's clock by five seconds lets the location wait run out, after
        // which the default city's code and name are stored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("510100", Config.CITY_DATA.getDM());
        assertEquals("成都市", Config.CITY_DATA.getMC());
        assertTrue(titled("云帆驾培教练(V3)"));
        // Left null again because CITY_DATA is static and would otherwise reach the following
        // tests.
        Config.CITY_DATA = null; // other screens look the city up when it is unset
    }

    @Test
    public void belowLevel3AnEntryOnlyShowsTheNotice() throws Exception {
        // This sample account logs in at level 1, as the title checked next shows.
        coach("13800000003");
        open();
        assertTrue(titled("云帆驾培教练(V1)"));

        home.findViewById(R.id.home_fragment_bottom_jiesong).performClick();
        // Below level 3, the button only shows the notice, and the next assertion confirms nothing
        // was started.
        assertTrue(String.valueOf(Screens.dialogMessage()).contains("未开通【接送】服务"));
        assertNull(shadowOf(index).getNextStartedActivity());
    }

    @Test
    public void unboundAccountIsSentToSchoolAccounts() throws Exception {
        coach("13800000002");
        open();
        // An account without a bound school account gets this prompt on opening, and its positive
        // button starts the account screen.
        clickPositive("请您设置默认的云帆系统账号");
        assertEquals(SchoolAccountManagerActivity.class.getName(), started().getComponent().getClassName());

        // The title still shows level 3, so the entry below is held back only by the missing
        // school account, with a second prompt.
        assertTrue(titled("云帆驾培教练(V3)"));
        header.findViewById(R.id.home_fragment_listview_header_action2).performClick();
        clickEntry("学员录入");
        clickPositive("您还未设置默认的驾校账号");
        assertEquals(SchoolAccountManagerActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void adsFrom5425ShowAsPopupFloatIconAndBanners() {
        open();
        // Waits for the latest popup window to be the ad popup and to be showing, which happens
        // once the ad reply has arrived.
        assertTrue(Backend.idleUntil(() -> org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof HomeIndexAdPopWin
                && org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing()));
        assertEquals(View.VISIBLE, home.findViewById(R.id.sharevip).getVisibility());

        // the middle banners: one page each, a tap on the first routes its m=0x1005 key
        ViewGroup ads = header.findViewById(R.id.home_fragment_listview_header_AdContent);
        // Two banner pages must exist under the ad container, looked up by the computed view ids
        // used here.
        assertTrue(ads.findViewById(3 * 196608) != null && ads.findViewById(4 * 196608) != null);
        View scroll = ads.findViewById(R.id.widget_banner_scrollView);
        // A down and an up at the same point form a tap on the banner's scroll view, which starts
        // the first page's target.
        long t = SystemClock.uptimeMillis();
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals(MyStudentClassActivity.class.getName(), started().getComponent().getClassName());

        // the float icon opens its page
        home.findViewById(R.id.sharevip).performClick();
        Intent web = started();
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        // Only the start of the URL is compared, because the t= query value changes.
        assertTrue(web.getStringExtra("URL").startsWith("http://127.0.0.1/vip.html?t="));

        // the popup's first ad (m=0x1004) opens the business menu above the main screen
        PopupWindow popup = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        // The popup content is not laid out by the test run, so it is measured and laid out at 720
        // by 1280 to let the ViewPager2's inner RecyclerView bind its first page.
        content.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, 720, 1280);
        ViewPager2 pager = content.findViewById(R.id.ShowImageAd);
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        // findViewHolderForAdapterPosition(0) only finds a holder once the layout above has bound
        // that page.
        pages.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image_ad).performClick();
        // Starts are returned in order, so the business menu comes first and the main screen
        // second.
        assertEquals(BusinessActivity.class.getName(), started().getComponent().getClassName());
        assertEquals(IndexActivity.class.getName(), started().getComponent().getClassName());
    }
}
