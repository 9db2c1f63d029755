package com.fentetro.laio.widget.wheel;

/**
 * 滚轮项点击的监听
 */
public interface OnWheelClickedListener
{
    /**
     * @param wheel     被点击的滚轮
     * @param itemIndex 被点击项的索引
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
