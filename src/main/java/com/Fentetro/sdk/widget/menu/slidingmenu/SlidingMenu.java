/*
 * Everything turns on the offset field: setOffset clamps it to menuWidth(), slides the above frame
 * sideways by it and hides the behind frame at zero, and drawChild reads it to draw the menu, the
 * fade and the edge shadow. Opening and closing go through slideTo, which either jumps or runs a
 * ValueAnimator that feeds setOffset and reports the end to the opened or closed listener. Touches
 * flow from onInterceptTouchEvent, which decides whether a gesture may move the menu, to
 * onTouchEvent, which drags the offset and snaps it on release. A request to open before the view
 * has a width is held in openPending and carried out by the next layout.
 */
package com.fentetro.sdk.widget.menu.slidingmenu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A sliding side menu. attachToActivity moves the activity's window (or content) above the menu;
 * opening slides it aside until behindOffset pixels of it stay visible, showing the menu behind.
 * Modes: LEFT 0 (menu on the left), RIGHT 1. Touch modes for opening by dragging: MARGIN 0 (from
 * the edge), FULLSCREEN 1, NONE 2. A tap on the visible part of the content closes an open menu.
 */
public class SlidingMenu extends ViewGroup {

	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;
	public static final int SLIDING_WINDOW = 0;
	public static final int SLIDING_CONTENT = 1;

	public interface CanvasTransformer {
		void transformCanvas(Canvas canvas, float percentOpen);
	}

	public interface OnOpenedListener {
		void onOpened();
	}

	public interface OnClosedListener {
		void onClosed();
	}

	/**
	 * Holds the menu; added first in the constructor, so it is drawn under the above frame.
	 */
	private final FrameLayout behind;
	/**
	 * Holds the slid content (the activity's view after attachToActivity) and is translated by the
	 * offset.
	 */
	private final FrameLayout above;
	private int mode = LEFT;
	private int touchModeAbove = TOUCHMODE_MARGIN;
	private int behindOffset;
	private int shadowWidth;
	private boolean fadeEnabled;
	private float fadeDegree;
	private CanvasTransformer transformer;
	private OnOpenedListener openedListener;
	private OnClosedListener closedListener;
	/** How far the content is slid aside, in pixels (0 = closed, menuWidth() = open). */
	private int offset;
	private ValueAnimator animator;
	private final Paint fadePaint = new Paint();
	private final Paint shadowPaint = new Paint();
	private final int touchSlop;
	/**
	 * Width of the edge strip where TOUCHMODE_MARGIN starts a drag; 48 dp, so 96 px at density 2.
	 */
	private final int marginWidth;
	/**
	 * Where the current gesture went down, used for the slop and direction tests.
	 */
	private float downX, downY;
	/**
	 * tracking means the gesture may move the menu; dragging means it has passed the slop and is
	 * moving it.
	 */
	private boolean dragging, tracking;
	/**
	 * Offset at the down event, so a drag adds its distance to where the menu was.
	 */
	private int startOffset;
	/**
	 * Set by toggle or showMenu while the width is still 0; onLayout opens the menu once a width
	 * is known.
	 */
	private boolean openPending;

