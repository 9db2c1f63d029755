/*
 * setAdapter wraps the caller's adapter in MenuAdapter, which places each content view in a
 * SwipeRow. Each row builds its menu buttons from SwipeMenuCreator, once per view type, and lays
 * them off its right edge. On ACTION_DOWN, onInterceptTouchEvent records the start point and the
 * touched row, and closes any other open row. A mostly horizontal move past the touch slop over a
 * row with a menu claims the gesture. onTouchEvent then scrolls that row by the drag, and on
 * release opens it fully or closes it depending on whether it passed half the menu width. openRow
 * tracks the single row left open.
 */
package com.fentetro.sdk.widget.listview.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

/**
 * A ListView whose rows slide left to show a menu of buttons made by the SwipeMenuCreator. A tap
 * on a button goes to the OnMenuItemClickListener; when it returns false the row closes.
 */
public class SwipeMenuListView extends ListView {

	public interface OnMenuItemClickListener {
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	private SwipeMenuCreator menuCreator;
	private OnMenuItemClickListener menuItemClickListener;
	/**
	 * The system distance a finger must move before a drag counts as a swipe.
	 */
	private final int touchSlop;
	private float downX, downY;
	private SwipeRow touchRow;
	/**
	 * At most one row is left open; touching another row closes it.
	 */
	private SwipeRow openRow;
	private boolean swiping;
	/**
	 * The row's scroll when the swipe began, so dragging an already open row continues from its
	 * open position.
	 */
	private int startScroll;

	public SwipeMenuListView(Context context) {
		this(context, null);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator creator) {
		this.menuCreator = creator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		this.menuItemClickListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// A null adapter is passed through unwrapped.
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	private SwipeRow rowAt(float x, float y) {
		// The position includes header rows; subtracting the first visible position gives the
		// child index. Header and footer views are not SwipeRows, so they give null.
		int pos = pointToPosition((int) x, (int) y);
		if (pos == INVALID_POSITION) {
			return null;
		}
		View v = getChildAt(pos - getFirstVisiblePosition());
		return v instanceof SwipeRow ? (SwipeRow) v : null;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			swiping = false;
			touchRow = rowAt(ev.getX(), ev.getY());
			// Touching the open row itself keeps it open, so its buttons can be tapped or it can
			// be dragged shut.
			if (openRow != null && openRow != touchRow) {
				openRow.closeMenu();
				openRow = null;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Requires a horizontal distance beyond the slop that also exceeds the vertical one.
			// With slop 16, dx 20 and dy 5 start a swipe; dx 20 and dy 30 leave the list to
			// scroll.
			if (touchRow != null && touchRow.hasMenu() && Math.abs(ev.getX() - downX) > touchSlop
					&& Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
				swiping = true;
				startScroll = touchRow.getScrollX();
				// Resetting the anchor here stops the row from jumping by the slop distance at the
				// start of the swipe.
				downX = ev.getX();
				// Claiming the gesture routes the following events to onTouchEvent below instead
				// of the row's children.
				return true;
			}
			break;
		default:
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (swiping && touchRow != null) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				// Dragging left grows the scroll: start 0, down at 300, finger at 220 gives 80,
				// kept between 0 and the menu width.
				touchRow.scrollToClamped((int) (startScroll + downX - ev.getX()));
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				swiping = false;
				// Snaps at half the menu width, e.g. a 160px menu opens only beyond 80px.
				if (touchRow.getScrollX() > touchRow.menuWidth() / 2) {
					touchRow.openMenu();
					openRow = touchRow;
				} else {
					touchRow.closeMenu();
					if (openRow == touchRow) {
						openRow = null;
					}
				}
				return true;
			default:
				return true;
			}
		}
		// Events outside a swipe get the normal ListView scrolling and clicks.
		return super.onTouchEvent(ev);
	}

	/** Wraps the caller's adapter, putting each row in a SwipeRow with the menu of its type. */
	private class MenuAdapter implements WrapperListAdapter {
		private final ListAdapter adapter;

		MenuAdapter(ListAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Hands the recycled row's content to the caller's adapter as its convertView, so the
			// caller can reuse its own view.
			SwipeRow row = convertView instanceof SwipeRow ? (SwipeRow) convertView : null;
			View content = adapter.getView(position, row != null ? row.content : null, parent);
			int type = adapter.getItemViewType(position);
			// A row's content is fixed, so when the caller returns a different view a new row is
			// made to wrap it.
			if (row == null || row.content != content) {
				row = new SwipeRow(getContext(), content);
			}
			// Binding always scrolls the row shut, so a recycled row never shows up open at a new
			// position.
			row.bind(position, type);
			return row;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return adapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return adapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			adapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			adapter.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return adapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return adapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		/**
		 * View types pass through unchanged, so the ListView recycles a row only into a position
		 * of the same type, which keeps bind's per-type menu cache valid.
		 */
		@Override
		public int getItemViewType(int position) {
			return adapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return adapter.isEmpty();
		}
	}

