package com.fentetro.laio.widget.wheel.adapters;

/**
 * 滚轮的数据
 */
public interface WheelViewAdapter
{
    /** 项数 */
    int getItemsCount();

    /** 第 index 项显示的文字 */
    CharSequence getItemText(int index);
}