	public SlidingMenu(Activity activity) {
		this((Context) activity);
	}

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		above = new FrameLayout(context);
		addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		marginWidth = (int) (48 * context.getResources().getDisplayMetrics().density);
		fadePaint.setColor(Color.BLACK);
		setWillNotDraw(false);
	}

	public void setMode(int mode) {
		// Any value other than RIGHT falls back to LEFT.
		this.mode = mode == RIGHT ? RIGHT : LEFT;
		requestLayout();
	}

	public void setTouchModeAbove(int touchMode) {
		// Values other than MARGIN and FULLSCREEN act like NONE, since the down handling only
		// tests those two.
		this.touchModeAbove = touchMode;
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
		invalidate();
	}

	/** Pixels of the content left visible when the menu is open. */
	public void setBehindOffset(int px) {
		behindOffset = px;
		// Both the behind frame's measured width and its position depend on behindOffset.
		requestLayout();
	}

	public void setFadeEnabled(boolean enabled) {
		fadeEnabled = enabled;
	}

	public void setFadeDegree(float degree) {
		fadeDegree = degree;
	}

	public void setBehindCanvasTransformer(CanvasTransformer t) {
		transformer = t;
	}

	public void setOnOpenedListener(OnOpenedListener l) {
		openedListener = l;
	}

	public void setOnClosedListener(OnClosedListener l) {
		closedListener = l;
	}

	public void setMenu(View menu) {
		behind.removeAllViews();
		// A view can have only one parent, so the menu is taken from any old one before being
		// added.
		if (menu.getParent() instanceof ViewGroup) {
			((ViewGroup) menu.getParent()).removeView(menu);
		}
		behind.addView(menu, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Puts the activity's whole window (SLIDING_WINDOW) or its content (SLIDING_CONTENT) above the menu. */
	public void attachToActivity(Activity activity, int slideStyle) {
		// Returns if already attached, so a second call moves nothing.
		if (getParent() != null) {
			return;
		}
		// Resource id of the theme's window background, 0 when the theme sets none.
		TypedArray a = activity.getTheme().obtainStyledAttributes(new int[] { android.R.attr.windowBackground });
		int background = a.getResourceId(0, 0);
		a.recycle();
		ViewGroup host;
		if (slideStyle == SLIDING_CONTENT) {
			host = (ViewGroup) activity.findViewById(android.R.id.content);
		} else {
			host = (ViewGroup) activity.getWindow().getDecorView();
		}
		// The host's first child is moved under the above frame and this view takes its place in
		// the host.
		View child = host.getChildAt(0);
		if (child == null) {
			return;
		}
		host.removeView(child);
		// In window mode the decor keeps its background behind the menu, so the moved child gets
		// the theme background when it has none and it slides with the content.
		if (slideStyle != SLIDING_CONTENT && child.getBackground() == null && background != 0) {
			child.setBackgroundResource(background);
		}
		above.addView(child, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		if (above.getBackground() == null && background != 0) {
			above.setBackgroundResource(background);
		}
		host.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public boolean isMenuShowing() {
		// True only when fully open: with menuWidth 880, an offset of 440 from a drag counts as
		// not showing; offset > 0 keeps a zero-width view from reading as open.
		return offset > 0 && offset >= menuWidth();
	}

	public void toggle() {
		toggle(true);
	}

	public void toggle(boolean animate) {
		if (getWidth() == 0) {
			// Before layout the request flips the pending flag, so two toggles cancel out.
			openPending = !openPending;
			return;
		}
		if (isMenuShowing()) {
			slideTo(0, animate);
		} else {
			slideTo(menuWidth(), animate);
		}
	}

	public void showMenu() {
		if (getWidth() == 0) {
			openPending = true;
			return;
		}
		slideTo(menuWidth(), true);
	}

	private int menuWidth() {
		// Width the content slides by; a width of 1080 with behindOffset 200 gives 880.
		return Math.max(0, getWidth() - behindOffset);
	}

	private void setOffset(int px) {
		// Clamps to 0..menuWidth, so a drag to 950 with menuWidth 880 stops at 880; RIGHT mode
		// moves the content left by using a negative translation.
		offset = Math.max(0, Math.min(px, menuWidth()));
		above.setTranslationX(mode == RIGHT ? -offset : offset);
		behind.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
		invalidate();
	}

	private void slideTo(final int target, boolean animate) {
		// Cancelling sets that animator's cancelled flag, so an interrupted slide reports no end.
		if (animator != null) {
			animator.cancel();
		}
		// Without animation, or before layout, the offset jumps and the listener is told at once.
		if (!animate || getWidth() == 0) {
			setOffset(target);
			notifyEnd(target);
			return;
		}
		// Starts from the current offset, so a slide begun mid-drag or mid-animation continues
		// from where the content is.
		animator = ValueAnimator.ofInt(offset, target);
		animator.setDuration(250);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setOffset((Integer) animation.getAnimatedValue());
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			private boolean cancelled;

			@Override
			public void onAnimationCancel(Animator animation) {
				cancelled = true;
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				if (!cancelled) {
					notifyEnd(target);
				}
			}
		});
		animator.start();
	}

	private void notifyEnd(int target) {
		// Targets are 0 or menuWidth(), so any positive target means opened.
		if (target > 0 && openedListener != null) {
			openedListener.onOpened();
		} else if (target == 0 && closedListener != null) {
			closedListener.onClosed();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = MeasureSpec.getSize(widthMeasureSpec);
		int h = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(w, h);
		above.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
		// The menu is measured narrower by behindOffset, the strip of content that stays visible.
		behind.measure(MeasureSpec.makeMeasureSpec(Math.max(0, w - behindOffset), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int w = r - l, h = b - t;
		above.layout(0, 0, w, h);
		// RIGHT puts the menu at the right edge (200..1080 for a width of 1080 and behindOffset
		// 200); LEFT puts it at 0..880.
		if (mode == RIGHT) {
			behind.layout(behindOffset, 0, w, h);
		} else {
			behind.layout(0, 0, w - behindOffset, h);
		}
		// Re-clamps the current offset to a new width, such as after a size change.
		setOffset(offset);
		// Opens a menu requested before layout, without animation.
		if (openPending && menuWidth() > 0) {
			openPending = false;
			slideTo(menuWidth(), false);
		}
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		// The above frame is drawn normally, then the shadow on top of it along its moved edge.
		if (child != behind) {
			boolean r = super.drawChild(canvas, child, drawingTime);
			drawShadow(canvas);
			return r;
		}
		// Nothing of the menu is drawn while closed.
		if (offset <= 0) {
			return false;
		}
		// Fraction open, e.g. offset 440 of 880 gives 0.5; guarded against a zero menu width.
		float percent = menuWidth() == 0 ? 0 : offset / (float) menuWidth();
		// Save and restore keep the transformer's canvas changes to the menu alone.
		canvas.save();
		if (transformer != null) {
			transformer.transformCanvas(canvas, percent);
		}
		boolean r = super.drawChild(canvas, child, drawingTime);
		canvas.restore();
		if (fadeEnabled) {
			// Darker the less open: fadeDegree 0.5 at percent 0.5 gives alpha 63, fully open gives
			// 0.
			fadePaint.setAlpha((int) (255 * fadeDegree * (1 - percent)));
			canvas.drawRect(behind.getLeft(), behind.getTop(), behind.getRight(), behind.getBottom(), fadePaint);
		}
		return r;
	}

	private void drawShadow(Canvas canvas) {
		if (shadowWidth <= 0 || offset <= 0) {
			return;
		}
		// Edge is the content's moved side; in LEFT mode offset 880 with shadowWidth 20 shades
		// 860..880, darkest at the edge, and RIGHT mirrors this onto the other side.
		float edge = mode == RIGHT ? getWidth() - offset : offset;
		float from = mode == RIGHT ? edge : edge - shadowWidth;
		float to = mode == RIGHT ? edge + shadowWidth : edge;
		int dark = 0x44000000;
		shadowPaint.setShader(new LinearGradient(from, 0, to, 0, mode == RIGHT ? dark : 0, mode == RIGHT ? 0 : dark,
				Shader.TileMode.CLAMP));
		canvas.drawRect(from, 0, to, getHeight(), shadowPaint);
	}

	/**
	 * Whether x falls on the part of the content still visible; LEFT with offset 880 means x >
	 * 880.
	 */
	private boolean onContent(float x) {
		return mode == RIGHT ? x < getWidth() - offset : x > offset;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			startOffset = offset;
			dragging = false;
			// With the menu open, a down on the content is taken at once, so the content's views
			// get no touch and a tap closes the menu.
			if (isMenuShowing()) {
				tracking = onContent(ev.getX());
				return tracking;
			}
			// With the menu closed the down is left to the children; tracking only allows a later
			// move to be taken.
			tracking = touchModeAbove == TOUCHMODE_FULLSCREEN || (touchModeAbove == TOUCHMODE_MARGIN
					&& (mode == RIGHT ? ev.getX() > getWidth() - marginWidth : ev.getX() < marginWidth));
			return false;
		case MotionEvent.ACTION_MOVE:
			// Taken only after a move beyond the touch slop that is more horizontal than vertical.
			if (tracking && Math.abs(ev.getX() - downX) > touchSlop
					&& Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
				dragging = true;
				return true;
			}
			return false;
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Gestures that may not move the menu are not consumed.
		if (!tracking) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			// A gesture taken at the down reaches here before it has passed the slop.
			if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
				dragging = true;
			}
			if (dragging) {
				float dx = ev.getX() - downX;
				// The drag distance is mirrored in RIGHT mode, so dragging 100 px left there opens
				// the menu 100 px further.
				setOffset((int) (startOffset + (mode == RIGHT ? -dx : dx)));
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			tracking = false;
			if (!dragging) {
				// A release without a drag closes the menu, which is how a tap on the visible
				// content closes it.
				slideTo(0, true);
			} else {
				// Snaps to whichever end is nearer: 500 of 880 is past 440, so the menu opens.
				slideTo(offset > menuWidth() / 2 ? menuWidth() : 0, true);
			}
			dragging = false;
			return true;
		default:
			return true;
		}
	}
}
