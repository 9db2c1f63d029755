package com.fentetro.laio.activity.index;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentetro.laio.testing.Backend;
import com.fentetro.sdk.widget.button.ImageTextButton;

import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;

/** What the product-area screen tests share: title-bar taps, finding text, the commands sent. */
public final class Screen {
    private Screen() {
    }

    /** Taps the title-bar button added with the given id. */
    public static void clickBarButton(Activity activity, int id) {
        View button = find(activity.getWindow().getDecorView(), id);
        assertTrue("no title-bar button " + id, button != null);
        button.performClick();
    }

    private static View find(View view, int id) {
        if (view instanceof ImageTextButton && ((ImageTextButton) view).getButtonId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first shown TextView under root whose text is exactly text, or null. */
    public static TextView findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps row position of a list. */
    public static void clickRow(android.widget.AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position,
                list.getAdapter().getItemId(position));
    }

    /** Taps row position of the list in the popup window shown last. */
    public static void clickPopupRow(int position) {
        android.widget.PopupWindow popup = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("no popup shown", popup != null && popup.isShowing());
        clickRow(firstList(popup.getContentView()), position);
    }

    private static android.widget.ListView firstList(View view) {
        if (view instanceof android.widget.ListView) {
            return (android.widget.ListView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.widget.ListView found = firstList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** How many commands the stand-in has received so far. */
    public static int mark() throws IOException {
        return Backend.get().received.size();
    }

    /** The content of the first command cid received since mark, or null. */
    public static String sent(int mark, int cid) {
        for (String s : Backend.since(mark)) {
            if (s.startsWith(cid + " ")) {
                return s.substring(s.indexOf(' ') + 1);
            }
        }
        return null;
    }

    /** Waits until command cid was received since mark and the main looper has settled. */
    public static String waitSent(int mark, int cid) {
        assertTrue("command " + cid + " not sent", Backend.idleUntil(() -> sent(mark, cid) != null));
        return sent(mark, cid);
    }

    /** Taps the dialog's positive button and lets its click run. */
    public static void clickOk(AlertDialog dialog) {
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Waits for an alert dialog with the given message to show. */
    public static AlertDialog waitDialog(String message) {
        assertTrue("no dialog \"" + message + "\"", Backend.idleUntil(() -> {
            AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing()
                    && message.equals(String.valueOf(org.robolectric.Shadows.shadowOf(d).getMessage()));
        }));
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }
}
