/*
 * Tests the coach's training-site screens under Robolectric: the site list, the district site list
 * used to add a site, deleting the default site, and the form for a new site. openSites builds the
 * list screen and waits for its 10345 request and two rows, and most tests act on that. Results
 * pass between screens through receiveResult, as the system would deliver them. setUp clears
 * PublicDBManager's static dbManager through reflection; the last test inserts a district row into
 * the local table and points the geocoder at a local HTTP server that returns one fixed reply,
 * restoring the host afterwards.
 */
package com.fentetro.laio.views.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fentetro.laio.activity.index.Screen;
import com.fentetro.laio.database.PublicDBManager;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.testing.App;
import com.fentetro.laio.testing.Backend;
import com.fentetro.laio.views.myorder.OrderScreen;
import com.fentetro.sdk.map.BaiduGeocoder;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Training sites: the coach's sites (10345), adding and editing them (10344), a new site (10343). */
@RunWith(RobolectricTestRunner.class)
public class TrainSitesTest {

    @Before
    public void setUp() throws Exception {
        App.startLoggedIn();
        // as in a new process: an earlier test may have left a table look-up of this shared
        // manager waiting, and the manager runs one look-up at a time
        java.lang.reflect.Field manager = PublicDBManager.class.getDeclaredField("dbManager");
        // setAccessible lets reflection write the field whatever its declared access.
        manager.setAccessible(true);
        // The null target works because the field is static.
        manager.set(null, null);
    }

    private static <T extends Activity> T open(Class<T> screen) {
        // Gives each screen an explicit intent naming itself, so getIntent inside it is not null.
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Returns only after the list screen has sent 10345 and its adapter holds two sites.
     */
    private static TrainActivity openSites() throws Exception {
        int mark = Screen.mark();
        TrainActivity sites = open(TrainActivity.class);
        Screen.waitSent(mark, 10345);
        ListView list = sites.findViewById(R.id.listview);
        assertTrue(Backend.idleUntil(() -> list.getAdapter().getCount() == 2));
        return sites;
    }

    /**
     * Builds each row fresh through the adapter's getView instead of reading laid-out children, so
     * rows off screen are found too; fails the test if no row has that name.
     */
    private static View site(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (name.equals(text(row, R.id.site_name))) {
                return row;
            }
        }
        throw new AssertionError("no site " + name);
    }

    @Test
    public void siteOfTheDistrictIsAddedAndAListedSiteIsPicked() throws Exception {
        TrainActivity sites = openSites();
        ListView list = sites.findViewById(R.id.listview);
        assertEquals("锦江训练场", text(list.getAdapter().getView(0, null, list), R.id.train_tv));

        // The add button starts the district site list, and its intent is kept so the result can
        // be handed back later.
        sites.findViewById(R.id.add_btn).performClick();
        Intent addIntent = shadowOf(sites).getNextStartedActivity();
        TrainSiteListActivity district = Robolectric.buildActivity(TrainSiteListActivity.class, addIntent).setup().get();
        ListView siteList = district.findViewById(R.id.listview);
        assertTrue(Backend.idleUntil(() -> siteList.getAdapter().getCount() == 3)); // 锦江区 only, from the local table
        // A site the coach already has is marked 已加 and the others 添加.
        assertEquals("已加", text(site(siteList, "锦江训练场"), R.id.add_btn));
        assertEquals("添加", text(site(siteList, "东湖训练场"), R.id.add_btn));

        int mark = Screen.mark();
        // Adding sends 10344 with OpeType 1 and site id 14, and after the toast that row reads 已加.
        site(siteList, "东湖训练场").findViewById(R.id.add_btn).performClick();
        JSONObject add = JSON.parseObject(Screen.waitSent(mark, 10344));
        assertEquals(14, add.getIntValue("TrainSiteId"));
        assertEquals(1, add.getIntValue("OpeType"));
        OrderScreen.waitToast("操作成功");
        assertEquals("已加", text(site(siteList, "东湖训练场"), R.id.add_btn));

        int reload = Screen.mark();
        // Handing RESULT_OK back to the list makes it load again (10345).
        shadowOf(sites).receiveResult(addIntent, TrainSiteListActivity.RESULT_OK, null);
        Screen.waitSent(reload, 10345);
        // Tapping row 1 picks that site: the list sets RESULT_OK and returns its id 12 and its
        // name.
        Screen.clickRow(list, 1);
        assertEquals(TrainActivity.RESULT_OK, shadowOf(sites).getResultCode());
        Intent picked = shadowOf(sites).getResultIntent();
        assertEquals(12, picked.getIntExtra("id", 0));
        assertEquals("三圣乡训练场", picked.getStringExtra("name"));
    }

