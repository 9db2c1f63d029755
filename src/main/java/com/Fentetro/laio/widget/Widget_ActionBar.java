/*
 * Draws a three-button bar whose buttons come from an inflated layout, and reports which button is
 * chosen. setIndex spreads the buttons across ConfigallTea.screenWidth, paints the chosen one as
 * selected and the rest as not selected, and attaches the touch and click listeners. It then calls
 * the IndexChangerListener, so setIndexChangerListener must be called first or setIndex throws. A
 * touch that ends on another button changes index and runs setIndex again. The static context
 * field holds the context of the bar most recently built or attached.
 */
package com.fentetro.laio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.common.Fun;
import com.fentetro.laio.teacher.R;

public class Widget_ActionBar extends LinearLayout 
{
	/**
	 * Shared by every instance. The two-argument constructor and onAttachedToWindow set it, and
	 * onDetachedFromWindow clears it only while it still holds this view's context.
	 */
	public static Context context;
	
	public interface IndexChangerListener
	{
		public void onIndexChanger(int index);
	}
	public IndexChangerListener indexlistener;
	/**
	 * Image name prefixes by button position. setIndex appends "_1" for the selected image and
	 * "_0" for the others, then resolves the name through Fun.getDrawableByPicName.
	 */
	public static String[] btnBackground={"home","search","me"};
	Widget_Image_Text_Btn[] actionbar_btn = new Widget_Image_Text_Btn[3];
	
	public int index = 0;
	int btnCount = 3;
	int lineWidth = 1;
	
	/**
	 * Background colours read once when the view is created: selected, not selected, and the
	 * pressed shade shown between touch down and up.
	 */
	int BT_SELECTED = getResources().getColor(R.color.bg_white);
	int BT_NOT_SELECTED =  getResources().getColor(R.color.bg_white_unsel);
	int BT_TOUCH =  getResources().getColor(R.color.bg_white_touch);
	
	
	public Widget_ActionBar(Context context) 
	{
		super(context);
	}
	
	public Widget_ActionBar(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		Widget_ActionBar.context=context;
		// Inflating with attachToRoot true adds the layout's children to this bar, so the
		// findViewById calls below find the three buttons. The one-argument constructor skips this
		// and leaves the array entries null.
		LayoutInflater.from(context).inflate(R.layout.widget_actionbar, this, true);
		
		actionbar_btn[0] = (Widget_Image_Text_Btn) findViewById(R.id.actionbar_btnHome);
		actionbar_btn[1] = (Widget_Image_Text_Btn) findViewById(R.id.actionbar_btnshujuzhongxin);
		actionbar_btn[2] = (Widget_Image_Text_Btn) findViewById(R.id.actionbar_btnMe);
	}
	
	public void setIndex(int index)
	{
		this.index = index;
		// With screenWidth 1080, lineWidth 1 and btnCount 3, width = 1078 / 3 = 359 and lastWidth
		// = 1080 - 718 - 2 = 360. The last button takes what is left after the other widths and gaps.
		int width = (ConfigallTea.screenWidth-lineWidth*(btnCount-1)) / btnCount;
		int lastWidth = ConfigallTea.screenWidth - width*(btnCount-1) - lineWidth*(btnCount-1);
		for (int i = 0; i < btnCount; i++)
		{
			LayoutParams params;
			// The first button has no left margin. Each later button is offset by lineWidth, which
			// leaves a lineWidth gap between neighbours, and every button sits lineWidth below the
			// top edge.
			if(i == 0)
			{
				params = new LayoutParams(width, LayoutParams.MATCH_PARENT);
				params.setMargins(0, lineWidth, 0, 0);
			}
			else if(i == btnCount-1)
			{
				params = new LayoutParams(lastWidth, LayoutParams.MATCH_PARENT);
				params.setMargins(lineWidth, lineWidth, 0, 0);
			}
			else
			{
				params = new LayoutParams(width, LayoutParams.MATCH_PARENT);
				params.setMargins(lineWidth, lineWidth, 0, 0);
			}
			
			actionbar_btn[i].setLayoutParams(params);
			// Both listeners read this position tag to tell which button was touched.
			actionbar_btn[i].setTag(i);
			
			if(i==this.index)
			{
				actionbar_btn[i].setImage(Fun.getDrawableByPicName(getContext(),btnBackground[i]+"_1"));
				actionbar_btn[i].setTextColor(getResources().getColor(R.color.text_green));;
				actionbar_btn[i].setBackgroundColor(BT_SELECTED);
			}
			else
			{
				actionbar_btn[i].setImage(Fun.getDrawableByPicName(getContext(),btnBackground[i]+"_0"));
				actionbar_btn[i].setTextColor(getResources().getColor(R.color.text_black));;
				actionbar_btn[i].setBackgroundColor(BT_NOT_SELECTED);
			}
			actionbar_btn[i].setOnTouchListener(onTouchListener);
			actionbar_btn[i].setOnClickListener(onIndexClickListener);
		}
		if(indexlistener!=null)
			indexlistener.onIndexChanger(index);
		else
			throw new NullPointerException("The IndexChangerListener of Widget_ActionBar is null!");
	}
	
	
	public void setIndexChangerListener(IndexChangerListener indexlistener)
	{
		this.indexlistener = indexlistener;
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		Widget_ActionBar.context = getContext();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		if (Widget_ActionBar.context == getContext())
			Widget_ActionBar.context = null;
		super.onDetachedFromWindow();
	}
	
	public void setCountText(int positon,String count)
	{
		// Only the position value 4114 is handled; it writes the count onto the first button, and
		// any other value is ignored.
		if(positon == 4114)
			actionbar_btn[0].setCountText(count);
	}
	
	public OnClickListener onIndexClickListener = new OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{
			// The touch listener returns false, so the button's own click handling still runs
			// after a touch ends. By then the touch listener has already set index to this tag, so
			// a touch that switched buttons is not reported a second time here.
			int tag = (Integer)v.getTag();
			if(indexlistener!=null)
			{
				if(tag!=index)
					indexlistener.onIndexChanger(tag);
			}
			else
				throw new NullPointerException("The IndexChangerListener of Widget_ActionBar is null!");
		}
	};
	
	
	@Override
	public void setEnabled(boolean enabled) {
		// The superclass is not called. Disabling only removes the touch listener, so the pressed
		// colour and touch-driven switching stop, while the click listener set in setIndex stays
		// attached.
		for(int i = 0; i < btnCount; i ++){
			if(enabled)
				actionbar_btn[i].setOnTouchListener(onTouchListener);
			else
				actionbar_btn[i].setOnTouchListener(null);
		}
	}

	public OnTouchListener onTouchListener = new OnTouchListener() 
	{
		
		@Override
		public boolean onTouch(View v, MotionEvent event) 
		{
			if(event.getAction() == MotionEvent.ACTION_DOWN)
				v.setBackgroundColor(BT_TOUCH);
			else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
			{
				boolean up = event.getAction() == MotionEvent.ACTION_UP;
				// On up, the touched button is painted selected. On cancel, it goes back to
				// selected only if it is already the current index, and to not selected otherwise.
				v.setBackgroundColor(up || (Integer)v.getTag() == index ? BT_SELECTED : BT_NOT_SELECTED);
				if(up && (Integer)v.getTag() != index){
				    // performClick is called on the bar itself, not on the touched button.
				    // setIndex then repaints all buttons and reports the new index.
				    performClick();
					index = (Integer)v.getTag();
					setIndex(index);
				}
			}
			// Returning false lets the button go on to its normal touch and click handling.
			return false;
		}
	};
	
}
