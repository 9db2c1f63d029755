/*
 * Keeps at most one dialog in the static field: show first closes the previous one, then builds a
 * dark rounded panel with an optional configured image, a spinner and an optional message, and
 * stores the dialog only after it is shown. close clears the field before dismissing, so a failing
 * dismiss still leaves no stale reference.
 */
package com.fentetro.sdk.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fentetro.sdk.config.BaseSysConfig;

/**
 * The one global modal progress dialog. show replaces the one shown; close is safe when nothing
 * is shown.
 */
public class Loading {

	/**
	 * Holds the dialog, and with it its context, while one is shown; close drops the reference.
	 */
	private static Dialog dialog;

	public static void show(Context context) {
		show(context, null);
	}

	public static void show(Context context, String message) {
		// Closing first means the old dialog is gone even when this call then returns early or
		// fails.
		close();
		if (context == null) {
			return;
		}
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		try {
			Dialog d = new Dialog(context);
			d.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// Neither the back key nor an outside touch dismisses it; only close does.
			d.setCancelable(false);
			d.setCanceledOnTouchOutside(false);

			LinearLayout body = new LinearLayout(context);
			body.setOrientation(LinearLayout.VERTICAL);
			body.setGravity(Gravity.CENTER);
			int pad = dp(context, 20);
			body.setPadding(pad, pad, pad, pad);
			GradientDrawable bg = new GradientDrawable();
			// Black at about 80% opacity.
			bg.setColor(0xCC000000);
			bg.setCornerRadius(dp(context, 8));
			body.setBackground(bg);

			Integer img = BaseSysConfig.loadingResId();
			if (img != null) {
				ImageView iv = new ImageView(context);
				iv.setImageResource(img);
				body.addView(iv, new LinearLayout.LayoutParams(dp(context, 40), dp(context, 40)));
			}
			body.addView(new ProgressBar(context));
			if (message != null && message.length() > 0) {
				TextView tv = new TextView(context);
				tv.setTextColor(Color.WHITE);
				tv.setText(message);
				tv.setPadding(0, dp(context, 8), 0, 0);
				body.addView(tv);
			}
			d.setContentView(body);
			if (d.getWindow() != null) {
				// A transparent window background leaves only the rounded panel visible.
				d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			}
			d.show();
			dialog = d;
		} catch (RuntimeException e) {
			// a context that cannot hold a window (e.g. not an activity): no dialog
			dialog = null;
		}
	}

	public static void close() {
		Dialog d = dialog;
		dialog = null;
		if (d != null) {
			try {
				if (d.isShowing()) {
					d.dismiss();
				}
			} catch (RuntimeException e) {
				// the owner window is already gone
			}
		}
	}

	private static int dp(Context c, float dp) {
		// Rounds to the nearest pixel: 20dp at density 1.5 gives 30.5, which the cast turns into
		// 30.
		return (int) (dp * c.getResources().getDisplayMetrics().density + 0.5f);
	}
}
