package com.fentetro.sdk.widget.base;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

/**
 * Fragment counterpart of BaseActivity: it builds its view in onCreate (title bar plus content),
 * so getView() returns the content right after setContentView, and keeps that view when onCreate
 * runs again on the same instance. onCreateView hands the kept view to the host.
 */
public abstract class BaseFragment extends Fragment {

	private LinearLayout rootLayout;
	private TitleBar titleBar;
	private FrameLayout contentLayout;
	private View contentView;

	public BaseFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		onCreate(savedInstanceState, true);
	}

	public void onCreate(Bundle savedInstanceState, boolean hasTitle) {
		onCreate(savedInstanceState, hasTitle, hasTitle);
	}

	/**
	 * @param hasTitle false hides the title bar
	 * @param b        false hides it too: the fragments that pass (true, false) set no title and
	 *                 sit below their screen's own bar
	 */
	public void onCreate(Bundle savedInstanceState, boolean hasTitle, boolean b) {
		super.onCreate(savedInstanceState);
		if (rootLayout == null) {
			rootLayout = new LinearLayout(getActivity());
			rootLayout.setOrientation(LinearLayout.VERTICAL);
			titleBar = new TitleBar(getActivity(), new TitleBar.OnButtonListener() {
				@Override
				public void onButton(int id, View v) {
					actionBarButtonCallBack(id, v, Event.CLICK);
				}
			});
			rootLayout.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					TitleBar.barHeight(getActivity())));
			contentLayout = new FrameLayout(getActivity());
			rootLayout.addView(contentLayout,
					new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
			setTitleFunc();
			setActionBarButtonFunc();
		}
		titleBar.setVisibility(hasTitle && b ? View.VISIBLE : View.GONE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootLayout == null) {
			return super.onCreateView(inflater, container, savedInstanceState);
		}
		if (rootLayout.getParent() instanceof ViewGroup) {
			((ViewGroup) rootLayout.getParent()).removeView(rootLayout);
		}
		return rootLayout;
	}

	protected abstract void setTitleFunc();

	protected abstract void setActionBarButtonFunc();

	protected abstract void actionBarButtonCallBack(int id, View v, Event event);

	public void setContentView(int layoutResID) {
		contentLayout.removeAllViews();
		LayoutInflater.from(getActivity()).inflate(layoutResID, contentLayout, true);
		// a <merge> layout gives several children; the content is then the frame holding them
		contentView = contentLayout.getChildCount() == 1 ? contentLayout.getChildAt(0) : contentLayout;
	}

	public void setContentView(View view) {
		contentLayout.removeAllViews();
		contentView = view;
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		if (lp == null) {
			lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
		contentLayout.addView(view, lp);
	}

	/**
	 * The fragment's view (title bar and content) once setContentView has been called, null
	 * before that; content views are found through it.
	 */
	@Override
	public View getView() {
		return contentView != null ? rootLayout : null;
	}

	public Resources getResource() {
		return getActivity() != null ? getActivity().getResources() : super.getResources();
	}

	public void setTitle(String title) {
		if (titleBar != null) {
			titleBar.setTitle(title);
		}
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
}
