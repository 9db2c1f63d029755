/*
 * Shows the whole numbers from minValue to maxValue, optionally formatted, as wheel items.
 */
package com.fentetro.laio.widget.wheel.adapters;

import android.content.Context;

/**
 * 数字滚轮：minValue 到 maxValue，按 format(String.format 格式，null 时直接显示数字)显示
 */
public class NumericWheelAdapter implements WheelViewAdapter
{
    private Context context;
    private int     minValue;
    private int     maxValue;
    private String  format;

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format)
    {
        this.context = context;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    @Override
    public int getItemsCount()
    {
        // Both ends are included: 1 to 12 gives 12 items.
        return maxValue - minValue + 1;
    }

    @Override
    public CharSequence getItemText(int index)
    {
        if (index >= 0 && index < getItemsCount())
        {
            int value = minValue + index;
            // Item index maps to minValue + index; with format "%02d" and min 0, index 5 shows
            // "05".
            return format != null ? String.format(format, value) : Integer.toString(value);
        }
        return null;
    }
}
