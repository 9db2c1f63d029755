package com.fentetro.sdk.widget.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.fentetro.sdk.config.BaseSysConfig;

/**
 * Base of the screens: draws a title bar above the content. setTitleFunc and
 * setActionBarButtonFunc run inside onCreate(Bundle, boolean), before the subclass sets its
 * content; a tap on a bar button arrives at actionBarButtonCallBack with the button's id.
 */
public abstract class BaseActivity extends FragmentActivity {

	/**
	 * True while the app has been left with the Home or Power key; cleared when a screen resumes.
	 */
	public static boolean Home_Power = false;

	private LinearLayout rootLayout;
	private TitleBar titleBar;
	private FrameLayout contentLayout;
	private View contentView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		onCreate(savedInstanceState, true);
	}

	/**
	 * @param hasTitle false hides the title bar
	 */
	protected void onCreate(Bundle savedInstanceState, boolean hasTitle) {
		super.onCreate(savedInstanceState);
		rootLayout = new LinearLayout(this);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.setFitsSystemWindows(true);
		titleBar = new TitleBar(this, new TitleBar.OnButtonListener() {
			@Override
			public void onButton(int id, View v) {
				actionBarButtonCallBack(id, v, Event.CLICK);
			}
		});
		rootLayout.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				TitleBar.barHeight(this)));
		contentLayout = new FrameLayout(this);
		rootLayout.addView(contentLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		super.setContentView(rootLayout);
		if (!hasTitle) {
			titleBar.setVisibility(View.GONE);
		}
		setTitleFunc();
		setActionBarButtonFunc();
	}

	/** Sets the title shown in the title bar. */
	protected abstract void setTitleFunc();

	/** Adds the title-bar buttons with addLeftButton / addRightButton. */
	protected abstract void setActionBarButtonFunc();

	/**
	 * A title-bar button was tapped.
	 *
	 * @param id the id given with the button (or to addLeftButton/addRightButton)
	 */
	protected abstract void actionBarButtonCallBack(int id, View v, Event event);

	public void setTitle(String title) {
		super.setTitle(title);
		if (titleBar != null) {
			titleBar.setTitle(title);
		}
	}

	public void setTitle(String title, boolean b) {
		setTitle(title);
	}

	public void addLeftButton(View button) {
		addLeftButton(TitleBar.idOf(button), button);
	}

	public void addLeftButton(int id, View button) {
		if (titleBar != null) {
			titleBar.addLeft(id, button);
		}
	}

	public View addRightButton(View button) {
		return addRightButton(TitleBar.idOf(button), button);
	}

	public View addRightButton(int id, View button) {
		if (titleBar != null) {
			titleBar.addRight(id, button);
		}
		return button;
	}

	public void removeActionBarButton(View button) {
		if (titleBar != null && button != null) {
			titleBar.remove(button);
		}
	}

	/** The content view set with setContentView, or null before that. */
	public View getView() {
		return contentView;
	}

	@Override
	public void setContentView(int layoutResID) {
		if (contentLayout == null) {
			super.setContentView(layoutResID);
			return;
		}
		contentLayout.removeAllViews();
		LayoutInflater.from(this).inflate(layoutResID, contentLayout, true);
		// a <merge> layout gives several children; the content is then the frame holding them
		contentView = contentLayout.getChildCount() == 1 ? contentLayout.getChildAt(0) : contentLayout;
	}

	@Override
	public void setContentView(View view) {
		if (contentLayout == null) {
			super.setContentView(view);
			return;
		}
		contentLayout.removeAllViews();
		contentView = view;
		contentLayout.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		if (contentLayout == null) {
			super.setContentView(view, params);
			return;
		}
		contentLayout.removeAllViews();
		contentView = view;
		contentLayout.addView(view, params);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Home_Power = false;
	}

	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
		Home_Power = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
		if (pm != null && !pm.isInteractive()) {
			Home_Power = true;
		}
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
		super.startActivityForResult(intent, requestCode, options);
		Integer in = BaseSysConfig.animRightIn(), out = BaseSysConfig.animLeftOut();
		if (in != null && out != null) {
			overridePendingTransition(in, out);
		}
	}

	@Override
	public void finish() {
		super.finish();
		Integer in = BaseSysConfig.animLeftIn(), out = BaseSysConfig.animRightOut();
		if (in != null && out != null) {
			overridePendingTransition(in, out);
		}
	}
}
