/*
 * Tells listeners when a wheel's scrolling starts and when it ends.
 */
package com.fentetro.laio.widget.wheel;

/**
 * 滚轮滚动开始、结束的监听
 */
public interface OnWheelScrollListener
{
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
