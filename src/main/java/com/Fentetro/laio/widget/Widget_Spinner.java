/*
 * Wraps a Spinner in an inflated layout with an optional label and icon, all configured from XML
 * attributes. Choosing an item stores its string, taken from the array last given to setList, and
 * passes the event on to the listener from setOnItemSelectedListener, with this widget as the
 * view. Focus changes on the spinner swap both the icon and the border background between an "in"
 * and an "out" look. getText returns the stored string, which setList clears when it receives no
 * items.
 */
package com.fentetro.laio.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.fentetro.laio.teacher.R;

/**
 * 
 * 描述：下拉框
 * 
 */
public class Widget_Spinner extends RelativeLayout
{

    // --------------------属性-----START------

    TextView         txtLable;
    ImageView        imgIcon;
    Spinner          spin;
    Context          context;
    int              textSize;
    int              textColor;
    /**
     * Icon shown while the spinner has focus (attribute 1).
     */
    Drawable         inPic       = null;
    /**
     * Icon shown without focus (attribute 3); when it is absent, the icon is hidden and the
     * spinner is laid out wider.
     */
    Drawable         outPic      = null;
    /**
     * Optional background for the spinner itself (attribute 0); the widget's own border always
     * comes from fixed resources.
     */
    Drawable         backgound   = null;

    /**
     * String of the last reported selection.
     */
    String text;

    public Widget_Spinner(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;

        // Inflating with attachToRoot set to true adds the layout's views as children of this
        // RelativeLayout, so the findViewById calls below search them.
        View view = LayoutInflater.from(context).inflate(
                R.layout.widget_spinner, this, true);

        TypedArray atts = context.obtainStyledAttributes(attrs,
                R.styleable.Widget_Spinner);

        CharSequence mark1 = atts.getText(2);// 标签文字
        inPic = atts.getDrawable(1);// 获取焦点时的图片
        outPic = atts.getDrawable(3);// 失去焦点时的图片

        backgound = atts.getDrawable(0);

        // Missing attributes fall back to opaque black text and size 18.
        textColor = atts.getColor(4, 0xff000000);
        textSize = atts.getInt(5, 18);

        // 实例化元素
        txtLable = (TextView) view.findViewById(R.id.widget_spinner_txtLabel);
        imgIcon = (ImageView) view.findViewById(R.id.widget_spinner_imgIcon);
        spin = (Spinner) view.findViewById(R.id.widget_spinner_spin);

        // 设置标签文字
        if (mark1 == null || mark1.length() == 0)
        {
            // An absent or empty label is hidden with GONE, so it takes no space.
            txtLable.setVisibility(GONE);
        }
        else
        {

            txtLable.setText(mark1);
        }

        // With no unfocused icon, the icon is hidden and the spinner is re-anchored to span from
        // the label to the parent's right edge, with 10 px margins on each side.
        if (outPic == null)
        {
            imgIcon.setVisibility(GONE);

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

            lp.addRule(RelativeLayout.RIGHT_OF, R.id.widget_spinner_txtLabel);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.setMargins(10, 0, 10, 0);

            spin.setLayoutParams(lp);

        }
        else
        {
            // The icon starts in its unfocused look, matching the border set below.
            imgIcon.setImageDrawable(outPic);
        }

        // The border starts in its unfocused state; the focus listener switches it afterwards.
        this.setBackgroundResource(R.drawable.bg_input_border_out);
        if (backgound != null)
            spin.setBackgroundDrawable(backgound);

        // The inner listener is fixed here; setOnItemSelectedListener changes only the target it
        // forwards to.
        spin.setOnItemSelectedListener(this.onItemSelectedListener);

        spin.setOnFocusChangeListener(onFocusChangeListener); // 设置获取焦点

    }

    /**
     * Each widget has its own listener; selections made while none is set are not reported.
     */
    AdapterView.OnItemSelectedListener outOnItemSelectedListener;

    /**
     * Position indexes arrItem, the same array handed to the adapter in setList, so the two stay
     * aligned while that array is unchanged.
     */
    AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener()
                                                         {

                                                             @Override
                                                             public void onItemSelected(
                                                                     AdapterView<?> parent, View view, int position, long id)
                                                             {
                                                                 // text is updated before the callback, so getText()
                                                                 // called inside it returns this choice.
                                                                 text = arrItem[position];

                                                                 // Passes this widget rather than the row view as the
                                                                 // view argument, so callers can tell which widget
                                                                 // the event came from.
                                                                 if (outOnItemSelectedListener != null)
                                                                     outOnItemSelectedListener.onItemSelected(
                                                                             parent, Widget_Spinner.this, position, id);
                                                             }

                                                             @Override
                                                             public void onNothingSelected(
                                                                     AdapterView<?> parent)
                                                             {
                                                             }
                                                         };

    OnFocusChangeListener          onFocusChangeListener  = new OnFocusChangeListener()
                                                         {

                                                             @Override
                                                             public void onFocusChange(
                                                                     View v, boolean hasFocus)
                                                             {
                                                                 // Gaining focus shows inPic and the "in" border;
                                                                 // losing it restores outPic and the "out" border.
                                                                 if (hasFocus)
                                                                 {
                                                                     imgIcon.setImageDrawable(inPic);
                                                                     setBackgroundResource(R.drawable.bg_input_border_in);
                                                                 }
                                                                 else
                                                                 {
                                                                     imgIcon.setImageDrawable(outPic);
                                                                     setBackgroundResource(R.drawable.bg_input_border_out);
                                                                 }

                                                             }

                                                         };

    static OnClickListener outTbOnClickListener;

    /**
     * Items currently shown; replaced on each setList call.
     */
    String[]               arrItem;

    // 设置监听器
    public void setOnItemSelectedListener(
            AdapterView.OnItemSelectedListener onItemSelectedListener)
    {
        // A new listener replaces the previous one, and null stops forwarding.
        this.outOnItemSelectedListener = onItemSelectedListener;
    }

    // 设置列表
    public void setList(String[] stringArr, int first)
    {
        // Null or empty input is stored and clears the shown choices and the chosen text.
        arrItem = stringArr;
        if (arrItem == null || arrItem.length == 0)
        {
            // Gives the spinner an adapter with no items, so the old list is no longer shown.
            spin.setAdapter(new ArrayAdapter<String>(context,
                    android.R.layout.simple_spinner_item));
            text = null;
            return;
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_spinner_item, arrItem);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin.setAdapter(adapter);
        // first is the position shown at the start and is expected to lie within stringArr; the
        // listener above records arrItem[first] when the spinner reports that selection.
        spin.setSelection(first, true);
    }

    // 得到选中的值
    public String getText()
    {
        // Returns null until the first selection, and again after an empty list is set.
        return this.text;
    }
}
