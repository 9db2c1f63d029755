package com.Fentetro.Collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fentetro.sdk.widget.base.JasonDataCollection;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Data collection: a module click the app reports goes, as a BiAgent event, to the collection server. */
@RunWith(RobolectricTestRunner.class)
public class BiUploadTest {
    private HttpServer server;
    private String urlPrefix;
    /** "query body" of each upload received. */
    private final List<String> received = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/rain", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            received.add(exchange.getRequestURI().getRawQuery() + " " + body);
            byte[] reply = "{\"flag\":1,\"msg\":\"ok\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        urlPrefix = BiConstants.urlPrefix;
        // what the setting laio.bi.url gives when set to this server before the start
        BiConstants.urlPrefix = "http://127.0.0.1:" + server.getAddress().getPort() + "/rain/index.php?";
        BiConstants.isOpen = true;
        BiConstants.mReportPolicy = SendPolicy.REALTIME;
    }

    @After
    public void tearDown() {
        server.stop(0);
        BiConstants.urlPrefix = urlPrefix;
    }

    @Test
    public void moduleClickIsUploadedAsAnEvent() throws Exception {
        // as the home screen's advert popup does on a tap
        JasonDataCollection.uploadModuleClickData("广告", "ad-0001");
        long end = System.currentTimeMillis() + 10000;
        while (received.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertEquals(1, received.size());
        String[] upload = received.get(0).split(" ", 2);
        assertEquals("/rain/postEventInfo", upload[0]);
        // the record itself travels encrypted
        assertTrue(upload[1], upload[1].startsWith("content=") && upload[1].length() > 40);
    }
}
