/*
 * Tests the exam screens for a logged-in coach against the test backend. setUp places city 510100
 * in Config.CITY_DATA and resets the static TestUUID and NSBrowser.isFinish. tearDown clears the
 * city and the flag, because these static values would otherwise carry over into later tests of
 * the sandbox. Each test takes a mark, waits through Screen.waitSent for the commands sent after
 * that mark, and then waits for the URL that the screen's WebView last loaded.
 */
package com.fentetro.laio.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fentetro.laio.activity.index.Screen;
import com.fentetro.laio.activity.me.SelectOpeningCityActivity;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.db.CityData;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.testing.App;
import com.fentetro.laio.testing.Backend;
import com.fentetro.laio.views.myorder.OrderScreen;
import com.fentetro.laio.widget.pulltorefresh.PullToRefreshListView;
import com.fentetro.sdk.widget.browser.NSBrowser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Self-service exam appointment (4672, 9349) and exam-site simulation for a picked city (24579 → 9334). */
@RunWith(RobolectricTestRunner.class)
public class ExamTest {

    @Before
    public void setUp() throws Exception {
        App.startLoggedIn();
        CityData city = new CityData();
        city.setDM("510100");
        Config.CITY_DATA = city;
        // TestUUID is static, so it is emptied here; otherwise a value set by another test would
        // carry over.
        ExaminationActivity.TestUUID = "";
        // false means the page has not finished loading; the first test sets it to true before it
        // clicks a student.
        NSBrowser.isFinish = false;
    }

    @After
    public void tearDown() {
        Config.CITY_DATA = null; // other screens look the city up when it is unset
        NSBrowser.isFinish = false;
    }

    private static String shownUrl(Activity screen) {
        // Robolectric's getLastLoadedUrl records every loadUrl argument, including javascript:
        // URLs, which is how the student fill-in gets checked.
        return shadowOf(OrderScreen.find(screen.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
    }

    @Test
    public void appointmentPageOfTheCityIsShownAndAPickedStudentIsFilledIn() throws Exception {
        // Version 3 lets the coach choose a student; the last test uses 2 and gets a refusal
        // dialog instead.
        ConfigallTea.dpVersionData = 3;
        // The mark is taken before the screen is built, so waitSent only sees commands that the
        // screen sends.
        int mark = Screen.mark();
        ActivityController<ExamAppointActivity> controller = Robolectric.buildActivity(ExamAppointActivity.class).setup();
        ExamAppointActivity screen = controller.get();
        // The 4672 request carries the city code chosen in setUp.
        assertEquals("510100", JSON.parseObject(Screen.waitSent(mark, 4672)).getString("CityDM"));
        assertTrue(Backend.idleUntil(() -> "http://127.0.0.1:18028/dpsite/appoint.html?city=510100".equals(shownUrl(screen))));

        JSONObject menuQuery = JSON.parseObject(Screen.waitSent(mark, 9349));
        // The student menu query (9349) is sent with empty Content and ShowStu set to 1.
        assertEquals("", menuQuery.getString("Content"));
        assertEquals(1, menuQuery.getIntValue("ShowStu"));
        ListView list = OrderScreen.find(screen.menu, PullToRefreshListView.class).getRefreshableView();
        assertTrue(Backend.idleUntil(() -> OrderScreen.rows(list) == 2));
        View first = OrderScreen.row(list, 0);
        assertEquals("何一", ((TextView) first.findViewById(R.id.txtName)).getText().toString());
        // The list shows ID numbers masked; clicking a row fills in the full, unmasked value.
        assertEquals("110101********6789", ((TextView) first.findViewById(R.id.txtID)).getText().toString());
        assertEquals("E1234****", ((TextView) OrderScreen.row(list, 1).findViewById(R.id.txtID)).getText().toString());

        Screen.clickBarButton(screen, 2); // 选择学员
        assertTrue(Backend.idleUntil(() -> screen.menu.isMenuShowing(), 3000));
        // The click is made with the page marked as loaded.
        NSBrowser.isFinish = true; // the appointment page has loaded
        OrderScreen.clickRow(list, 1);
        // Clicking row 1 injects a script that writes that student's full ID and password into the
        // username and password inputs of form login1.
        assertEquals("javascript:$(\"form#login1 input[name='username']\").val('E12345678');"
                + "$(\"form#login1 input[name='password']\").val('pw5678');", shownUrl(screen));
        controller.destroy();
    }

    @Test
    public void siteSimulationOpensForTheCityPickedInTheList() throws Exception {
        int mark = Screen.mark();
        Intent pick = new Intent().setClassName("com.fentetro.laio.teacher", SelectOpeningCityActivity.class.getName())
                .putExtra("CityType", 2);
        SelectOpeningCityActivity cities = Robolectric.buildActivity(SelectOpeningCityActivity.class, pick).setup().get();
        // The CityType extra given to the list comes back in the 24579 request.
        assertEquals(2, JSON.parseObject(Screen.waitSent(mark, 24579)).getIntValue("CityType"));
        ListView cityList = cities.findViewById(R.id.listView);
        assertTrue(Backend.idleUntil(() -> OrderScreen.rows(cityList) == 2));
        OrderScreen.clickRow(cityList, 1); // 重庆市
        assertEquals(Activity.RESULT_OK, shadowOf(cities).getResultCode());
        // The picked city's code comes back as an int extra under Result_Key; 0 would mean the
        // extra is missing.
        int cityDM = shadowOf(cities).getResultIntent().getIntExtra(SelectOpeningCityActivity.Result_Key, 0);
        assertEquals(500100, cityDM);

        // as HomeIndexFragment.onActivityResult does with the picked city
        mark = Screen.mark();
        Intent open = new Intent().setClassName("com.fentetro.laio.teacher", ExaminationActivity.class.getName())
                .putExtra("CityDM", cityDM);
        ExaminationActivity site = Robolectric.buildActivity(ExaminationActivity.class, open).setup().get();
        JSONObject query = JSON.parseObject(Screen.waitSent(mark, 9334));
        // Opening with a CityDM extra sends 9334 with PageType 1 and that city code.
        assertEquals(1, query.getIntValue("PageType"));
        assertEquals(500100, query.getIntValue("CityDM"));
        assertTrue(Backend.idleUntil(() -> "http://127.0.0.1:18028/dpsite/sitelist.html?city=500100".equals(shownUrl(site))));
    }

    @Test
    public void choosingAStudentNeedsTheSchoolsServiceVersion() throws Exception {
        ConfigallTea.dpVersionData = 2;
        // No intent extras are given; only the version number decides whether the student menu may
        // open.
        ExaminationActivity site = Robolectric.buildActivity(ExaminationActivity.class).setup().get();
        Screen.clickBarButton(site, 2); // 选择学员
        Screen.waitDialog("教练您好，您当前所在驾校未开通【选择学员】服务，您可联系驾校开通该服务!");
        // menu is a static field of ExaminationActivity; it stays closed after the refusal dialog.
        assertTrue(!ExaminationActivity.menu.isMenuShowing());
    }
}
