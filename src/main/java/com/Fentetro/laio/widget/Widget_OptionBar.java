/*
 * Lays out a row of option buttons from a comma-separated string attribute and, when they would
 * not fit the screen width, moves the remaining options into a trailing Spinner headed by a fixed
 * header entry. Button touches and spinner choices both update the shared index, set this bar's
 * tag to the chosen option's position in the original list, and call the listener given to
 * setOnClickListener. setBg then repaints the children so the chosen button, or the spinner for
 * any overflow choice, shows the selected background. That listener must be set before the user's
 * first choice, because it is called directly.
 */
package com.fentetro.laio.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.common.Func;
import com.fentetro.laio.teacher.R;

/**
 * 
 * 描述：界面选项卡的控件
 * 
 * @属性 string 显示的文字，用逗号分隔 @注意 设置onClick监听器要用setOnClickListener
 */
public class Widget_OptionBar extends LinearLayout
{
    boolean hasMeasured = false;

    int buttonWid  = 0;
    int thisWid    = 0;

    Drawable selBg;
    Drawable unselBg;

    Context context;

    /**
     * Stays null unless some options overflow into the drop-down.
     */
    Spinner  spin = null;
    String[] arrItem;

    /**
     * Number of options shown as buttons; they are children 0 to buttonNum-1, and the spinner,
     * when present, is child buttonNum.
     */
    int buttonNum = 0;

    public Widget_OptionBar(Context context)
    {
        super(context);

        this.context = context;
    }

    public Widget_OptionBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;

        TypedArray atts = context.obtainStyledAttributes(attrs, R.styleable.Widget_OptionBar);

        // Attribute 0 is the comma-separated option text, 1 the selected background and 2 the
        // unselected one.
        String sStr = atts.getString(0);// button的各个界面按钮

        selBg = atts.getDrawable(1);// 选中背景
        unselBg = atts.getDrawable(2);// 撤销选中背景
        atts.recycle();

        // With no option text the bar stays empty and setBg is never reached.
        if (sStr == null)
            return;
        String[] text = sStr.split(",");

        // Each button is taken to be as wide as the selected background's minimum width; if all of
        // them plus 10dp exceed the screen width, one slot fewer than would fit is kept for
        // buttons, leaving room for the spinner.
        int bWidth = selBg.getMinimumWidth();

        // 如果所有都显示太宽了，多出的就放在下拉选择
        if (bWidth * text.length + Func.dip2px(context, 10) > ConfigallTea.screenWidth)
        {
            // Example: a 720 px screen, a 160 px background and six options give 720/160 - 1 = 3
            // buttons, and the other three go to the spinner.
            buttonNum = ConfigallTea.screenWidth / bWidth - 1;
        }
        else
            buttonNum = text.length;

