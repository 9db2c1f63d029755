/*
 * Stand-in for the app's own server, which can't be had here: a small HTTP server on this
 * machine that takes HttpHelper's form posts at /api (cid, codenum, content, the Session cookie)
 * and answers each command with JSON from data files of sample records.
 *
 * Data: the folders named by the setting laio.stub.data (separated by the path separator; the
 * first that holds a file wins). For command N the file is N.json: either the reply itself (a
 * JSON object or array), or {"cases":[{"when":{...},"reply":...},...]} where the first case whose
 * "when" keys all equal those of the request's content answers (an empty "when" always matches;
 * a null matches a key the request lacks; the key "@Session" matches the Session cookie, which
 * tells the logged-in account).
 * A command with no file is answered {"ErrorCode":1,"Error":"..."}.
 */
package standin.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

public class StandInBackend {
    private final HttpServer server;
    /** Every command received, in order: "cid content". */
    public final List<String> received = new CopyOnWriteArrayList<>();

    public StandInBackend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api", this::handle);
        server.setExecutor(Executors.newFixedThreadPool(4));
    }

    /** Starts on the port of the setting laio.server.port (18028 when unset). */
    public static StandInBackend start() throws IOException {
        StandInBackend backend = new StandInBackend(Integer.parseInt(System.getProperty("laio.server.port", "18028")));
        backend.server.start();
        return backend;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = parseForm(readAll(exchange.getRequestBody()));
        String cid = form.getOrDefault("cid", "");
        String content = form.getOrDefault("content", "");
        received.add(cid + " " + content);
        byte[] reply = answer(cid, content, session(exchange)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    /** The reply to command cid with the given content, for no session. */
    public static String answer(String cid, String content) throws IOException {
        return answer(cid, content, "");
    }

    /** The reply to command cid with the given content, for the given Session cookie. */
    public static String answer(String cid, String content, String session) throws IOException {
        File file = dataFile(cid + ".json");
        if (file == null) {
            return error(1, "stand-in has no reply for command " + cid);
        }
        Object data = JSON.parse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        if (data instanceof JSONObject && ((JSONObject) data).containsKey("cases")) {
            Object parsed = content.isEmpty() ? null : JSON.parse(content);
            JSONObject request = parsed instanceof JSONObject ? (JSONObject) parsed : new JSONObject();
            request.put("@Session", session);
            JSONArray cases = ((JSONObject) data).getJSONArray("cases");
            for (int i = 0; i < cases.size(); i++) {
                JSONObject c = cases.getJSONObject(i);
                if (matches(c.getJSONObject("when"), request)) {
                    return JSON.toJSONString(c.get("reply"));
                }
            }
            return error(1, "stand-in has no case for command " + cid);
        }
        return JSON.toJSONString(data);
    }

    private static boolean matches(JSONObject when, JSONObject request) {
        if (when == null) {
            return true;
        }
        for (Map.Entry<String, Object> e : when.entrySet()) {
            Object value = request == null ? null : request.get(e.getKey());
            if (e.getValue() == null ? value != null : value == null || !String.valueOf(value).equals(String.valueOf(e.getValue()))) {
                return false;
            }
        }
        return true;
    }

    private static String session(HttpExchange exchange) {
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        if (cookie != null) {
            for (String part : cookie.split(";")) {
                String p = part.trim();
                if (p.startsWith("Session=")) {
                    return URLDecoder.decode(p.substring(8), StandardCharsets.UTF_8);
                }
            }
        }
        return "";
    }

    private static File dataFile(String name) {
        String dirs = System.getProperty("laio.stub.data", "stubs/data");
        for (String dir : dirs.split(File.pathSeparator)) {
            File f = new File(dir, name);
            if (f.isFile()) {
                return f;
            }
        }
        return null;
    }

    private static String error(int code, String text) {
        JSONObject o = new JSONObject();
        o.put("ErrorCode", code);
        o.put("Error", text);
        return o.toJSONString();
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }
}
