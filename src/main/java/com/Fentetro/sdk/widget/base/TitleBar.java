/*
 * Lays out a FrameLayout bar with a title TextView filling it and two horizontal button rows
 * pinned to the left and right edges on top of it. The background, title colour, title size and
 * bar height come from BaseSysConfig, and each falls back to a fixed default when it is null. add
 * detaches a button from any earlier parent, routes its click to the listener with the id given,
 * and appends it to one row; idOf supplies that id when the caller gives none.
 */
package com.fentetro.sdk.widget.base;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentetro.sdk.config.BaseSysConfig;
import com.fentetro.sdk.widget.button.ImageTextButton;

/**
 * The title bar drawn by BaseActivity and BaseFragment: a centred title with a row of buttons on
 * each side. A tap on a button is reported to the listener with the button's id.
 */
class TitleBar extends FrameLayout {

	interface OnButtonListener {
		void onButton(int id, View v);
	}

	private final TextView titleView;
	private final LinearLayout leftLayout;
	private final LinearLayout rightLayout;
	private final OnButtonListener listener;

	TitleBar(Context context, OnButtonListener listener) {
		super(context);
		this.listener = listener;
		Integer color = BaseSysConfig.actionBarColor();
		Integer drawable = BaseSysConfig.actionBarDrawable();
		// A configured background drawable takes precedence over the colour; with neither
		// configured, the bar is a fixed blue.
		if (drawable != null) {
			setBackgroundResource(drawable);
		} else {
			setBackgroundColor(color != null ? color : Color.rgb(0x1e, 0x90, 0xff));
		}

		titleView = new TextView(context);
		titleView.setGravity(Gravity.CENTER);
		titleView.setSingleLine(true);
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		Integer titleColor = BaseSysConfig.actionBarTitleColor();
		titleView.setTextColor(titleColor != null ? titleColor : Color.WHITE);
		Integer titleSize = BaseSysConfig.actionBarTitleSize();
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize != null ? titleSize : 18);
		// Equal 90dp margins on both sides keep the title centred and clear of button rows up to
		// that width; longer titles end in an ellipsis.
		int side = dp(context, 90);
		FrameLayout.LayoutParams tlp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		tlp.leftMargin = side;
		tlp.rightMargin = side;
		addView(titleView, tlp);

		leftLayout = new LinearLayout(context);
		leftLayout.setOrientation(LinearLayout.HORIZONTAL);
		leftLayout.setGravity(Gravity.CENTER_VERTICAL);
		addView(leftLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT, Gravity.LEFT | Gravity.CENTER_VERTICAL));

		rightLayout = new LinearLayout(context);
		rightLayout.setOrientation(LinearLayout.HORIZONTAL);
		rightLayout.setGravity(Gravity.CENTER_VERTICAL);
		addView(rightLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL));
	}

	static int dp(Context context, float dp) {
		// Converts dp to pixels, adding 0.5 before truncating so the result rounds to nearest:
		// 48dp at density 1.5 gives 72.5, which becomes 72.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** Height of the bar in pixels: the configured one, or 48dp. */
	static int barHeight(Context context) {
		Integer h = BaseSysConfig.actionBarHeight();
		return h != null ? h : dp(context, 48);
	}

	void setTitle(String title) {
		titleView.setText(title);
	}

	View addLeft(int id, View button) {
		return add(leftLayout, id, button);
	}

	View addRight(int id, View button) {
		return add(rightLayout, id, button);
	}

	void remove(View button) {
		// Removing from both rows means callers need not know which side the button was added to.
		leftLayout.removeView(button);
		rightLayout.removeView(button);
	}

	private View add(LinearLayout layout, final int id, View button) {
		// A view can have only one parent, so addView would throw if the button were still
		// attached, for example when it is re-added or moved to the other side.
		if (button.getParent() instanceof ViewGroup) {
			((ViewGroup) button.getParent()).removeView(button);
		}
		// The id is captured here, so the button keeps reporting it even if its view id changes
		// later; any click listener set on it before is replaced.
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onButton(id, v);
				}
			}
		});
		layout.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return button;
	}

	/** The id a button reports when it is added without one. */
	static int idOf(View button) {
		// An ImageTextButton reports its own button id; any other view reports its view id, which
		// is View.NO_ID (-1) if it was never set.
		if (button instanceof ImageTextButton) {
			return ((ImageTextButton) button).getButtonId();
		}
		return button.getId();
	}
}
