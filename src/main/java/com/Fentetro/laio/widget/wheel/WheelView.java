/*
 * Draws a vertical wheel of adapter texts with the current item centred between two lines. The
 * gesture detector turns a drag into doScroll deltas and a fling into a Scroller run.
 * scrollRunnable feeds the Scroller's positions back through doScroll frame by frame, then snaps
 * to the nearest item with justify. doScroll keeps the state as the pair currentItem and
 * scrollingOffset, moving whole item heights of offset into item changes. Change, scroll and click
 * listeners are told of these events.
 */
package com.fentetro.laio.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.fentetro.laio.widget.wheel.adapters.WheelViewAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * 滚轮选择控件：上下拖动/快速滑动选择，中间一项为当前项
 */
public class WheelView extends View
{
    /**
     * Used only to size the wheel's preferred height.
     */
    private static final int              VISIBLE_ITEMS   = 5;
    private static final int              SCROLL_DURATION = 300;

    private WheelViewAdapter              viewAdapter;
    private int                           currentItem     = 0;
    /**
     * Set to 40dp; at density 2 this is 80px, the value the examples below use.
     */
    private int                           itemHeight;
    /** 滚动中偏离当前项的像素，正数表示内容向下移(露出前面的项) */
    private int                           scrollingOffset = 0;
    /**
     * Set by startScrolling and cleared by finishScrolling, so listeners hear one start and one
     * finish per scroll. While it is set, taps are ignored.
     */
    private boolean                       isScrollingPerformed;
    private final Scroller                scroller;
    /**
     * The Scroller reports absolute positions from 0. The runnable turns them into deltas, so this
     * must be reset to 0 before each new fling or startScroll.
     */
    private int                           lastScrollY;
    private final GestureDetector         gestureDetector;
    private final Paint                   textPaint       = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint                   linePaint       = new Paint();

    private List<OnWheelChangedListener>  changingListeners = new LinkedList<OnWheelChangedListener>();
    private List<OnWheelScrollListener>   scrollingListeners = new LinkedList<OnWheelScrollListener>();
    private List<OnWheelClickedListener>  clickingListeners = new LinkedList<OnWheelClickedListener>();

