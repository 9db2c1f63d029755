package com.fentetro.laio.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import standin.backend.StandInBackend;

/** The stand-in backend shared by the tests of one run, and waiting for its replies. */
public final class Backend {
    private static StandInBackend backend;

    private Backend() {
    }

    public static synchronized StandInBackend get() throws IOException {
        if (backend == null) {
            backend = StandInBackend.start();
        }
        return backend;
    }

    /** Starts a fresh stand-in after a test stopped it. */
    public static synchronized void restart() throws IOException {
        backend = StandInBackend.start();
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
