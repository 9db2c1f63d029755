/*
 * Checks the pickup-address screens and the geocoding helper. The address list, opened with the
 * picker flag, returns the tapped row to its caller as a serializable result. The add screen fills
 * its address from the device location, which tests set through LocationClient.fixedLocation, and
 * saves it with request 10072; tearDown clears that location so later tests run without a fix. The
 * last test points the helper's API host at a local HTTP server and compares the returned body
 * with the served one.
 */
package com.fentetro.laio.activity.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.fentetro.laio.common.AddrParseUtils;
import com.fentetro.laio.data.me.TransferAddrData;
import com.fentetro.laio.testing.App;
import com.fentetro.laio.testing.Backend;
import com.fentetro.laio.teacher.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

/** Pickup addresses: the list as a picker (10071) and adding one at the device location (10072). */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    @Before
    public void setUp() throws Exception {
        App.startLoggedIn();
    }

    @After
    public void tearDown() {
        // fixedLocation is static, so a fix set by one test would otherwise stay for the next.
        LocationClient.fixedLocation = null;
    }

    @Test
    public void pickupAddressIsPickedFromTheList() throws Exception {
        // With param_key set to true, a tapped row finishes the screen with a result, as checked
        // below.
        Intent intent = new Intent().putExtra("param_key", true);
        intent.setClassName("com.fentetro.laio.teacher", TransferAddressActivity.class.getName());
        TransferAddressActivity screen = Robolectric.buildActivity(TransferAddressActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.list_TransferAddress);
        assertTrue(Backend.idleUntil(() -> list.getAdapter().getCount() == 2));

        // Row 1 is the second address, whose id and text are expected in the result.
        Screen.clickRow(list, 1);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The picked address is returned under result_key as a serializable TransferAddrData.
        TransferAddrData picked = (TransferAddrData) shadowOf(screen).getResultIntent().getSerializableExtra("result_key");
        assertEquals(202, picked.getAddrId());
        assertEquals("成都市武侯区倪家桥地铁站A口", picked.getAddr());
    }

    @Test
    public void newPickupAddressIsSavedAtTheDeviceLocation() throws Exception {
        BDLocation fix = new BDLocation();
        fix.setLatitude(30.657);
        fix.setLongitude(104.066);
        fix.setAddrStr("四川省成都市锦江区天府广场");
        // The add screen reads this fix when it starts, so the address text below comes from it.
        LocationClient.fixedLocation = fix;
        // Type 1 with no existing address means the save sends AddrId 0.
        Intent intent = new Intent().putExtra("Type", 1);
        intent.setClassName("com.fentetro.laio.teacher", AddressAddorModifyActivity.class.getName());
        AddressAddorModifyActivity screen = Robolectric.buildActivity(AddressAddorModifyActivity.class, intent).setup().get();
        TextView address = screen.findViewById(R.id.tv_detailaddress);
        assertTrue(Backend.idleUntil(() -> "四川省成都市锦江区天府广场".equals(address.getText().toString())));

        int mark = Screen.mark();
        Screen.clickBarButton(screen, 1); // 保存
        JSONObject sent = JSON.parseObject(Screen.waitSent(mark, 10072));
        assertEquals(0, sent.getIntValue("AddrId"));
        assertEquals("四川省成都市锦江区天府广场", sent.getString("Addr"));
        // The coordinates are compared with a 1e-6 tolerance because they pass through JSON as
        // doubles.
        assertEquals(30.657, sent.getDoubleValue("AddrLat"), 1e-6);
        assertEquals(104.066, sent.getDoubleValue("AddrLng"), 1e-6);
        // Only after OK is pressed on the success dialog does the screen hold RESULT_OK.
        Screen.clickOk(Screen.waitDialog("接送地址保存成功"));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void savingBeforeAnyAddressIsKnownWaits() throws Exception {
        Intent intent = new Intent().putExtra("Type", 1);
        intent.setClassName("com.fentetro.laio.teacher", AddressAddorModifyActivity.class.getName());
        // No fix is set here, so the screen has no address yet when saving is tried.
        AddressAddorModifyActivity screen = Robolectric.buildActivity(AddressAddorModifyActivity.class, intent).setup().get();

        int mark = Screen.mark();
        Screen.clickBarButton(screen, 1); // 保存
        // The save is answered with a toast alone, and the next assertion confirms no 10072 was
        // sent.
        assertEquals("正在请求数据，请稍后", ShadowToast.getTextOfLatestToast());
        assertNull(Screen.sent(mark, 10072));
    }

    @Test
    public void geocodingReplyKeepsItsChineseText() throws Exception {
        String reply = "{\"status\":0,\"result\":{\"location\":{\"lng\":104.066,\"lat\":30.657},\"level\":\"道路\"}}";
        // The local server serves the reply body on the geocoder path.
        HttpServer geocoder = Backend.answering("/geocoder", reply);
        String host = AddrParseUtils.apiHost;
        // The host points at the port the local server was given, so the helper's request goes
        // there.
        AddrParseUtils.apiHost = "http://127.0.0.1:" + geocoder.getAddress().getPort();
        try {
            // Equality with the served body shows the Chinese text survives the request and the
            // decoding of the response.
            assertEquals(reply, AddrParseUtils.getLocationInfo("天府广场"));
        } finally {
            // Restoring the host and stopping the server in finally keeps a failed assertion from
            // leaving either behind.
            AddrParseUtils.apiHost = host;
            geocoder.stop(0);
        }
    }
}