        // 实例化各个按钮，并且添加到布局中
        LinearLayout.LayoutParams lp0 = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The spinner takes the width left after the padding and the buttons; in the example that
        // is 720 px minus 10dp minus 480 px.
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
                ConfigallTea.screenWidth - Func.dip2px(context, 10) - bWidth
                        * buttonNum, LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
                ConfigallTea.screenWidth - Func.dip2px(context, 10) - bWidth
                        * buttonNum, LayoutParams.WRAP_CONTENT);

        lp0.weight = 1;
        lp.weight = 1;
        lp1.weight = 1;
        lp2.weight = 1;
        // A left margin of -1 makes each later child overlap the previous one by one pixel.
        lp.setMargins(-1, 0, 0, 0);
        lp1.setMargins(-1, 0, 0, 0);
        lp2.setMargins(-1, 0, 0, 0);

        // 导航按钮
        for (int i = 0; i < buttonNum; i++)
        {
            Button bt = new Widget_Button(context);
            bt.setText(text[i]);
            bt.setTextSize(14);
            bt.setGravity(Gravity.CENTER);
            // The tag is the option's position in the text list; it is read back on touch and
            // copied to this bar's tag.
            bt.setTag(i);

            bt.setBackgroundDrawable(unselBg);

            // A view holds only one touch listener, so the listener set just below replaces this
            // one for buttons.
            bt.setOnTouchListener(onTouchListener);

            bt.setOnTouchListener(new OnTouchListener()
            {

                @Override
                public boolean onTouch(View v, MotionEvent event)
                {
                    if (event.getAction() == MotionEvent.ACTION_DOWN)
                    {
                        v.setBackgroundDrawable(selBg);
                    }
                    else if (event.getAction() == MotionEvent.ACTION_UP
                            || event.getAction() == MotionEvent.ACTION_CANCEL)
                    {
                        v.setBackgroundDrawable(unselBg);

                        // Touching the already chosen button again does not report it a second
                        // time.
                        if (index != (Integer) v.getTag())
                        {
                            // Setting the bar's tag before the call lets the listener read the
                            // chosen option from the view it receives.
                            Widget_OptionBar.this.setTag(v.getTag());
                            outOnClickListener
                                    .onClick(Widget_OptionBar.this);

                            index = (Integer) v.getTag();
                            if (spin != null)
                            {
                                // Puts the spinner back on its header; the resulting position-0
                                // event does nothing because index is now below buttonNum.
                                spin.setSelection(0);
                            }
                        }

                        setBg();
                    }
                    // Returning false leaves the button's own touch handling in place.
                    return false;
                }
            });

            if (i == 0)
                addView(bt, lp0);
            else if (i == buttonNum)
            {
                addView(bt, lp2);
            }
            else
            {
                addView(bt, lp);
            }
        }

        // 更多功能
        if (buttonNum < text.length)
        {
            // Slot 0 holds the header, and slots 1 onward hold the overflow options in order.
            arrItem = new String[(text.length - buttonNum + 1)];
            arrItem[0] = "更  多";
            for (int i = 0; i < (text.length - buttonNum); i++)
            {
                arrItem[i + 1] = text[i + buttonNum];
            }

            spin = new Spinner(context);
            spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
            {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view,
                        int position, long id)
                {
                    // 记录已经选择的功能块，如果选择的是第一个，则仍然显示上次的功能块
                    if (index > buttonNum && position == 0)
                    {
                        // With buttonNum 3 and index 5, the spinner goes back to position 2, the
                        // overflow option chosen last, instead of staying on the header.
                        spin.setSelection(index - buttonNum);
                        return;
                    }

                    if (position != 0)
                    {
                        if (index != buttonNum + position)
                        {
                            // For spinner choices the tag is the option's list position while
                            // index is one more; for example, buttonNum 3 and position 2 give tag
                            // 4 (the fifth option) and index 5.
                            Widget_OptionBar.this.setTag(buttonNum + position - 1);

                            outOnClickListener.onClick(Widget_OptionBar.this);
                            index = buttonNum + position;
                        }
                        setBg();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent)
                {
                }
            });

            addView(spin, lp1);

            // Loads the spinner with the header first, so no overflow option starts out chosen.
            setList(arrItem, 0);
        }

        // Paints the initial state with index 0, so the first button starts selected.
        setBg();
    }

    /**
     * Chooses backgrounds from index: values from buttonNum upward mean a spinner choice, and
     * lower values mean the matching button.
     */
    private void setBg()
    {
        // 选择时
        if (index >= buttonNum)// 选择了下拉框
        {
            getChildAt(buttonNum).setBackgroundDrawable(selBg);
            for (int i = 0; i < buttonNum; i++)
            {
                getChildAt(i).setBackgroundDrawable(unselBg);
            }

        }
        else
        // 选择了按钮
        {
            // Loops over all children, so when index is below buttonNum the spinner is painted
            // unselected as well.
            for (int i = 0; i < getChildCount(); i++)
            {
                if (i == index)
                {
                    getChildAt(i).setBackgroundDrawable(selBg);
                }
                else
                {
                    getChildAt(i).setBackgroundDrawable(unselBg);
                }
            }
        }
    }

    // 设置列表
    private void setList(String[] stringArr, int first)
    {
        arrItem = stringArr;
        if (arrItem == null || arrItem.length == 0)
            return;

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_spinner_item, arrItem);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spin.setBackgroundDrawable(unselBg);
        // The shared touch listener gives the spinner the pressed look while it is touched.
        spin.setOnTouchListener(onTouchListener);

        spin.setAdapter(adapter);

        spin.setSelection(first, true);
    }

    /**
     * Shows the selected background while a finger is down; on release or cancel it resets that
     * background and calls setBg so the chosen child is highlighted again, and it returns false so
     * the view still handles the touch itself.
     */
    private OnTouchListener onTouchListener = new OnTouchListener()
                                            {

                                                @Override
                                                public boolean onTouch(
                                                        View v, MotionEvent event)
                                                {
                                                    if (event.getAction() == MotionEvent.ACTION_DOWN)
                                                    {
                                                        v.setBackgroundDrawable(selBg);
                                                    }
                                                    else if (event.getAction() == MotionEvent.ACTION_UP
                                                            || event.getAction() == MotionEvent.ACTION_CANCEL)
                                                    {
                                                        v.setBackgroundDrawable(unselBg);

                                                        setBg();
                                                    }
                                                    return false;
                                                }
                                            };

    /**
     * Each option bar keeps its own listener, set through setOnClickListener.
     */
    OnClickListener outOnClickListener;

    public void setOnClickListener(OnClickListener outOnClickListener)
    {
        this.outOnClickListener = outOnClickListener;

    }

    /**
     * Index of the current choice: a button position, or buttonNum plus the spinner position for
     * an overflow choice; it starts at 0.
     */
    int index = 0;

    @Override
    public boolean performClick()
    {
        // Re-reports the current choice by putting index in the tag and calling the listener, and
        // returns true as handled.
        this.setTag(index);
        outOnClickListener.onClick(Widget_OptionBar.this);
        return true;
    }

}
