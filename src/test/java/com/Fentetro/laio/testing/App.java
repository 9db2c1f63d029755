package com.fentetro.laio.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;

import com.alibaba.fastjson.JSON;
import com.fentetro.laio.common.ConfigAll;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.data.login.LoginData;
import com.fentetro.laio.data.me.ApplyPulishAuthStateData;
import com.fentetro.laio.data.me.BindingSchoolStatusData;
import com.fentetro.laio.service.DataCenter;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.backend.StandInBackend;

/** Setup shared by screen tests: the stand-in backend, the data service, a logged-in coach. */
public final class App {
    public static final String PHONE = "13800000001";
    public static final String PASSWORD = "123456";

    private App() {
    }

    /**
     * Starts the stand-in and does the host's part that Robolectric leaves out: it creates the data
     * service and hands it to whoever binds it.
     */
    public static void start() throws Exception {
        Backend.get();
        // as in a new process: Member handles one login reply per 5 s, and an earlier test of this
        // sandbox may have logged in just before
        java.lang.reflect.Field oneLoginReply = com.fentetro.laio.model.member.Member.class.getDeclaredField("isRepeat");
        oneLoginReply.setAccessible(true);
        oneLoginReply.set(null, true);
        DataCenter service = Robolectric.buildService(DataCenter.class).create().get();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, DataCenter.class), service.onBind(null));
    }

    /**
     * Starts as above and leaves the session as the login chain does (4096, 10001, 10006), from the
     * stand-in's replies for the sample coach.
     */
    public static void startLoggedIn() throws Exception {
        startLoggedIn(PHONE);
    }

    /** The same for another sample account of the stand-in. */
    public static void startLoggedIn(String phone) throws Exception {
        start();
        LoginData login = LoginData.InitData(new JSONObject(StandInBackend.answer("4096",
                "{\"Username\":\"" + phone + "\",\"Userpassword\":\"" + PASSWORD + "\"}")));
        ConfigAll.setKey(login.getKey());
        ConfigAll.setSession(login.getSession());
        ConfigAll.setUserPhone(login.getUserPhone());
        ConfigAll.setUserERPName(login.getUserERPName());
        ConfigAll.setUserERPDanwei(login.getUserERPDanwei());
        ConfigAll.setUserUUID(login.getUserUUID());
        ConfigAll.setLogin(true);
        ConfigallTea.Username = phone;
        ConfigallTea.loginData = login;
        ConfigallTea.authState = JSON.parseObject(StandInBackend.answer("10001", "", login.getSession()), ApplyPulishAuthStateData.class);
        ConfigallTea.schoolStatusData = JSON.parseObject(StandInBackend.answer("10006", "", login.getSession()), BindingSchoolStatusData.class);
    }
}
