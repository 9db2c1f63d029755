/*
 * Checks that DataLoadTask.loadData carries a command to the backend kept by Backend and hands the
 * reply back to the listener passed with that command. Before each test, setUp makes sure the
 * server is running and then creates the DataCenter service. Each test then pumps the main looper
 * through Backend.idleUntil until its Recorder holds a call. Replies arrive at messageBack,
 * prefixed with their command id. Error-code replies and failed sends arrive at messageBackFailed.
 */
package com.fentetro.laio.tcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.fentetro.laio.service.DataCenter;
import com.fentetro.laio.testing.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataLoadTaskTest {

    /** Records what reaches it: "what json" or "failed code error". */
    static class Recorder implements IResponseListener {
        final List<String> calls = new ArrayList<>();

        @Override
        public void messageBack(int what, String json) {
            calls.add(what + " " + json);
        }

        @Override
        public void messageBack(int what, int arg1, int arg2) {
            calls.add(what + " " + arg1 + " " + arg2);
        }

        @Override
        public void messageBackFailed(int code, String error) {
            calls.add("failed " + code + " " + error);
        }
    }

    @Before
    public void setUp() throws Exception {
        // Backend.get() runs before the service is created so that the server is already up. If
        // the running server belongs to another sandbox, get() restarts it here.
        Backend.get();
        Robolectric.buildService(DataCenter.class).create();
    }

    @Test
    public void replyReachesListenerWithCommandId() {
        Recorder recorder = new Recorder();
        // The 10006 command is sent with a null body; the reply is judged only by its prefix and
        // one JSON field.
        DataLoadTask.getInstance().loadData((short) 10006, null, recorder);

        assertTrue(Backend.idleUntil(() -> !recorder.calls.isEmpty()));
        String call = recorder.calls.get(0);
        // The call itself is the assertion message, so a failure shows what actually arrived.
        assertTrue(call, call.startsWith("10006 "));
        // substring(6) drops "10006 " (five digits plus the space), which leaves only the JSON
        // body to parse.
        assertEquals("示例驾校", JSON.parseObject(call.substring(6)).getString("SchoolName"));
    }

    @Test
    public void errorCodeReplyReachesMessageBackFailed() {
        Recorder recorder = new Recorder();
        // A wrong password makes the server answer with error 10101, which must arrive at
        // messageBackFailed rather than messageBack.
        DataLoadTask.getInstance().loadData((short) 4096, "{\"Username\":\"13800000001\",\"Userpassword\":\"wrong\"}", recorder);

        assertTrue(Backend.idleUntil(() -> !recorder.calls.isEmpty()));
        assertEquals("failed 10101 用户名或密码错误", recorder.calls.get(0));
    }

    @Test
    public void commandsSentBackToBackReachTheirOwnListeners() {
        Recorder login = new Recorder();
        Recorder school = new Recorder();
        DataLoadTask.getInstance().loadData((short) 4096, "{\"Username\":\"13800000001\",\"Userpassword\":\"123456\"}", login);
        // The second command is sent before the first reply comes back, so this checks that
        // replies are matched to the right listener.
        DataLoadTask.getInstance().loadData((short) 10006, null, school);

        assertTrue(Backend.idleUntil(() -> !login.calls.isEmpty() && !school.calls.isEmpty()));
        // Exactly one call per recorder; a reply delivered to both listeners, or delivered twice,
        // fails here.
        assertEquals(1, login.calls.size());
        assertTrue(login.calls.get(0), login.calls.get(0).startsWith("4096 "));
        assertEquals(1, school.calls.size());
        assertTrue(school.calls.get(0), school.calls.get(0).startsWith("10006 "));
    }

    @Test
    public void failedSendReachesListenerAsNoNetwork() throws Exception {
        Recorder recorder = new Recorder();
        // With the server stopped, the send cannot succeed.
        Backend.get().stop();
        try {
            DataLoadTask.getInstance().loadData((short) 10006, null, recorder);
            assertTrue(Backend.idleUntil(() -> !recorder.calls.isEmpty()));
            // The trailing space shows that the error text is an empty string, because Recorder
            // formats calls as "failed code error".
            assertEquals("failed 1100000 ", recorder.calls.get(0));
        } finally {
            // The restart sits in finally so that later tests in this sandbox find a running
            // server even when the assertions fail.
            Backend.restart();
        }
    }
}
