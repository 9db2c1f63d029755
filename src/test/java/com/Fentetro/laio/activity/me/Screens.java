package com.fentetro.laio.activity.me;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.fentetro.laio.testing.Backend;

import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.List;

/** What the screen tests of this package share: prompts shown and commands sent. */
final class Screens {
    private Screens() {
    }

    /** The showing prompt (not a wait dialog) whose message contains text, or null. */
    static AlertDialog prompt(String text) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog d = dialogs.get(i);
            if (d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing()) {
                CharSequence message = shadowOf((AlertDialog) d).getMessage();
                if (message != null && message.toString().contains(text)) {
                    return (AlertDialog) d;
                }
            }
        }
        return null;
    }

    /** Waits for a prompt containing text and returns it. */
    static AlertDialog awaitPrompt(String text) {
        Backend.idleUntil(() -> prompt(text) != null);
        AlertDialog d = prompt(text);
        if (d == null) {
            throw new AssertionError("no prompt containing: " + text + " (shown: " + shown() + ")");
        }
        return d;
    }

    static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        Backend.idleUntil(() -> true);
    }

    static void pressPositive(AlertDialog dialog) {
        press(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    /** The content of the last command cid sent to the stand-in, or null. */
    static String sent(int cid) {
        List<String> received = Backend.since(0);
        for (int i = received.size() - 1; i >= 0; i--) {
            String r = received.get(i);
            if (r.startsWith(cid + " ")) {
                return r.substring(r.indexOf(' ') + 1);
            }
        }
        return null;
    }

    static boolean awaitSent(int cid) {
        return Backend.idleUntil(() -> sent(cid) != null);
    }

    /** Runs the main looper for about ms milliseconds. */
    static void idleFor(long ms) {
        long end = System.currentTimeMillis() + ms;
        Backend.idleUntil(() -> System.currentTimeMillis() >= end);
    }

    static void clearSent() throws IOException {
        Backend.get().received.clear();
    }

    private static String shown() {
        StringBuilder b = new StringBuilder();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog) {
                b.append('[').append(shadowOf((AlertDialog) d).getMessage()).append(']');
            }
        }
        return b.toString();
    }
}
