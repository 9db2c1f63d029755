/*
 * Builds a title-bar button as a FrameLayout holding a centred horizontal row (an optional 24dp
 * icon, then a single-line text) and a red count badge pinned to the top-right corner. Text size
 * and the normal and pressed colours of the text and background come from BaseSysConfig, each with
 * a fallback when it returns null. After construction, setTitle and setCnt change only the text
 * and the badge. clone rebuilds a new button from the stored id, the current title and the icon.
 */
package com.fentetro.sdk.widget.button;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentetro.sdk.config.BaseSysConfig;

/**
 * A title-bar button with an optional icon, an optional text and an unread-count badge. The id is
 * what actionBarButtonCallBack receives. Shared template buttons are added as clone()s.
 */
public class ImageTextButton extends FrameLayout {

	private final int buttonId;
	private final Integer iconRes;
	/**
	 * Not final: setTitle updates it, so clone copies the latest title rather than the one given
	 * at construction.
	 */
	private String text;
	private final TextView textView;
	private final TextView cntView;

	public ImageTextButton(Context context, int id, String text, Integer iconRes) {
		super(context);
		this.buttonId = id;
		this.iconRes = iconRes;
		this.text = text;
		int pad = dp(8);
		setPadding(pad, 0, pad, 0);
		// The background is built per button, so config colours are read again for every new
		// button or clone.
		setBackground(pressedBackground());

		LinearLayout body = new LinearLayout(context);
		body.setOrientation(LinearLayout.HORIZONTAL);
		body.setGravity(Gravity.CENTER);
		addView(body, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
		if (iconRes != null) {
			ImageView iv = new ImageView(context);
			iv.setImageResource(iconRes);
			iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			body.addView(iv, new LinearLayout.LayoutParams(dp(24), dp(24)));
		}
		textView = new TextView(context);
		textView.setGravity(Gravity.CENTER);
		textView.setSingleLine(true);
		Integer size = BaseSysConfig.actionBarTextButtonSize();
		// Falls back to 15sp when the config gives no size.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size != null ? size : 15);
		Integer normal = BaseSysConfig.actionBarTextButtonNormalColor();
		Integer down = BaseSysConfig.actionBarTextButtonDownColor();
		int n = normal != null ? normal : Color.WHITE;
		int d = down != null ? down : Color.LTGRAY;
		// A ColorStateList uses the first state set that matches, so the pressed entry must come
		// before the empty catch-all set; swapped, the normal colour would always win.
		textView.setTextColor(new ColorStateList(new int[][] { { android.R.attr.state_pressed }, {} },
				new int[] { d, n }));
		// The text view takes its drawable state from its parent row instead of its own, so the
		// pressed colour follows the pressed state passed down from the button.
		textView.setDuplicateParentStateEnabled(true);
		body.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// Must run after textView is created, since setTitle writes to it; an empty or null text
		// starts hidden.
		setTitle(text);

		cntView = new TextView(context);
		cntView.setTextColor(Color.WHITE);
		cntView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		cntView.setGravity(Gravity.CENTER);
		// With a 16dp height and an 8dp corner radius, the minimum width makes a single digit a
		// circle, and longer counts stretch into a pill.
		cntView.setMinWidth(dp(16));
		cntView.setPadding(dp(3), 0, dp(3), 0);
		GradientDrawable badge = new GradientDrawable();
		badge.setColor(Color.RED);
		badge.setCornerRadius(dp(8));
		cntView.setBackground(badge);
		// Hidden until setCnt receives a positive count.
		cntView.setVisibility(GONE);
		FrameLayout.LayoutParams clp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(16),
				Gravity.TOP | Gravity.RIGHT);
		clp.topMargin = dp(6);
		addView(cntView, clp);
	}

	/**
	 * Pressed entry first for the same first-match reason as the text colours; each missing config
	 * colour falls back to a fixed colour.
	 */
	private StateListDrawable pressedBackground() {
		Integer normal = BaseSysConfig.actionBarButtonNormalColor();
		Integer down = BaseSysConfig.actionBarButtonDownColor();
		StateListDrawable sld = new StateListDrawable();
		sld.addState(new int[] { android.R.attr.state_pressed },
				new ColorDrawable(down != null ? down : 0x33000000));
		sld.addState(new int[] {}, new ColorDrawable(normal != null ? normal : Color.TRANSPARENT));
		return sld;
	}

	/**
	 * Rounds half up after scaling by density, e.g. dp(8) at density 2.0 gives 16.5, stored as 16;
	 * at density 1.5, dp(3) gives 5.
	 */
	protected int dp(float dp) {
		return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
	}

	/** The id given at construction. */
	public int getButtonId() {
		return buttonId;
	}

	/** Sets the button text; null or empty hides it. */
	public void setTitle(String title) {
		this.text = title;
		textView.setText(title);
		textView.setVisibility(title == null || title.length() == 0 ? GONE : VISIBLE);
	}

	/** Shows the unread count as a badge; 0 or less hides it. */
	public void setCnt(int cnt) {
		if (cnt <= 0) {
			cntView.setVisibility(GONE);
		} else {
			// Counts above 99 are capped in the text, e.g. 150 shows as "99+".
			cntView.setText(cnt > 99 ? "99+" : String.valueOf(cnt));
			cntView.setVisibility(VISIBLE);
		}
	}

	/** A new button with the same id, text and icon, for adding to another screen's bar. */
	@Override
	public ImageTextButton clone() {
		// The badge count is not stored, so a clone always starts with its badge hidden.
		return new ImageTextButton(getContext(), buttonId, text, iconRes);
	}
}
