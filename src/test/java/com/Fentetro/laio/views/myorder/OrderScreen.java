package com.fentetro.laio.views.myorder;

import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fentetro.laio.testing.Backend;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

/** What the order-area screen tests share: commands sent, dialogs, toasts, list rows. */
public final class OrderScreen {
    private OrderScreen() {
    }

    /** How many commands the stand-in has received so far. */
    public static int mark() throws IOException {
        return Backend.get().received.size();
    }

    /** The content of the last command cid received since mark, or null. */
    public static String sent(int mark, int cid) {
        String found = null;
        for (String s : Backend.since(mark)) {
            if (s.startsWith(cid + " ")) {
                found = s.substring(s.indexOf(' ') + 1);
            }
        }
        return found;
    }

    /** Waits until command cid was received since mark and returns its content. */
    public static String waitSent(int mark, int cid) throws IOException {
        assertTrue("command " + cid + " not sent", Backend.idleUntil(() -> sent(mark, cid) != null));
        return sent(mark, cid);
    }

    /** Waits for an alert dialog with the given message to show. */
    public static AlertDialog waitDialog(String message) {
        assertTrue("no dialog \"" + message + "\"", Backend.idleUntil(() -> {
            AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() && message.equals(String.valueOf(Shadows.shadowOf(d).getMessage()));
        }));
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Waits for a toast with the given text. */
    public static void waitToast(String text) {
        assertTrue("no toast \"" + text + "\"", Backend.idleUntil(() -> ShadowToast.showedToast(text)));
    }

    /** The first view under root of the given class, or null. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Rows of a list, not counting its header and footer views. */
    public static int rows(ListView list) {
        if (list == null || list.getAdapter() == null) {
            return 0;
        }
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The bound view of data row position (headers skipped). */
    public static View row(ListView list, int position) {
        int p = position + list.getHeaderViewsCount();
        return list.getAdapter().getView(p, null, list);
    }

    /** Taps data row position (headers skipped). */
    public static void clickRow(ListView list, int position) {
        int p = position + list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(p, null, list), p, list.getAdapter().getItemId(p));
    }
}
