package com.fentetro.laio.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.backend.StandInBackend;

/**
 * The stand-in backend shared by the tests of one run, and waiting for its replies. Each Robolectric
 * sandbox loads this class anew, so the one running server is handed over through a system property:
 * a sandbox that finds another's server stops it and starts its own on the same port.
 */
public final class Backend {
    private static final String RUNNING = "laio.test.backend.stop";
    private static StandInBackend backend;
    private static Runnable stopper;

    private Backend() {
    }

    public static synchronized StandInBackend get() throws IOException {
        if (backend == null || System.getProperties().get(RUNNING) != stopper) {
            restart();
        }
        return backend;
    }

    /** Starts a fresh stand-in, stopping the one running. */
    public static synchronized void restart() throws IOException {
        Object running = System.getProperties().get(RUNNING);
        if (running instanceof Runnable) {
            try {
                ((Runnable) running).run();
            } catch (RuntimeException alreadyStopped) {
                // a test stopped it itself
            }
        }
        backend = StandInBackend.start();
        StandInBackend started = backend;
        stopper = started::stop;
        System.getProperties().put(RUNNING, stopper);
    }

    /**
     * A started HTTP server on 127.0.0.1 (a free port) that answers every request under path with
     * reply; for outside services such as geocoding. The caller stops it.
     */
    public static HttpServer answering(String path, String reply) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(path, exchange -> {
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    /** A copy of what the stand-in received from mark on (its list may grow while it is read). */
    public static List<String> since(int mark) {
        try {
            List<String> all = new ArrayList<>(get().received);
            return all.subList(Math.min(mark, all.size()), all.size());
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** Runs the main looper until done holds, for at most ten seconds. */
    public static boolean idleUntil(BooleanSupplier done) {
        return idleUntil(done, 10000);
    }

    /** Runs the main looper until done holds, for at most timeoutMs. */
    public static boolean idleUntil(BooleanSupplier done, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }
}