    public WheelView(Context context)
    {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        itemHeight = (int) (40 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
        linePaint.setColor(Color.rgb(0xCC, 0xCC, 0xCC));
        linePaint.setStrokeWidth(Math.max(1, density));
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener()
        {
            @Override
            public boolean onDown(MotionEvent e)
            {
                // A touch during a fling or snap stops the animation, so the finger takes over
                // from the current position.
                if (isScrollingPerformed)
                {
                    scroller.forceFinished(true);
                    removeCallbacks(scrollRunnable);
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
            {
                startScrolling();
                // distanceY is the previous Y minus the current Y. A finger moving down 10px gives
                // -10, so the delta is +10 and the content moves down, revealing earlier items.
                doScroll((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
            {
                startScrolling();
                lastScrollY = 0;
                int count = getItemsCount();
                int maxY = itemHeight * count;
                // The fling starts at 0 and is limited to one full list height either way; with 10
                // items that is ±800px.
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -maxY, maxY);
                post(scrollRunnable);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e)
            {
                if (!isScrollingPerformed)
                {
                    int distance = (int) e.getY() - getHeight() / 2;
                    // Rounds to the nearest row, since Java division truncates toward zero. A tap
                    // 100px below centre gives (100+40)/80 = 1, the next item. A tap 30px above
                    // gives (-30-40)/80 = 0, the current item.
                    int items = (distance > 0 ? distance + itemHeight / 2 : distance - itemHeight / 2) / itemHeight;
                    int index = currentItem + items;
                    if (index >= 0 && index < getItemsCount())
                    {
                        notifyClickListenersAboutClick(index);
                    }
                }
                return true;
            }
        });
    }

    private final Runnable scrollRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            // Runs once per frame while it keeps reposting itself. When the Scroller is done, an
            // offset over 1px starts a snap, which runs this again; otherwise the scroll finishes.
            boolean more = scroller.computeScrollOffset();
            int currY = scroller.getCurrY();
            int delta = currY - lastScrollY;
            lastScrollY = currY;
            if (delta != 0)
            {
                doScroll(delta);
            }
            if (more && !scroller.isFinished())
            {
                post(this);
            }
            else if (Math.abs(scrollingOffset) > 1)
            {
                justify();
            }
            else
            {
                finishScrolling();
            }
        }
    };

    /** 滚到最近的一项 */
    private void justify()
    {
        int offset = scrollingOffset;
        // Beyond half an item, the wheel snaps to the neighbour instead. With offset 50 it scrolls
        // +30, and doScroll then moves one item back with offset 0. With offset 30 it scrolls -30,
        // back to the current item.
        if (Math.abs(offset) > itemHeight / 2)
        {
            offset = offset > 0 ? offset - itemHeight : offset + itemHeight;
            // 到头时回到当前项
            if ((scrollingOffset > 0 && currentItem == 0)
                    || (scrollingOffset < 0 && currentItem == getItemsCount() - 1))
            {
                offset = scrollingOffset;
            }
        }
        lastScrollY = 0;
        // Scrolling by -offset cancels the computed offset through doScroll.
        scroller.startScroll(0, 0, 0, -offset, SCROLL_DURATION);
        post(scrollRunnable);
    }

    private void startScrolling()
    {
        if (!isScrollingPerformed)
        {
            isScrollingPerformed = true;
            for (OnWheelScrollListener listener : scrollingListeners)
            {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling()
    {
        // Clearing the offset and redrawing happen even if no scroll was flagged, so a settled
        // wheel always draws its rows aligned.
        scrollingOffset = 0;
        invalidate();
        if (isScrollingPerformed)
        {
            isScrollingPerformed = false;
            for (OnWheelScrollListener listener : scrollingListeners)
            {
                listener.onScrollingFinished(this);
            }
        }
    }

    private void doScroll(int delta)
    {
        int count = getItemsCount();
        if (count == 0)
        {
            return;
        }
        // Example: current item 5, offset 0, delta +170 gives steps 2, item 3 and offset 10. With
        // current item 1, the same delta clamps the item to 0 with steps 1, leaving 90, which is
        // then limited to 40.
        scrollingOffset += delta;
        int steps = scrollingOffset / itemHeight;
        int pos = currentItem - steps;
        if (pos < 0)
        {
            steps = currentItem;
            pos = 0;
        }
        else if (pos >= count)
        {
            // Here steps is zero or negative, so subtracting it adds back the rows that could not
            // be moved past the last item.
            steps = currentItem - count + 1;
            pos = count - 1;
        }
        // setCurrentItem(pos, false) resets scrollingOffset to 0, so the value is saved first.
        int offset = scrollingOffset;
        if (pos != currentItem)
        {
            // Each item crossed during a scroll notifies the change listeners.
            setCurrentItem(pos, false);
        }
        scrollingOffset = offset - steps * itemHeight;
        // 到头时不再越界
        if (currentItem == 0 && scrollingOffset > 0)
        {
            scrollingOffset = Math.min(scrollingOffset, itemHeight / 2);
        }
        else if (currentItem == count - 1 && scrollingOffset < 0)
        {
            scrollingOffset = Math.max(scrollingOffset, -itemHeight / 2);
        }
        invalidate();
    }

    private int getItemsCount()
    {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter)
    {
        this.viewAdapter = viewAdapter;
        // Keeps the current item inside the new adapter's range; an empty adapter leaves it at 0.
        // No change listener is called.
        if (currentItem >= getItemsCount())
        {
            currentItem = Math.max(0, getItemsCount() - 1);
        }
        requestLayout();
        invalidate();
    }

    public WheelViewAdapter getViewAdapter()
    {
        return viewAdapter;
    }

    public int getCurrentItem()
    {
        return currentItem;
    }

    public void setCurrentItem(int index)
    {
        setCurrentItem(index, false);
    }

    /**
     * 设置当前项；animated 为 true 时滚动过去
     */
    public void setCurrentItem(int index, boolean animated)
    {
        int count = getItemsCount();
        if (count == 0)
        {
            return;
        }
        if (index < 0)
        {
            index = 0;
        }
        else if (index >= count)
        {
            index = count - 1;
        }
        if (index == currentItem)
        {
            return;
        }
        if (animated)
        {
            startScrolling();
            scroller.forceFinished(true);
            removeCallbacks(scrollRunnable);
            lastScrollY = 0;
            // Going from item 2 to item 5 with no offset scrolls -240px. doScroll then steps
            // through items 3, 4 and 5, notifying listeners at each one.
            scroller.startScroll(0, 0, 0, (currentItem - index) * itemHeight - scrollingOffset, SCROLL_DURATION);
            post(scrollRunnable);
        }
        else
        {
            // Without animation the wheel jumps straight to the item and notifies once, with the
            // old and new values.
            int old = currentItem;
            currentItem = index;
            scrollingOffset = 0;
            notifyChangingListeners(old, currentItem);
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener)
    {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener)
    {
        scrollingListeners.add(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener)
    {
        clickingListeners.add(listener);
    }

    protected void notifyChangingListeners(int oldValue, int newValue)
    {
        for (OnWheelChangedListener listener : changingListeners)
        {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    protected void notifyClickListenersAboutClick(int item)
    {
        for (OnWheelClickedListener listener : clickingListeners)
        {
            listener.onItemClicked(this, item);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // The wheel prefers 80dp wide and five rows high plus padding, unless the parent's measure
        // spec decides otherwise.
        int width = resolveSize((int) (80 * getResources().getDisplayMetrics().density), widthMeasureSpec);
        int height = resolveSize(itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(),
                heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        int count = getItemsCount();
        float centerY = getHeight() / 2f;
        float x = getWidth() / 2f;
        // The ascent is negative, so this shifts the baseline down enough to centre the glyphs
        // vertically on y.
        float textOffset = -(textPaint.descent() + textPaint.ascent()) / 2;
        // The number of rows above and below the centre, plus one, so that rows sliding in during
        // a scroll are drawn. For a height of 400 it is 400/80/2+1 = 3.
        int half = getHeight() / itemHeight / 2 + 1;
        for (int i = currentItem - half; i <= currentItem + half; i++)
        {
            if (i < 0 || i >= count)
            {
                continue;
            }
            CharSequence text = viewAdapter.getItemText(i);
            if (text == null)
            {
                continue;
            }
            float y = centerY + (i - currentItem) * itemHeight + scrollingOffset;
            float dist = Math.abs(y - centerY) / (getHeight() / 2f);
            // Text fades with its distance from the centre, down to a quarter. Halfway to the edge
            // it gets alpha 127.
            int alpha = (int) (255 * Math.max(0.25f, 1f - dist));
            // Only a settled current item is drawn black; during a scroll every row is dark grey.
            textPaint.setColor(i == currentItem && scrollingOffset == 0 ? Color.BLACK : Color.DKGRAY);
            textPaint.setAlpha(alpha);
            canvas.drawText(text.toString(), x, y + textOffset, textPaint);
        }
        // The two lines mark the band the current item settles into.
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // A disabled or empty wheel still takes the touch, so it does not pass through to views
        // behind it.
        if (!isEnabled() || getItemsCount() == 0)
        {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE && getParent() != null)
        {
            // Keeps a scrolling parent from taking over a drag that started on the wheel.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        gestureDetector.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
        {
            // A drag that ended without a fling leaves the Scroller finished, so the snap or
            // finish happens here. After a fling, the posted runnable handles it instead.
            if (isScrollingPerformed && scroller.isFinished())
            {
                if (Math.abs(scrollingOffset) > 1)
                {
                    justify();
                }
                else
                {
                    finishScrolling();
                }
            }
        }
        return true;
    }
}