	/** A row: the caller's content at full width, the menu buttons to its right. */
	private class SwipeRow extends ViewGroup {
		final View content;
		private SwipeMenu menu;
		/**
		 * While menu is still null, the first bind always builds a menu whatever the type.
		 */
		private int menuViewType = Integer.MIN_VALUE;
		private int position;

		SwipeRow(Context context, View content) {
			super(context);
			this.content = content;
			ViewGroup.LayoutParams lp = content.getLayoutParams();
			// Keeps a fixed height the content declares; otherwise the content wraps its height.
			addView(content, new LayoutParams(LayoutParams.MATCH_PARENT,
					lp != null && lp.height > 0 ? lp.height : LayoutParams.WRAP_CONTENT));
			// Gives the row the AbsListView layout params type that ListView uses for its rows.
			setLayoutParams(new AbsListViewParams());
		}

		void bind(int position, int viewType) {
			this.position = position;
			scrollTo(0, 0);
			// For an unchanged type the buttons are kept; only position changes, and the click
			// handlers read it at click time.
			if (viewType == menuViewType && menu != null) {
				return;
			}
			// Child 0 is always the content; everything after it is an old menu button.
			while (getChildCount() > 1) {
				removeViewAt(1);
			}
			menuViewType = viewType;
			menu = new SwipeMenu(viewType);
			if (menuCreator != null) {
				menuCreator.create(menu);
			}
			for (int i = 0; i < menu.getMenuItems().size(); i++) {
				SwipeMenuItem item = menu.getMenuItems().get(i);
				TextView tv = new TextView(getContext());
				tv.setGravity(Gravity.CENTER);
				tv.setText(item.getTitle());
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
				tv.setTextColor(item.getTitleColor());
				if (item.getBackground() != null) {
					tv.setBackground(item.getBackground());
				}
				// The button index is fixed when the button is made, while SwipeRow.this.position
				// is read at click time, so a recycled row reports its current position.
				final int index = i;
				tv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// With no listener, or when the listener returns false, the row closes;
						// only true keeps it open.
						boolean keep = menuItemClickListener != null
								&& menuItemClickListener.onMenuItemClick(SwipeRow.this.position, menu, index);
						if (!keep) {
							closeMenu();
							if (openRow == SwipeRow.this) {
								openRow = null;
							}
						}
					}
				});
				// Each button takes its item's pixel width; an item with width 0 takes no space.
				addView(tv, new LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
			}
		}

		boolean hasMenu() {
			// True when at least one button follows the content.
			return getChildCount() > 1;
		}

		/**
		 * Sums the declared button widths, which also bound the scroll range.
		 */
		int menuWidth() {
			int w = 0;
			for (int i = 1; i < getChildCount(); i++) {
				w += getChildAt(i).getLayoutParams().width;
			}
			return w;
		}

		void scrollToClamped(int x) {
			scrollTo(Math.max(0, Math.min(x, menuWidth())), 0);
		}

		void openMenu() {
			scrollTo(menuWidth(), 0);
		}

		void closeMenu() {
			scrollTo(0, 0);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			// The content is measured at the row's width, with its own fixed height if it has one,
			// else the list's height spec. Every button then gets exactly the content's height.
			int lh = content.getLayoutParams().height;
			content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					lh > 0 ? MeasureSpec.makeMeasureSpec(lh, MeasureSpec.EXACTLY) : heightMeasureSpec);
			int h = content.getMeasuredHeight();
			for (int i = 1; i < getChildCount(); i++) {
				View c = getChildAt(i);
				c.measure(MeasureSpec.makeMeasureSpec(c.getLayoutParams().width, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
			}
			setMeasuredDimension(width, h);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			// The content fills the row and the buttons sit past its right edge, so scrolling
			// right reveals them. With width 1080 and two 200px buttons, they span 1080 to 1280
			// and 1280 to 1480, and openMenu scrolls by 400.
			int w = r - l, h = b - t;
			content.layout(0, 0, w, h);
			int x = w;
			for (int i = 1; i < getChildCount(); i++) {
				View c = getChildAt(i);
				c.layout(x, 0, x + c.getMeasuredWidth(), h);
				x += c.getMeasuredWidth();
			}
		}
	}

	/**
	 * Match-parent width and wrap-content height, in the layout params type ListView uses for its
	 * rows.
	 */
	private static class AbsListViewParams extends android.widget.AbsListView.LayoutParams {
		AbsListViewParams() {
			super(MATCH_PARENT, WRAP_CONTENT);
		}
	}
}
