/*
 * Keeps at most one Dialog at a time. show first closes any earlier dialog, detaches the content
 * from its current parent, then shows it in an untitled dialog whose window is transparent and
 * full width. close dismisses that dialog, tolerating a window that is already gone, and forgets
 * it.
 */
package com.fentetro.sdk.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A borderless dialog floating over the screen, showing the given view.
 */
public class FloatDialog {

	private Dialog dialog;

	public FloatDialog() {
	}

	public boolean isShown() {
		return dialog != null && dialog.isShowing();
	}

	public void show(Context context, View content) {
		close();
		// A view can only have one parent, so content still attached elsewhere, including in an
		// earlier dialog, is detached before setContentView.
		if (content.getParent() instanceof ViewGroup) {
			((ViewGroup) content.getParent()).removeView(content);
		}
		Dialog d = new Dialog(context);
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setContentView(content);
		Window w = d.getWindow();
		if (w != null) {
			w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// Only touches outside are ignored; the dialog can still be cancelled in other ways, which
		// isShown reports through isShowing.
		d.setCanceledOnTouchOutside(false);
		d.show();
		dialog = d;
	}

	public void close() {
		if (dialog != null) {
			try {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			} catch (RuntimeException e) {
				// the owner window is already gone
			}
			// Cleared even when dismiss threw, so the next show starts fresh.
			dialog = null;
		}
	}
}
