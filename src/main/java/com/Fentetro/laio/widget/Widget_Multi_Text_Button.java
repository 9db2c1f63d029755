/*
 * Builds a horizontal row in code: an optional icon, a left title, a right-hand value that takes
 * all leftover width and aligns right, and a ">" arrow. Layout attributes fill the title, the
 * right text and hint, the title size, the icon and the arrow's visibility. The public methods
 * change the right text and the arrow afterwards.
 */
package com.fentetro.laio.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentetro.laio.teacher.R;

/**
 * 描述：一行按钮：左侧标题，右侧内容，最右侧箭头
 */
public class Widget_Multi_Text_Button extends LinearLayout
{
    ImageView imgIcon;
    TextView  txtLeft;
    TextView  txtRight;
    TextView  txtTag;

    public Widget_Multi_Text_Button(Context context)
    {
        this(context, null);
    }

    public Widget_Multi_Text_Button(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        float dp = getResources().getDisplayMetrics().density;
        // The default padding applies only when neither left nor right padding came from XML, so a
        // layout that sets only top or bottom padding still has it replaced. At density 2 the
        // default is 30px at the sides and 24px at top and bottom.
        if (getPaddingLeft() == 0 && getPaddingRight() == 0)
        {
            setPadding((int) (15 * dp), (int) (12 * dp), (int) (15 * dp), (int) (12 * dp));
        }
        // 48dp is 96px at density 2; a minimum height set in XML is kept.
        if (getMinimumHeight() == 0)
        {
            setMinimumHeight((int) (48 * dp));
        }

        imgIcon = new ImageView(context);
        imgIcon.setVisibility(GONE);
        LinearLayout.LayoutParams lpIcon = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lpIcon.rightMargin = (int) (8 * dp);
        addView(imgIcon, lpIcon);

        txtLeft = new TextView(context);
        txtLeft.setTextSize(15);
        txtLeft.setTextColor(getResources().getColor(R.color.widgets_text_main));
        addView(txtLeft, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        txtRight = new TextView(context);
        txtRight.setTextSize(14);
        txtRight.setTextColor(getResources().getColor(R.color.widgets_text_hint));
        txtRight.setHintTextColor(getResources().getColor(R.color.widgets_text_hint));
        txtRight.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        // Width 0 with weight 1 gives this view all the width the other children leave, which
        // keeps the arrow at the far end.
        LinearLayout.LayoutParams lpRight = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
        lpRight.leftMargin = (int) (10 * dp);
        addView(txtRight, lpRight);

        txtTag = new TextView(context);
        txtTag.setText(">");
        txtTag.setTextSize(16);
        txtTag.setTextColor(getResources().getColor(R.color.widgets_text_hint));
        LinearLayout.LayoutParams lpTag = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lpTag.leftMargin = (int) (8 * dp);
        addView(txtTag, lpTag);

        // Without attributes the texts stay empty, the icon stays hidden and the arrow stays
        // visible.
        if (attrs != null)
        {
            TypedArray atts = context.obtainStyledAttributes(attrs, R.styleable.Widget_Multi_Text_Button);
            CharSequence left = atts.getText(R.styleable.Widget_Multi_Text_Button_android_text);
            if (left != null)
            {
                txtLeft.setText(left);
            }
            CharSequence hint = atts.getText(R.styleable.Widget_Multi_Text_Button_android_hint);
            if (hint != null)
            {
                txtRight.setHint(hint);
            }
            CharSequence right = atts.getText(R.styleable.Widget_Multi_Text_Button_widgetsTextRight);
            if (right != null)
            {
                txtRight.setText(right);
            }
            if (atts.hasValue(R.styleable.Widget_Multi_Text_Button_android_textSize))
            {
                // Only the left title takes textSize, set in PX because the value is already in
                // pixels.
                txtLeft.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        atts.getDimensionPixelSize(R.styleable.Widget_Multi_Text_Button_android_textSize, 0));
            }
            Drawable icon = atts.getDrawable(R.styleable.Widget_Multi_Text_Button_android_src);
            if (icon != null)
            {
                imgIcon.setImageDrawable(icon);
                imgIcon.setVisibility(VISIBLE);
            }
            // The arrow stays visible when widgetsTagVisible is absent.
            setTagVisiblity(atts.getBoolean(R.styleable.Widget_Multi_Text_Button_widgetsTagVisible, true));
            atts.recycle();
        }
    }

    /** 设置右侧内容 */
    public void setTextRight(CharSequence text)
    {
        txtRight.setText(text);
    }

    /** 右侧内容 */
    public CharSequence getTextRight()
    {
        return txtRight.getText();
    }

    /** 显示/隐藏右侧箭头 */
    public void setTagVisiblity(boolean visible)
    {
        // GONE rather than INVISIBLE, so the weighted right value widens into the arrow's space.
        txtTag.setVisibility(visible ? VISIBLE : GONE);
    }
}
