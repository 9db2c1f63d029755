/*
 * A plain Button subclass with the two standard constructors, for use from code or from layout
 * XML.
 */
package com.fentetro.laio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 描述：按钮
 */
public class Widget_Button extends Button
{
    public Widget_Button(Context context)
    {
        super(context);
    }

    public Widget_Button(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
