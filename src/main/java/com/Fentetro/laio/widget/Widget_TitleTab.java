/*
 * Builds a horizontal tab strip from an array of titles, with one equal-weight TextView per title
 * separated by 1 px gray bars, and keeps the chosen tab's index in position. A tap shows a pressed
 * color while the finger is down; the tab's click listener then calls setSelection, which recolors
 * all tabs and reports the index to the TitleTabChangeListener. setTitle must run before
 * setSelection or setSelectionNext, because it creates the tab array they recolor.
 */
package com.fentetro.laio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentetro.laio.common.MyLog;
import com.fentetro.laio.teacher.R;

public class Widget_TitleTab extends LinearLayout
{
    private MyLog        myLog                  = new MyLog(getClass());
    public Context       context;
    /**
     * Index of the chosen tab; clicks on the tab with this index are ignored, and it starts at 0
     * before any tab has been colored.
     */
    public int           position               = 0;                                                        //持久化索引标识
    public int           height                 = 0;
    public int           width                  = 0;

    /**
     * Holds only the tabs, indexed by tab number; the separator bars exist only among the layout's
     * children.
     */
    private TextView[]   titleTabBtn;                                                                      // 标题按钮
    /**
     * Number of tabs, reset by setTitle; it bounds the loop in setSelection and the check in
     * setSelectionNext.
     */
    private int          TitleCount             = 3;
    private int          lineWidth              = 1;
    private int          textSize               = 14;
    private int          BT_SELECTED            = getResources().getColor(R.color.bg_blue);                 // 选中背景颜色
    private int          BT_NOT_SELECTED        = getResources().getColor(R.color.bg_blue_light);           // 非选中背景颜色
    /**
     * Background shown while a tab is pressed.
     */
    private int          BT_TOUCH               = getResources().getColor(R.color.bg_gray_light);          // 按下背景颜色
    private int          Text_sel_color         = getResources().getColor(R.color.text_black);          // 选中文本颜色
    private int          Text_unsel_color       = getResources().getColor(R.color.text_black);          // 非选中文本颜色

    /**
     * 是否可点击
     */
    private boolean      isCanClickable         = true;

    private OnClickListener onClickListener     = new OnClickListener()
                                                {
                                                    @Override
                                                    public void onClick(View v)
                                                    {
                                                        // The tag is the tab number set in setLayout.
                                                        Integer tmp = (Integer) v.getTag();
                                                        // When clicking is disabled, or the tab is already
                                                        // chosen, a click does nothing.
                                                        if (isCanClickable == false || tmp == position)
                                                        {
                                                            return;
                                                        }
                                                        else
                                                        {
                                                            setSelection(tmp);
                                                        }
                                                    }
                                                };

    /**
     * 按下时效果
     */
    private OnTouchListener onTouchListener     = new OnTouchListener()
                                                {
                                                    @Override
                                                    public boolean onTouch(
                                                            View v, MotionEvent event)
                                                    {
                                                        // On down the tab takes the pressed color; on up or
                                                        // cancel it returns to its selected or unselected
                                                        // color.
                                                        if (event.getAction() == MotionEvent.ACTION_DOWN)
                                                        {
                                                            v.setBackgroundColor(BT_TOUCH);
                                                        }
                                                        else if (event.getAction() == MotionEvent.ACTION_UP
                                                                || event.getAction() == MotionEvent.ACTION_CANCEL)
                                                        {
                                                            Integer tmp = (int) v.getTag();
                                                            if (tmp == position)
                                                            {
                                                                v.setBackgroundColor(BT_SELECTED);
                                                            }
                                                            else
                                                            {
                                                                v.setBackgroundColor(BT_NOT_SELECTED);
                                                                // Calls performClick on the strip container, which
                                                                // reaches only a click listener set on the strip
                                                                // itself; tab changes come from each tab's own click
                                                                // listener.
                                                                Widget_TitleTab.this.performClick();
                                                            }
                                                        }
                                                        // Returning false lets the TextView handle the touch
                                                        // as well, so its click listener still fires on
                                                        // release.
                                                        return false;
                                                    }
                                                };

    /**
     * 监听
     * 
     */
    private TitleTabChangeListener tabChangeListener;

