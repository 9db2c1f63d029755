/*
 * A TextView styled as a link: it uses the text_link colour, is underlined unless the XML
 * attribute turns that off, and turns red while pressed. Built in code it is not underlined, since
 * underline stays false without attributes.
 */
package com.fentetro.laio.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.fentetro.laio.teacher.R;

public class Widget_Link extends TextView 
{ 
	boolean underline = false;
    public Widget_Link(Context context) 
    { 
        super(context); 
        setContent();
    } 

    public Widget_Link(Context context, AttributeSet attrs) 
    { 
        super(context, attrs); 
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Widget_Link);
        underline = ta.getBoolean(0, true);
        ta.recycle();
        setContent();
    } 

    private void setContent()
    {
    	setTextColor(getResources().getColor(R.color.text_link));
    	if(underline)
    		getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    	setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN)
					setTextColor(Color.RED);
				else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
					setTextColor(getResources().getColor(R.color.text_link));
				// Returning false leaves click handling to the TextView, so this listener only
				// changes the colour.
				return false;
			}
		});
    }
}
