/*
 * A vertical, centred pair of text lines with a configurable gap, colour, size and background,
 * plus a pressed effect on its background. The XML constructor reads the styled attributes before
 * loadView builds the two TextViews, because loadView uses divider for the lower line's top
 * margin. init then applies the stored text and style. While the button is pressed, its background
 * drawable gets a colour filter that lightens it, and the filter is reset on release or cancel.
 */
package com.fentetro.laio.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentetro.laio.teacher.R;

public class Widget_Count_Text_Button extends LinearLayout
{
	TextView txtTop;
	TextView txtBottom;
	/**
	 * These are 4x5 colour matrices in ColorMatrix row order. The first adds 50 to red, green and
	 * blue and leaves alpha alone; the second is the identity and removes the tint.
	 */
	public final float[] BT_SELECTED=new float[]{1,0,0,0,50,0,1,0,0,50,0,0,1,0,50,0,0,0,1,0};
	public final float[] BT_NOT_SELECTED=new float[]{1,0,0,0,0,0,1,0,0,0,0,0,1,0,0,0,0,0,1,0};
	
	CharSequence text_top = "";
	CharSequence text_bottom = "";
	
	/**
	 * 0xffffffff doubles as "not set": init skips a text colour or background colour equal to it,
	 * so white is never applied through init.
	 */
	int textColor = 0xffffffff;
	int textSize = 16;
	float divider = 5;
	
	int backgroundColor = 0xffffffff;
	
	Drawable background;
	
	public Widget_Count_Text_Button(Context context) 
	{
		super(context);
		loadView(context);
		init();
	}
	
	public Widget_Count_Text_Button(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Widget_Count_Text_Button);
		// Attributes are read by their position in the styleable array, so these indices depend on
		// the attribute order of R.styleable.Widget_Count_Text_Button.
		text_top = ta.getString(6);
		text_bottom = ta.getString(3);
		textColor = ta.getColor(4, textColor);
		textSize = ta.getInt(5, textSize);
		divider = ta.getDimension(2, divider);
		// The default here is 0, not 0xffffffff, so a button built from XML without this attribute
		// gets a transparent background colour. The one-argument constructor sets no background
		// colour.
		backgroundColor = ta.getColor(0, 0);
		background = ta.getDrawable(1);
		ta.recycle();
		loadView(context);
		init();
	}
	
	private void loadView(Context context)
	{
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		
		txtTop = new TextView(context);
		txtBottom = new TextView(context);
		txtTop.setGravity(Gravity.CENTER);
		txtBottom.setGravity(Gravity.CENTER);
		LayoutParams bottomParam=new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// divider is a pixel dimension from getDimension and is truncated to whole pixels for the
		// gap.
		bottomParam.setMargins(0, (int)divider, 0, 0);
		addView(txtTop);
		addView(txtBottom,bottomParam);
	}
	
	private void init()
	{
		txtTop.setText(text_top);
		txtBottom.setText(text_bottom);
		// textSize is passed to TextView.setTextSize(float), which treats the value as sp.
		txtTop.setTextSize(textSize);
		txtBottom.setTextSize(textSize);
		if(textColor != 0xffffffff)
			txtTop.setTextColor(textColor);
		if(textColor != 0xffffffff)
			txtBottom.setTextColor(textColor);
		if(backgroundColor != 0xffffffff)
			setBackgroundColor(backgroundColor);
		// A background drawable, when given, replaces the colour set just above.
		if(background != null)
			setBackgroundDrawable(background);
		
		setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// without a background there is nothing to tint
				if(getBackground() == null)
					return false;
				if(event.getAction() == MotionEvent.ACTION_DOWN)
					getBackground().setColorFilter(new ColorMatrixColorFilter(BT_SELECTED));
				else if (event.getAction() == MotionEvent.ACTION_UP
						|| event.getAction() == MotionEvent.ACTION_CANCEL)
					getBackground().setColorFilter(new ColorMatrixColorFilter(BT_NOT_SELECTED));
				return false;
			}
		});
	}
	
	public void setTextTop(CharSequence text_top)
	{
		this.text_top = text_top;
		txtTop.setText(text_top);
	}
	
	public void setTextBottom(CharSequence text_bottom)
	{
		this.text_bottom = text_bottom;
		txtBottom.setText(text_bottom);
	}
	
	public void setTextColorTop(int color)
	{
		this.textColor = color;
		txtTop.setTextColor(color);
	}
	
	public void setTextColorBottom(int color)
	{
		// textColor and textSize are single fields shared by both lines, so a per-line setter also
		// overwrites the value recorded for the other line.
		this.textColor = color;
		txtBottom.setTextColor(color);
	}
	
	public void setTextColor(int color)
	{
		this.textColor = color;
		txtTop.setTextColor(color);
		txtBottom.setTextColor(color);
	}
	
	public void setTextSizeTop(int sp)
	{
		this.textSize = sp;
		txtTop.setTextSize(sp);
	}
	
	public void setTextSizeBottom(int sp)
	{
		this.textSize = sp;
		txtBottom.setTextSize(sp);
	}
	
	public void setTextSize(int sp)
	{
		this.textSize = sp;
		txtTop.setTextSize(sp);
		txtBottom.setTextSize(sp);
	}
}