    public Widget_TitleTab(Context context)
    {
        super(context);
        this.context = context;
    }

    public Widget_TitleTab(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
    }

    /**
     * 设置
     * 
     * @param titleArray
     *            需要设置的文字
     */
    public void setTitle(String[] titleArray)
    {
        // Null keeps the current tabs; any other array replaces them, and an empty one leaves none.
        if (titleArray == null)
            return;
        TitleCount = titleArray.length;
        titleTabBtn = new TextView[TitleCount];
        // Clears the old tabs and bars before the new set is built.
        removeAllViews();

        // 初始化控件
        this.setOrientation(HORIZONTAL);
        this.setGravity(Gravity.CENTER_VERTICAL);
        this.setBackgroundDrawable((getResources().getDrawable(R.drawable.bg_light_bule_border)));
        // Two pixels of top and bottom padding inside the border.
        this.setPadding(0, 2, 0, 2);

        for (int i = 0; i < TitleCount; i++)
        {
            TextView t = new TextView(context);
            t.setText(titleArray[i]);
            t.setTextSize(textSize);
            t.setGravity(Gravity.CENTER);
            titleTabBtn[i] = t;
            // setLayout adds the bar and then the tab, so three titles give the children tab 0,
            // bar, tab 1, bar, tab 2.
            setLayout(t, i);
        }

    }

    /**
     * 设置是否可点击
     * 
     */
    public void setCanClickable(boolean isCanClickable)
    {
        this.isCanClickable = isCanClickable;
    }

    // 设置监听器
    public void setTitleTabChangeListener(TitleTabChangeListener listener)
    {
        this.tabChangeListener = listener;
    }

    /**
     * 控件布局
     * 
     * @param v
     *            :控件 position：编号
     */
    private void setLayout(TextView v, int position)
    {
        // Every tab after the first gets a 1 px bar on its left.
        if (position != 0)
        {
            View bar = new View(context);
            bar.setBackgroundColor(getResources().getColor(R.color.text_gray));
            LinearLayout.LayoutParams lpbar = new LinearLayout.LayoutParams(
                    1,
                    LinearLayout.LayoutParams.MATCH_PARENT);

            bar.setLayoutParams(lpbar);
            addView(bar);
        }

        // Width MATCH_PARENT with weight 1 splits the strip's width equally among the tabs.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        lp.weight = 1;
        v.setLayoutParams(lp);

        // The tag holds the tab number, not the child index, which the bars shift.
        v.setTag(position);

        v.setOnTouchListener(onTouchListener);
        v.setOnClickListener(onClickListener);

        addView(v);
    }

    /**
     * Selecting from code ignores isCanClickable and the current position, so it always recolors
     * the tabs and notifies the listener.
     */
    public void setSelection(int location)
    {

        this.position = location;

        for (int i = 0; i < TitleCount; i++)
        {
            // A location outside 0 to TitleCount-1 colors no tab as selected but is still reported
            // to the listener.
            if (i == location)
            {
                titleTabBtn[i].setTextColor(Text_sel_color);
                titleTabBtn[i].setBackgroundColor(BT_SELECTED);
            }
            else
            {
                titleTabBtn[i].setTextColor(Text_unsel_color);
                titleTabBtn[i].setBackgroundColor(BT_NOT_SELECTED);
            }

        }

        // 执行监听
        if (tabChangeListener != null)
        {
            tabChangeListener.onTitleTabChangeListener(location);
        }
        else
        {
            // Without a listener the colors still change, and only an error is logged.
            myLog.e("please set the TitleTabChangeListener before use Widget_TitleTab!");
        }
    }

    /**
     * 选择下一个，但不得超越边界
     * 
     */
    public void setSelectionNext()
    {
        // Stops at the last tab: with three tabs and position 2, nothing changes and no callback
        // runs.
        if (position < TitleCount - 1)
        {
            position += 1;
            // setSelection stores the same position again and reports it.
            setSelection(position);
        }
    }

    /**
     * 功能:监听Title选中改变
     */
    public static interface TitleTabChangeListener
    {
        /**
         * 选中的Title索引
         * 
         * @param position
         */
        public void onTitleTabChangeListener(int position);
    }
}
