/*
 * Builds its children in code: a centered vertical column with the icon above the text fills the
 * FrameLayout, and a count badge sits on top at the top-right corner. The src, text, textColor and
 * textSize attributes are read once in the constructor. After that, the setters change the icon,
 * text, badge and colours directly.
 */
package com.fentetro.laio.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentetro.laio.teacher.R;

/**
 * 描述：图片 + 文字按钮，右上角可显示数字角标
 */
public class Widget_Image_Text_Btn extends FrameLayout
{
    ImageView imgIcon;
    TextView  txtText;
    TextView  txtCount;

    public Widget_Image_Text_Btn(Context context)
    {
        this(context, null);
    }

    public Widget_Image_Text_Btn(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Clickable so that the frame itself receives taps; none of its children are made
        // clickable.
        setClickable(true);
        float dp = getResources().getDisplayMetrics().density;

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        imgIcon = new ImageView(context);
        // The icon starts hidden; only setImage with a non-null drawable shows it.
        imgIcon.setVisibility(GONE);
        content.addView(imgIcon, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        txtText = new TextView(context);
        txtText.setGravity(Gravity.CENTER);
        txtText.setTextColor(getResources().getColor(R.color.widgets_text_main));
        txtText.setTextSize(15);
        // The text copies its parent column's drawable state, so a colour state list set through
        // textColor follows that state.
        txtText.setDuplicateParentStateEnabled(true);
        content.addView(txtText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        addView(content, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
                Gravity.CENTER));

        txtCount = new TextView(context);
        txtCount.setTextColor(Color.WHITE);
        txtCount.setTextSize(10);
        txtCount.setGravity(Gravity.CENTER);
        txtCount.setMinWidth((int) (16 * dp));
        txtCount.setPadding((int) (4 * dp), 0, (int) (4 * dp), 0);
        GradientDrawable badge = new GradientDrawable();
        badge.setColor(getResources().getColor(R.color.widgets_badge));
        // The height is fixed at 16dp, so an 8dp radius rounds the ends fully: one digit gives a
        // circle and longer counts a pill. At density 3 the badge is 48px tall with a 24px radius.
        badge.setCornerRadius(8 * dp);
        txtCount.setBackground(badge);
        txtCount.setVisibility(GONE);
        FrameLayout.LayoutParams lpCount = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                (int) (16 * dp), Gravity.TOP | Gravity.RIGHT);
        lpCount.topMargin = (int) (2 * dp);
        lpCount.rightMargin = (int) (2 * dp);
        addView(txtCount, lpCount);

        if (attrs != null)
        {
            TypedArray atts = context.obtainStyledAttributes(attrs, R.styleable.Widget_Image_Text_Btn);
            // src goes through setImage so that the icon is also made visible.
            Drawable image = atts.getDrawable(R.styleable.Widget_Image_Text_Btn_android_src);
            if (image != null)
            {
                setImage(image);
            }
            CharSequence text = atts.getText(R.styleable.Widget_Image_Text_Btn_android_text);
            if (text != null)
            {
                txtText.setText(text);
            }
            if (atts.hasValue(R.styleable.Widget_Image_Text_Btn_android_textColor))
            {
                // Read as a ColorStateList so that per-state colours in the attribute are kept.
                txtText.setTextColor(atts.getColorStateList(R.styleable.Widget_Image_Text_Btn_android_textColor));
            }
            if (atts.hasValue(R.styleable.Widget_Image_Text_Btn_android_textSize))
            {
                // getDimensionPixelSize has already converted the value to pixels, so it is set in
                // PX; the default sp unit would scale it a second time.
                txtText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        atts.getDimensionPixelSize(R.styleable.Widget_Image_Text_Btn_android_textSize, 0));
            }
            // Recycled only after the last attribute read, since a recycled TypedArray must not be
            // read again.
            atts.recycle();
        }
    }

    /** 设置图片，null 隐藏图片 */
    public void setImage(Drawable drawable)
    {
        imgIcon.setImageDrawable(drawable);
        imgIcon.setVisibility(drawable == null ? GONE : VISIBLE);
    }

    /** 设置按钮文字 */
    public void setTextViewText(String text)
    {
        txtText.setText(text);
    }

    /** 设置角标数字，空或"0"时不显示 */
    public void setCountText(String count)
    {
        // Unlike Widget_CountView, the old number stays in the badge while it is hidden; isEmpty
        // covers null before trim runs.
        if (TextUtils.isEmpty(count) || "0".equals(count.trim()))
        {
            txtCount.setVisibility(GONE);
        }
        else
        {
            txtCount.setText(count);
            txtCount.setVisibility(VISIBLE);
        }
    }

    /** 设置按钮背景 */
    public void setBackgrounds(Drawable drawable)
    {
        setBackground(drawable);
    }

    public void setTextColor(int color)
    {
        // Affects only the label; the badge keeps its white text.
        txtText.setTextColor(color);
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        // Passed on to the label and the icon so that their state-based colours and drawables
        // follow; the badge and the inner column are not updated.
        txtText.setEnabled(enabled);
        imgIcon.setEnabled(enabled);
    }
}
