/*
 * Stacks a header, a subclass-created view inside a FrameLayout, and a footer, and uses negative
 * padding so that only the middle shows; a negative scrollY reveals the header and a positive one
 * the footer. onInterceptTouchEvent takes over a vertical drag when the mode allows that end and
 * the inner view is scrolled to it. onTouchEvent feeds the drag to pullEvent, and lifting the
 * finger either starts a refresh or scrolls back to 0. While refreshing, touches go untouched to
 * the inner view until the caller calls onRefreshComplete.
 */
package com.fentetro.laio.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * 下拉刷新/上拉加载控件基类：头部(LoadingLayout) + 可刷新的控件 + 尾部(LoadingLayout)，纵向排列。
 * 头部和尾部用负的内边距藏在可见区域之外，拉动时整体滚动露出它们。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout
{
    /** 拉动距离与滚动距离之比 */
    private static final float   FRICTION          = 2.0f;
    /**
     * Milliseconds for each smoothScrollTo animation.
     */
    private static final int     SCROLL_DURATION   = 250;
    /**
     * Milliseconds demo waits before scrolling back; the reveal animation takes 250 of them, so
     * the layout stays fully shown for about 350.
     */
    private static final int     DEMO_DELAY        = 600;

    /**
     * mState values: RESET at rest, PULLING while the pull is shorter than one loading-layout
     * height, RELEASE once it reaches that height, and REFRESHING from release until
     * onRefreshComplete.
     */
    private static final int     STATE_RESET       = 0;
    private static final int     STATE_PULLING     = 1;
    private static final int     STATE_RELEASE     = 2;
    private static final int     STATE_REFRESHING  = 3;

    T                            mRefreshableView;
    private FrameLayout          mRefreshableViewWrapper;
    private LoadingLayout        mHeaderLayout;
    private LoadingLayout        mFooterLayout;
    private LoadingLayoutProxy   mLoadingLayoutProxy;
    /**
     * 60dp in pixels: the height of both header and footer, the pull needed to enter RELEASE, and
     * half of the largest allowed scroll.
     */
    private final int            mLoadingLayoutHeight;
    private final int            mTouchSlop;
    /**
     * Drives the animated scrolls: smoothScrollTo starts it and computeScroll reads it on each
     * frame.
     */
    private final Scroller       mScroller;

    private Mode                 mMode             = Mode.PULL_FROM_START;
    /** 当前这次拉动的方向：PULL_FROM_START 或 PULL_FROM_END */
    private Mode                 mCurrentMode      = Mode.PULL_FROM_START;
    private int                  mState            = STATE_RESET;
    private boolean              mOverScrollEnabled = true;
    /**
     * Set by onInterceptTouchEvent when a pull starts; onTouchEvent moves the layout only while it
     * is true.
     */
    private boolean              mIsBeingDragged   = false;
    /**
     * mInitialMotionY stays at the ACTION_DOWN position, while mLastMotionY moves to the point
     * where the drag was recognized and then to each later move.
     */
    private float                mInitialMotionY, mLastMotionY, mInitialMotionX;

    /**
     * At most one of the two listeners is set, because each setter clears the other.
     */
    private OnRefreshListener<T>  mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;

    public PullToRefreshBase(Context context)
    {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mScroller = new Scroller(context);
        mLoadingLayoutHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                getResources().getDisplayMetrics());

        // Called from this constructor before any subclass field initializers have run, so
        // implementations must not depend on the subclass's own instance fields.
        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableViewWrapper = new FrameLayout(context);
        mRefreshableViewWrapper.addView(mRefreshableView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        mHeaderLayout = new LoadingLayout(context, true);
        mFooterLayout = new LoadingLayout(context, false);
        mLoadingLayoutProxy = new LoadingLayoutProxy();
        mLoadingLayoutProxy.addLayout(mHeaderLayout);
        mLoadingLayoutProxy.addLayout(mFooterLayout);

        super.addView(mHeaderLayout, -1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, mLoadingLayoutHeight));
        // Height 0 with weight 1 gives the wrapper whatever space the header and footer leave.
        // With view height H, the negative padding makes the content area H + 2 × 60dp, so the
        // wrapper gets exactly H.
        super.addView(mRefreshableViewWrapper, -1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
        super.addView(mFooterLayout, -1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, mLoadingLayoutHeight));
        // 头部和尾部藏在上下边界之外
        super.setPadding(0, -mLoadingLayoutHeight, 0, -mLoadingLayoutHeight);
    }

    /**
     * 创建可刷新的控件(如ListView)
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** 可刷新的控件已到顶部，可以下拉 */
    protected abstract boolean isReadyForPullStart();

    /** 可刷新的控件已到底部，可以上拉 */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView()
    {
        return mRefreshableView;
    }

    /** 放可刷新控件及其空视图的容器 */
    protected FrameLayout getRefreshableViewWrapper()
    {
        return mRefreshableViewWrapper;
    }

    /**
     * 头部与尾部的文字
     */
    public ILoadingLayout getLoadingLayoutProxy()
    {
        return mLoadingLayoutProxy;
    }

    public Mode getMode()
    {
        return mMode;
    }

    public void setMode(Mode mode)
    {
        if (mode != null)
        {
            mMode = mode;
        }
    }

    /**
     * 是否允许可刷新控件自身的越界滚动
     */
    public void setPullToRefreshOverScrollEnabled(boolean enabled)
    {
        mOverScrollEnabled = enabled;
        // Sets the over-scroll mode of the inner view only.
        mRefreshableView.setOverScrollMode(enabled ? View.OVER_SCROLL_IF_CONTENT_SCROLLS : View.OVER_SCROLL_NEVER);
    }

    public boolean isPullToRefreshOverScrollEnabled()
    {
        return mOverScrollEnabled;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener)
    {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener)
    {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    public boolean isRefreshing()
    {
        return mState == STATE_REFRESHING;
    }

    /**
     * 刷新完成，收起头部/尾部
     */
    public void onRefreshComplete()
    {
        // Does nothing when already at rest. Otherwise it clears the drag flag, returns both
        // labels to their pull prompts and animates back to scroll 0.
        if (mState != STATE_RESET)
        {
            mState = STATE_RESET;
            mIsBeingDragged = false;
            mHeaderLayout.reset();
            mFooterLayout.reset();
            smoothScrollTo(0);
        }
    }

    /**
     * 演示：露出头部(或尾部)片刻再收回，提示正在加载。允许下拉时用头部，否则允许上拉时用尾部。
     *
     * @return 是否执行了演示
     */
    public boolean demo()
    {
        if (mState != STATE_RESET)
        {
            return false;
        }
        final int target;
        // The header is chosen first in BOTH mode when the inner view is at its top.
        if (mMode.showHeaderLoadingLayout() && isReadyForPullStart())
        {
            // A negative scroll of one loading-layout height reveals the whole header; the
            // positive value below reveals the whole footer.
            target = -mLoadingLayoutHeight;
        }
        else if (mMode.showFooterLoadingLayout() && isReadyForPullEnd())
        {
            target = mLoadingLayoutHeight;
        }
        else
        {
            return false;
        }
        smoothScrollTo(target);
        postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // Skipped when a drag or a refresh began during the delay.
                if (mState == STATE_RESET && !mIsBeingDragged)
                {
                    smoothScrollTo(0);
                }
            }
        }, DEMO_DELAY);
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        // While disabled or refreshing, nothing is intercepted, so every touch goes to the inner
        // view.
        if (mMode == Mode.DISABLED || mState == STATE_REFRESHING)
        {
            return false;
        }
        final int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP)
        {
            mIsBeingDragged = false;
            return false;
        }
        if (action != MotionEvent.ACTION_DOWN && mIsBeingDragged)
        {
            // Once a drag is recognized, the rest of the gesture is taken from the inner view.
            return true;
        }
        switch (action)
        {
            case MotionEvent.ACTION_DOWN:
                mInitialMotionY = mLastMotionY = event.getY();
                mInitialMotionX = event.getX();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                final float y = event.getY();
                final float dy = y - mLastMotionY;
                final float dx = Math.abs(event.getX() - mInitialMotionX);
                // A pull starts only when the vertical move is past the touch slop and larger than
                // the horizontal move from the down point; with a 24px slop, dy 30 and dx 10
                // qualify, while dy 30 and dx 40 do not.
                if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > dx)
                {
                    // A downward move opens the header and an upward one the footer, each only if
                    // the mode allows that end and the inner view is already scrolled to it.
                    if (dy >= 1f && mMode.showHeaderLoadingLayout() && isReadyForPullStart())
                    {
                        mLastMotionY = y;
                        mIsBeingDragged = true;
                        mCurrentMode = Mode.PULL_FROM_START;
                    }
                    else if (dy <= -1f && mMode.showFooterLoadingLayout() && isReadyForPullEnd())
                    {
                        mLastMotionY = y;
                        mIsBeingDragged = true;
                        mCurrentMode = Mode.PULL_FROM_END;
                    }
                }
                break;
            default:
                break;
        }
        // Returning true makes the framework send a cancel to the inner view and route the
        // following events to onTouchEvent.
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (mMode == Mode.DISABLED || mState == STATE_REFRESHING)
        {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0)
        {
            return false;
        }
        switch (event.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
                // A down event that reaches this view directly is kept only if the inner view is
                // at either end, so later events keep coming here.
                if (isReadyForPullStart() || isReadyForPullEnd())
                {
                    mInitialMotionY = mLastMotionY = event.getY();
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mIsBeingDragged)
                {
                    mLastMotionY = event.getY();
                    pullEvent();
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (mIsBeingDragged)
                {
                    mIsBeingDragged = false;
                    // Lifting the finger in RELEASE starts a refresh; a shorter pull falls back to
                    // RESET and scrolls home.
                    if (mState == STATE_RELEASE)
                    {
                        startRefreshing();
                    }
                    else
                    {
                        mState = STATE_RESET;
                        smoothScrollTo(0);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    /** 按拉动距离滚动并更新提示 */
    private void pullEvent()
    {
        int newScroll;
        if (mCurrentMode == Mode.PULL_FROM_START)
        {
            // Distance is measured from the down point, slop included: a finger 30px below it
            // gives round(-30 / 2) = -15. min keeps a header pull at 0 or below when the finger
            // goes back above its start; the footer branch uses max the same way.
            newScroll = Math.round(Math.min(mInitialMotionY - mLastMotionY, 0) / FRICTION);
        }
        else
        {
            newScroll = Math.round(Math.max(mInitialMotionY - mLastMotionY, 0) / FRICTION);
        }
        // 不超过头部/尾部高度的两倍
        newScroll = Math.max(-2 * mLoadingLayoutHeight, Math.min(2 * mLoadingLayoutHeight, newScroll));
        // A running animation is stopped so that computeScroll does not overwrite the
        // finger-driven position.
        if (!mScroller.isFinished())
        {
            mScroller.abortAnimation();
        }
        scrollTo(0, newScroll);
        LoadingLayout layout = mCurrentMode == Mode.PULL_FROM_START ? mHeaderLayout : mFooterLayout;
        // With a 180px loading layout (60dp at density 3), a scroll of -200 enters RELEASE and
        // shows the release prompt, while -150 enters PULLING. Labels change only when the state
        // changes, not on every move.
        if (newScroll != 0)
        {
            if (Math.abs(newScroll) >= mLoadingLayoutHeight)
            {
                if (mState != STATE_RELEASE)
                {
                    mState = STATE_RELEASE;
                    layout.releaseToRefresh();
                }
            }
            else if (mState != STATE_PULLING)
            {
                mState = STATE_PULLING;
                layout.reset();
            }
        }
    }

    /** 进入刷新状态并回调监听 */
    private void startRefreshing()
    {
        // The state is set first, so touch handling is already disabled when the listener runs
        // below.
        mState = STATE_REFRESHING;
        if (mCurrentMode == Mode.PULL_FROM_START)
        {
            mHeaderLayout.refreshing();
            // Settles at exactly one loading-layout height so that the whole header stays visible
            // during the refresh; the footer case mirrors this.
            smoothScrollTo(-mLoadingLayoutHeight);
        }
        else
        {
            mFooterLayout.refreshing();
            smoothScrollTo(mLoadingLayoutHeight);
        }
        // The single listener is used if it is set; otherwise the two-method listener is told
        // which end was pulled.
        if (mOnRefreshListener != null)
        {
            mOnRefreshListener.onRefresh(this);
        }
        else if (mOnRefreshListener2 != null)
        {
            if (mCurrentMode == Mode.PULL_FROM_START)
            {
                mOnRefreshListener2.onPullDownToRefresh(this);
            }
            else
            {
                mOnRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    private void smoothScrollTo(int y)
    {
        if (!mScroller.isFinished())
        {
            mScroller.abortAnimation();
        }
        // Starts from the actual scroll position, so an interrupted animation continues from
        // wherever the layout is; no animation starts when the layout is already at the target.
        int startY = getScrollY();
        if (startY != y)
        {
            mScroller.startScroll(0, startY, 0, y - startY, SCROLL_DURATION);
            postInvalidateOnAnimation();
        }
    }

    @Override
    public void computeScroll()
    {
        if (mScroller.computeScrollOffset())
        {
            // On each frame, moves to the Scroller's current y and asks for another frame until
            // computeScrollOffset returns false.
            scrollTo(0, mScroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    /**
     * 刷新方式
     */
    public static enum Mode
    {
        /** 不可拉动 */
        DISABLED,
        /** 只能下拉刷新 */
        PULL_FROM_START,
        /** 只能上拉加载 */
        PULL_FROM_END,
        /** 下拉刷新和上拉加载 */
        BOTH;

        boolean showHeaderLoadingLayout()
        {
            // BOTH enables both ends and DISABLED neither; these checks decide whether a pull or a
            // demo may start.
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean showFooterLoadingLayout()
        {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /**
     * 刷新回调(下拉、上拉共用)
     */
    public static interface OnRefreshListener<V extends View>
    {
        public void onRefresh(final PullToRefreshBase<V> refreshView);
    }

    /**
     * 刷新回调(下拉、上拉分开)
     */
    public static interface OnRefreshListener2<V extends View>
    {
        public void onPullDownToRefresh(final PullToRefreshBase<V> refreshView);

        public void onPullUpToRefresh(final PullToRefreshBase<V> refreshView);
    }
}
