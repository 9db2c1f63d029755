/*
 * Shows a horizontally scrolling row of ad images with a row of dot indicators, one dot per image,
 * and rotates them on a timer. setBanners rebuilds both rows from a list of Ad items and stores
 * each item's title, description and link as a JSON string in the image's tag; with no items it
 * shows one placeholder image instead. Touches on the scroll view go to a GestureDetector: a fling
 * moves one page, a drag snaps back to the current page, and a single tap hands the current
 * image's tag to the handler, which opens the link. A timer message advances one page every
 * autoScrolltime milliseconds, and index is the shared position that every path wraps and updates.
 */
package com.fentetro.laio.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.common.ImageLoaderUtil;
import com.fentetro.laio.model.sys.Ad;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.views.SkipTools;
import com.fentetro.laio.views.WebActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Widget_Banner extends RelativeLayout
{
	int startx,endx;
	Context context;
	
	LinearLayout widget_banner_layList;
	LinearLayout widget_banner_layIcon;
	HorizontalScrollView widget_banner_scrollView;
	/**
	 * Image height used by addBanner. Only addDefaultBanner sets it, to screenWidth*9/16, for
	 * example 607 on a screen 1080 wide. The constructor's setBanners(null) shows the default
	 * banner first, so the value is in place before any real banner is added.
	 */
	int defaultHeight;
	int index = 0;
	
	public Widget_Banner(Context context)
	{
		super(context);
		this.context = context;
	}
	
	public Widget_Banner(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.widget_banner, this, true);
		widget_banner_layList = (LinearLayout) findViewById(R.id.widget_banner_layList);
		widget_banner_layIcon = (LinearLayout) findViewById(R.id.widget_banner_layIcon);
		
		widget_banner_scrollView = (HorizontalScrollView) findViewById(R.id.widget_banner_scrollView);
		widget_banner_scrollView.setOnTouchListener(myTouch);
		setBanners(null);
		mGestureDetector = new GestureDetector(context, onGestureListener);
	}
	
	private OnTouchListener myTouch = new OnTouchListener() 
	{
		@Override
		public boolean onTouch(View arg0, MotionEvent event) 
		{
			// The detector's result is returned. A fling returns true and consumes the event, so
			// the scroll view does not handle it; the other callbacks return false and let the
			// scroll view continue.
			return mGestureDetector.onTouchEvent(event);
		}
	};
	GestureDetector mGestureDetector;

	private GestureDetector.OnGestureListener onGestureListener = new GestureDetector.OnGestureListener() 
	{

		@Override
		public boolean onSingleTapUp(MotionEvent e)
		{
			// index can point past the end after setBanners replaces the list with fewer items, so
			// it is wrapped to 0 before the child is read.
			if(index>widget_banner_layList.getChildCount()-1)
				index=0;
			// Only a non-empty tag is sent. The placeholder from addDefaultBanner has no tag, so
			// tapping it does nothing.
			if(widget_banner_layList.getChildAt(index).getTag() != null && !((String)widget_banner_layList.getChildAt(index).getTag()).equalsIgnoreCase(""))
			{
				Message msg = handler.obtainMessage();
				msg.what = 2;
				msg.obj = widget_banner_layList.getChildAt(index).getTag();
				msg.sendToTarget();
			}
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) 
		{
			timer.removeCallbacks(autoScroll);
			if(index>widget_banner_layList.getChildCount()-1)
				index=0;
			// Dragging cannot move between pages. Each scroll event pins the view back to the
			// current image's left edge and restarts the auto-scroll delay.
			widget_banner_scrollView.scrollTo(widget_banner_layList.getChildAt(index).getLeft(), widget_banner_layList.getChildAt(index).getTop());
			timer.postDelayed(autoScroll, autoScrolltime);
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) 
		{
		}

		@Override
		public boolean onDown(MotionEvent e)
		{
			startx = (int) e.getX();
			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
		{
			timer.removeCallbacks(autoScroll);
			// Horizontal distance of the fling. A positive value is a swipe to the right, which
			// scrollBanner treats as going back one page; zero or negative moves forward.
			int re = (int) e2.getX() - (int) e1.getX();
			scrollBanner(re);
			timer.postDelayed(autoScroll, autoScrolltime);
			return true;
		}

		@Override
		public void onLongPress(MotionEvent e) {
		}
	};

	private void scrollBanner(int re)
	{
		// Worked wrap: with three images, moving forward from index 2 gives 0, and moving back
		// from 0 gives 2. The old dot is reset to icon_dot_1 and the new current dot is set to
		// icon_dot.
		if(index>widget_banner_layList.getChildCount()-1)
			index=0;
		//设置当前图标
		ImageView dot = ((ImageView)widget_banner_layIcon.getChildAt(index));
		dot.setImageResource(R.drawable.icon_dot_1);
		if(re>0)
		{
			if(index>0)
				index--;
			else
			{
				index=widget_banner_layList.getChildCount()-1;
			}
		}
		else
		{
			if(index<widget_banner_layList.getChildCount()-1)
			index++;
			else
			{
				index=0;
			}
		}
		dot = ((ImageView)widget_banner_layIcon.getChildAt(index));
		dot.setScaleType(ImageView.ScaleType.FIT_XY);
		dot.setImageResource(R.drawable.icon_dot);
		widget_banner_scrollView.smoothScrollTo(widget_banner_layList.getChildAt(index).getLeft(), widget_banner_layList.getChildAt(index).getTop());
		
		
	}
	
	
	Handler timer = new Handler();
	
	int autoScrolltime = 5000;
	
	Runnable autoScroll = new Runnable() {

		@Override
		public void run() {
			
			// The runnable only posts message 1, so the page change itself runs in the handler.
			handler.sendEmptyMessage(1);
		}
	};
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				// Passing -1 always means forward. Re-posting the runnable here makes auto-scroll
				// repeat until stopScroll removes the pending callback.
				scrollBanner(-1);
				timer.postDelayed(autoScroll, autoScrolltime);
				break;
			case 2:
				try
				{
                    JSONObject info = new JSONObject((String)msg.obj);
                    // Title and Description may be missing, since put drops a key whose
                    // value is null.
                    info.optString("Title");
                    info.optString("Description");
                    // getString throws JSONException when TargetURL is absent, for example when
                    // the item's link was null. The catch below then only prints the trace.
                    String url =info.getString("TargetURL");
                    // A URL containing "m=0x" is handed to SkipTools.parseUrlorKey. Any other
                    // non-empty URL is opened in WebActivity under the "url" extra.
                    if (url.contains("m=0x")) {
                        SkipTools.parseUrlorKey(url, getContext());
                    }else
                    if(url!=null&&!url.equalsIgnoreCase(""))
					{
						Intent intent = new Intent(getContext(), WebActivity.class);
						intent.putExtra("url", url);
						context.startActivity(intent);
					}
				} catch (JSONException e) 
				{
					e.printStackTrace();
				}
				break;
			}
		};
	};
	
	/**
	 * 设置Banner数组
	 * @param arrayList
	 */
	public void setBanners(List<Ad> arrayList)
	{
		// Both rows are cleared first; index is kept unless the default banner is shown. A null or empty list shows the default
		// banner and does not start auto-scroll.
		widget_banner_layList.removeAllViews();
		widget_banner_layIcon.removeAllViews();
		if (arrayList != null && arrayList.size() > 0)
		{
			for (int i=0;i<arrayList.size();i++)
			{
				Ad item=arrayList.get(i);
				addBanner(item.getId(),item.getTitle(), item.getDesc(), item.getUrl(), item.getLink());
				// The image is found again by the id addBanner gave it, the item id times the same
				// factor, and its placeholder drawable is replaced by the image loaded from the
				// item's url. Items that share an id resolve to the first image with that id.
				ImageView imgView= (ImageView) widget_banner_layList.findViewById(item.getId()*196608);
				ImageLoaderUtil.displayImage(item.getUrl(),imgView);
			}
			// startScroll clears any pending callback before posting, so calling setBanners
			// repeatedly does not stack timers.
			startScroll();
		}
		else
			addDefaultBanner();
	}

	/**
	 * 添加广告图片
	 */
	public void addBanner(int id,String title, String description, String imgUrl, String targetUrl)
	{
		ImageView banner = new ImageView(context);
		banner.setId(id*196608);
		JSONObject info = new JSONObject();
		try
		{
			info.put("Title", title);
			info.put("Description", description);
			info.put("TargetURL", targetUrl);
		}catch (JSONException e)
		{
			e.printStackTrace();
		}
		// The tag carries the click data. Title and description are stored, but a tap reads only
		// TargetURL.
		banner.setTag(info.toString());
		
		banner.setImageResource(R.drawable.stu_index_ad);
		banner.setScaleType(ImageView.ScaleType.FIT_XY);
		LayoutParams layoutParams = new LayoutParams(ConfigallTea.screenWidth, defaultHeight);
		widget_banner_layList.addView(banner, layoutParams);
		
		ImageView imgTag = new ImageView(context);
		imgTag.setId(id*262144);
		imgTag.setImageResource(R.drawable.icon_dot_1);
		imgTag.setScaleType(ImageView.ScaleType.MATRIX);
		widget_banner_layIcon.addView(imgTag);
		
		//设置当前图标
		ImageView dot = (ImageView)widget_banner_layIcon.getChildAt(index);
		if(dot!=null)
		{
			dot.setImageResource(R.drawable.icon_dot);
		}
	}
	
	public void addDefaultBanner()
	{
		ImageView banner = new ImageView(context);
		banner.setImageDrawable(getResources().getDrawable(R.drawable.stu_index_ad));
		banner.setScaleType(ImageView.ScaleType.FIT_XY);
		defaultHeight=ConfigallTea.screenWidth*9/16;
		LayoutParams layoutParams = new LayoutParams(ConfigallTea.screenWidth, LayoutParams.WRAP_CONTENT);
		widget_banner_layList.addView(banner, layoutParams);

		ImageView imgTag = new ImageView(context);
		imgTag.setImageResource(R.drawable.icon_dot_1);
		widget_banner_layIcon.addView(imgTag);

		// The placeholder is the only child, so index is reset to 0 and its single dot is marked
		// current.
		index = 0;
		((ImageView)widget_banner_layIcon.getChildAt(index)).setImageResource(R.drawable.icon_dot);
	}
	
	public void stopScroll()
	{
		if(timer!=null)
			timer.removeCallbacks(autoScroll);
	}

	public void startScroll()
	{
		if(timer!=null)
		{
			stopScroll();
			timer.postDelayed(autoScroll, autoScrolltime);
		}
	}
}
