/*
 * Inflates R.layout.widgets_input into itself as a horizontal row, then looks up the icon and the
 * edit field by id. The constructor copies hint, text, inputType, textSize, textColor, maxLength
 * and src from XML onto those children. The accessors read and write the edit field's text and
 * colour.
 */
package com.fentetro.laio.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fentetro.laio.teacher.R;

/**
 * 描述：输入框(图标 + 输入内容)，内容框 id 为 widget_input_edtContent
 */
public class Widget_Input extends LinearLayout
{
    ImageView imgIcon;
    EditText  edtContent;

    public Widget_Input(Context context)
    {
        this(context, null);
    }

    public Widget_Input(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // attachToRoot is true, so the inflated views become children of this layout and the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.widgets_input, this, true);
        imgIcon = (ImageView) findViewById(R.id.widget_input_imgIcon);
        edtContent = (EditText) findViewById(R.id.widget_input_edtContent);

        if (attrs == null)
        {
            // When created from code without attributes, the children keep whatever the layout
            // defines.
            return;
        }
        TypedArray atts = context.obtainStyledAttributes(attrs, R.styleable.Widget_Input);
        CharSequence hint = atts.getText(R.styleable.Widget_Input_android_hint);
        if (hint != null)
        {
            edtContent.setHint(hint);
        }
        CharSequence text = atts.getText(R.styleable.Widget_Input_android_text);
        if (text != null)
        {
            edtContent.setText(text);
        }
        if (atts.hasValue(R.styleable.Widget_Input_android_inputType))
        {
            // The raw int is passed on, so combined input-type flags are kept together.
            edtContent.setInputType(atts.getInt(R.styleable.Widget_Input_android_inputType, 0));
        }
        if (atts.hasValue(R.styleable.Widget_Input_android_textSize))
        {
            // The value is already in pixels, so it is set in PX to avoid scaling it twice.
            edtContent.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    atts.getDimensionPixelSize(R.styleable.Widget_Input_android_textSize, 0));
        }
        if (atts.hasValue(R.styleable.Widget_Input_android_textColor))
        {
            edtContent.setTextColor(atts.getColor(R.styleable.Widget_Input_android_textColor, 0xff333333));
        }
        if (atts.hasValue(R.styleable.Widget_Input_android_maxLength))
        {
            // setFilters replaces every filter already on the field, including any set by the
            // layout, with this single length filter.
            edtContent.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
                    atts.getInt(R.styleable.Widget_Input_android_maxLength, 0)) });
        }
        Drawable icon = atts.getDrawable(R.styleable.Widget_Input_android_src);
        if (icon != null)
        {
            imgIcon.setImageDrawable(icon);
            imgIcon.setVisibility(VISIBLE);
        }
        atts.recycle();
    }

    public Editable getText()
    {
        // Returns the field's live Editable, so changes made to it show in the view.
        return edtContent.getText();
    }

    public void setText(CharSequence text)
    {
        edtContent.setText(text);
    }

    public void setTextColor(int color)
    {
        edtContent.setTextColor(color);
    }
}
