package com.fentetro.sdk.widget.listview.pulllistview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A paged list: pulling down past the top (or refresh()) asks for page 1 with REFRESH, scrolling
 * to the last row asks for the next page with MORE. The caller ends either with success() or
 * failed(); only one request runs at a time.
 */
public class PageListView extends ZrcListView {

	public enum RlState {
		REFRESH, MORE
	}

	public interface onCallBackListener {
		void back(RlState state);
	}

	private static final int IDLE = 0, PULLING = 1, REFRESHING = 2, LOADING_MORE = 3;

	private onCallBackListener callBackListener;
	private int mode = IDLE;
	private final LinearLayout header;
	private final TextView headerText;
	private final TextView footerText;
	private final int triggerHeight;
	private float downY = -1;
	private int pullHeight;
	private int lastMoreTotal = -1;
	private int listScrollState = OnScrollListener.SCROLL_STATE_IDLE;

	public PageListView(Context context) {
		this(context, null);
	}

	public PageListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float d = context.getResources().getDisplayMetrics().density;
		triggerHeight = (int) (60 * d);
		header = new LinearLayout(context);
		header.setGravity(Gravity.CENTER);
		headerText = new TextView(context);
		headerText.setTextColor(Color.GRAY);
		header.addView(headerText);
		setHeaderHeight(0);
		addHeaderView(header, null, false);

		footerText = new TextView(context);
		footerText.setTextColor(Color.GRAY);
		footerText.setGravity(Gravity.CENTER);
		footerText.setText("正在加载...");
		footerText.setPadding(0, (int) (12 * d), 0, (int) (12 * d));
		footerText.setVisibility(View.GONE);
		LinearLayout footer = new LinearLayout(context);
		footer.setGravity(Gravity.CENTER);
		footer.addView(footerText);
		addFooterView(footer, null, false);

		super.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				listScrollState = scrollState;
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				int data = totalItemCount - getHeaderViewsCount() - getFooterViewsCount();
				if (mode == IDLE && data > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
						&& (totalItemCount != lastMoreTotal || listScrollState != OnScrollListener.SCROLL_STATE_IDLE)) {
					lastMoreTotal = totalItemCount;
					loadMore();
				}
			}
		});
	}

	private void setHeaderHeight(int h) {
		pullHeight = h;
		// the list's own params are kept: they mark the header, which must never be recycled as a row
		android.view.ViewGroup.LayoutParams lp = header.getLayoutParams();
		if (lp == null) {
			header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, Math.max(h, 1)));
		} else {
			lp.height = Math.max(h, 1);
			header.setLayoutParams(lp);
		}
		header.setVisibility(h > 0 ? View.VISIBLE : View.INVISIBLE);
	}

	public void setOnCallBackListener(onCallBackListener listener) {
		this.callBackListener = listener;
	}

	/** Starts a refresh as if the list had been pulled down. */
	public void refresh() {
		if (mode == LOADING_MORE) {
			return;
		}
		lastMoreTotal = -1;
		mode = REFRESHING;
		headerText.setText("正在刷新...");
		setHeaderHeight(triggerHeight);
		setSelection(0);
		if (callBackListener != null) {
			callBackListener.back(RlState.REFRESH);
		}
	}

	private void loadMore() {
		mode = LOADING_MORE;
		footerText.setVisibility(View.VISIBLE);
		if (callBackListener != null) {
			callBackListener.back(RlState.MORE);
		}
	}

	/** True while a refresh runs (until success() or failed()). */
	public boolean isRefreshing() {
		return mode == REFRESHING;
	}

	/** Ends the running refresh or load-more after it succeeded. */
	public void success() {
		finish();
	}

	/** Ends the running refresh or load-more after it failed. */
	public void failed() {
		finish();
	}

	private void finish() {
		mode = IDLE;
		setHeaderHeight(0);
		footerText.setVisibility(View.GONE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (downY < 0) {
				downY = ev.getY();
			}
			if ((mode == IDLE || mode == PULLING) && getFirstVisiblePosition() == 0) {
				int dy = (int) ((ev.getY() - downY) / 2);
				if (dy > 0) {
					mode = PULLING;
					setHeaderHeight(dy);
					headerText.setText(dy >= triggerHeight ? "释放立即刷新" : "下拉刷新");
					return true;
				} else if (mode == PULLING) {
					mode = IDLE;
					setHeaderHeight(0);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			downY = -1;
			if (mode == PULLING) {
				if (pullHeight >= triggerHeight && ev.getAction() == MotionEvent.ACTION_UP) {
					refresh();
				} else {
					mode = IDLE;
					setHeaderHeight(0);
				}
				return true;
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}
}