    @Test
    public void defaultSitesOnlyMenuItemDeletesIt() throws Exception {
        TrainActivity sites = openSites();
        ListView list = sites.findViewById(R.id.listview);
        View defaultRow = list.getAdapter().getView(0, null, list);
        // The default row has no set-default item, so delete is its menu's only item.
        assertNull(Screen.findText(defaultRow, "设为默认"));
        int mark = Screen.mark();
        Screen.findText(defaultRow, "删除").performClick(); // the only item, index 0, means delete here
        JSONObject delete = JSON.parseObject(Screen.waitSent(mark, 10344));
        assertEquals(11, delete.getIntValue("TrainSiteId"));
        // Deleting sends OpeType -1 for site 11, the default row.
        assertEquals(-1, delete.getIntValue("OpeType"));
        assertTrue(Backend.idleUntil(() -> OrderScreen.sent(mark, 10345) != null)); // Code 1 reloads
    }

    @Test
    public void newSiteNeedsANameAndALocation() throws Exception {
        TrainSiteEditActivity edit = open(TrainSiteEditActivity.class);
        int mark = Screen.mark();
        Screen.clickBarButton(edit, 1); // 完成
        OrderScreen.waitToast("请输入训练场名称");
        ((EditText) edit.findViewById(R.id.name_et)).setText("东大街训练场");
        ((EditText) edit.findViewById(R.id.addr_et)).setText("东大街100号"); // typed, not located
        Screen.clickBarButton(edit, 1);
        // An address that was typed but not located is refused, and nothing is sent.
        OrderScreen.waitToast("请定位训练场地址");
        assertNull(Screen.sent(mark, 10343));
    }

    @Test
    public void locatedSiteIsSavedWithItsDistrictCodes() throws Exception {
        // Adds the province row 510000 to the local district table so the province code can be
        // found by name.
        PublicDBManager.getInstance(RuntimeEnvironment.getApplication()).execSQL(
                "REPLACE INTO laio_district (Id, DM, MC, Spell, FirstLetter, IsDel) VALUES (?, ?, ?, ?, ?, 0)",
                new Object[]{2520, "510000", "四川省", "sichuansheng", "S"});
        // A JSONP reply wrapped in renderReverse that carries the province, city and district of
        // the typed address.
        String reply = "renderReverse&&renderReverse({\"status\":0,\"result\":{\"location\":{\"lng\":104.08,\"lat\":30.66},"
                + "\"formatted_address\":\"四川省成都市锦江区东大街100号\",\"addressComponent\":{\"province\":\"四川省\","
                + "\"city\":\"成都市\",\"district\":\"锦江区\"},\"pois\":[]}})";
        // Backend.answering serves the reply at /geocoder; apiHost is switched to it and restored
        // in finally even when an assertion fails.
        HttpServer geocoder = Backend.answering("/geocoder", reply);
        String host = BaiduGeocoder.apiHost;
        BaiduGeocoder.apiHost = "http://127.0.0.1:" + geocoder.getAddress().getPort();
        try {
            TrainSiteEditActivity edit = open(TrainSiteEditActivity.class);
            // Clicking location starts the map screen, and its result is fed back with coordinates
            // and an address name.
            edit.findViewById(R.id.location_ll).performClick();
            Intent map = shadowOf(edit).getNextStartedActivity();
            shadowOf(edit).receiveResult(map, Activity.RESULT_OK, new Intent()
                    .putExtra("longi", 104.08).putExtra("lati", 30.66).putExtra("addrName", "锦江区东大街100号"));
            // Once the reply is parsed, the district field shows province, city and district
            // joined by spaces, and the address loses its district prefix.
            assertTrue(Backend.idleUntil(() -> "四川省 成都市 锦江区".equals(text(edit.getWindow().getDecorView(), R.id.dis_et))));
            assertEquals("东大街100号", text(edit.getWindow().getDecorView(), R.id.addr_et));

            ((EditText) edit.findViewById(R.id.name_et)).setText("东大街训练场");
            int mark = Screen.mark();
            Screen.clickBarButton(edit, 1);
            // The save carries the codes from the local table, 510000, 510100 and 510104, with
            // area id 2522.
            JSONObject sent = JSON.parseObject(Screen.waitSent(mark, 10343));
            assertEquals("东大街训练场", sent.getString("TrainSiteMC"));
            assertEquals("510000", sent.getString("ProvinceDM"));
            assertEquals("510100", sent.getString("CityDM"));
            assertEquals(2522, sent.getIntValue("AreaId"));
            assertEquals("510104", sent.getString("AreaDM"));
            assertEquals("东大街100号", sent.getString("Addr"));
            OrderScreen.waitToast("训练场已保存");
            // After the toast, the form starts TrainActivity again.
            Intent back = shadowOf(edit).getNextStartedActivity();
            assertEquals(TrainActivity.class.getName(), back.getComponent().getClassName());
        } finally {
            BaiduGeocoder.apiHost = host;
            geocoder.stop(0);
        }
    }
}
