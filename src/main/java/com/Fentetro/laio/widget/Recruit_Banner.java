/*
 * Horizontal banner carousel: images are laid side by side in a scroll view, and a row of dots
 * below marks the current image. The shared index field ties together auto-scrolling, swipes, taps
 * and the dots. A timer posts autoScroll every autoScrolltime ms; that sends message 1 to handler,
 * which advances one image and posts again. A fling moves one image according to its direction,
 * and a drag snaps back to the current image. A tap sends the current image's JSON tag as message
 * 2, and the handler opens its target URL.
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
import com.fentetro.laio.recruit.BannerList;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.views.SkipTools;
import com.fentetro.laio.views.WebActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Recruit_Banner extends RelativeLayout {
    LinearLayout widget_banner_layList;
    LinearLayout widget_banner_layIcon;
    /* 当前图片索引 */
    int index = 0;
    HorizontalScrollView widget_banner_scrollView;

    private View.OnTouchListener myTouch = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Routes scroll-view touches to the gesture detector. The detector's result decides
            // whether the scroll view still handles the event itself.
            return mGestureDetector.onTouchEvent(event);
        }
    };

    /* 触摸事件获取 */
    GestureDetector mGestureDetector;
    /* 触摸开始位置记录 */
    int startx;
    int endx;
    /* 自动滚动时间间隔,单位毫秒 */
    int autoScrolltime = 5000;

    private GestureDetector.OnGestureListener onGestureListener = new GestureDetector.OnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            startx = (int) e.getX();
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Clamps a stale index, for example after setBanners shrank the list.
            if (index > widget_banner_layList.getChildCount() - 1) {
                index = 0;
            }
            // Only images whose tag is a non-empty string send a tap. The default image has no
            // tag, so tapping it does nothing.
            if (widget_banner_layList.getChildAt(index).getTag() != null && !((String) widget_banner_layList.getChildAt(index).getTag()).equalsIgnoreCase("")) {
                Message msg = handler.obtainMessage();
                msg.what = 2;
                msg.obj = widget_banner_layList.getChildAt(index).getTag();
                msg.sendToTarget();
            }
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {
            // Stops auto-scrolling during a drag and pins the view to the current image's left
            // edge. Posting the timer again restarts the full wait after the drag.
            timer.removeCallbacks(autoScroll);
            if (index > widget_banner_layList.getChildCount() - 1) {
                index = 0;
            }
            widget_banner_scrollView.scrollTo(widget_banner_layList.getChildAt(index)
                    .getLeft(), widget_banner_layList.getChildAt(index).getTop());
            timer.postDelayed(autoScroll, autoScrolltime);
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                               float velocityX, float velocityY) {
            timer.removeCallbacks(autoScroll);
            /* 计算滑动位移 */
            int distance = (int) e2.getX() - (int) e1.getX();
            // A positive distance means the finger moved right, which goes to the previous image;
            // a negative one goes to the next.
            scrollBanner(distance);
            timer.postDelayed(autoScroll, autoScrolltime);
            return true;
        }
    };

    Handler timer = new Handler();

    Runnable autoScroll = new Runnable() {
        @Override
        public void run() {
            // Only forwards to handler, which does the scrolling and reschedules.
            handler.sendEmptyMessage(1);
        }
    };
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    scrollBanner(-1);
                    // Posting again from inside the handler keeps the rotation going until
                    // stopScroll removes the pending post.
                    timer.postDelayed(autoScroll, autoScrolltime);
                    break;
                case 2:
                    try {
                        JSONObject object = new JSONObject((String) msg.obj);
                        object.getString("Title");
                        object.getString("Description");
                        String url = object.getString("TargetURL");
                        // URLs containing this marker are passed to SkipTools.parseUrlorKey; other
                        // non-empty URLs open WebActivity with the "url" extra.
                        if (url.contains("m=0x")) {
                            SkipTools.parseUrlorKey(url, getContext());
                        } else if (url != null && !url.equalsIgnoreCase("")) {
                            Intent intent = new Intent(getContext(), WebActivity.class);
                            intent.putExtra("url", url);
                            context.startActivity(intent);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                default:
                    break;
            }
        }
    };
    Context context;

    public Recruit_Banner(Context context) {
        super(context);
        this.context = context;
    }

    public Recruit_Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Only this two-argument constructor inflates the layout and finds the child views.
        LayoutInflater.from(context).inflate(R.layout.widget_banner, this, true);
        widget_banner_layList = (LinearLayout) findViewById(R.id.widget_banner_layList);
        widget_banner_layIcon = (LinearLayout) findViewById(R.id.widget_banner_layIcon);
        widget_banner_scrollView = (HorizontalScrollView) findViewById(R.id.widget_banner_scrollView);
        widget_banner_scrollView.setOnTouchListener(myTouch);
        /* 添加默认图片 */
        setBanners(null);
        mGestureDetector = new GestureDetector(context, onGestureListener);
    }

    /**
     * Wraps in both directions. With three images, distance -1 moves 0→1→2→0 and distance 1 moves
     * 0→2. The old dot is cleared, the new one highlighted, and the scroll view smoothly scrolls
     * to the new image's left edge.
     */
    private void scrollBanner(int distance) {
        if (index > widget_banner_layList.getChildCount() - 1) {
            index = 0;
        }
        /* 老的点设置為圖形 */

        ((ImageView) widget_banner_layIcon.getChildAt(index)).setImageResource(R.drawable.icon_dot_1);

        if (distance > 0) {
            if (index > 0) {
                index--;
            } else {
				/* 滑至开头时，跳到最后一张 */
                index = widget_banner_layList.getChildCount() - 1;
            }
        } else {
            if (index < widget_banner_layList.getChildCount() - 1) {
                index++;
            } else {
                index = 0;
            }
        }
		/* 设置新的点 */
        ((ImageView) widget_banner_layIcon.getChildAt(index)).setScaleType(ImageView.ScaleType.FIT_XY);

        ((ImageView) widget_banner_layIcon.getChildAt(index)).setImageResource(R.drawable.icon_dot);
        widget_banner_scrollView.smoothScrollTo(widget_banner_layList.getChildAt(index).getLeft(), widget_banner_layList.getChildAt(index).getTop());
    }

    public void setBanners(List<BannerList> list) {
        widget_banner_layList.removeAllViews();
        widget_banner_layIcon.removeAllViews();
        // An empty or null list shows the default image and does not start auto-scrolling.
        if (list == null || list.size() <= 0) {
            addDefaultBanner();
        } else {
            for (int i = 0; i < list.size(); i++) {
                BannerList item = list.get(i);
                // Passes a 1-based position so each image gets its own id. The target URL is left
                // empty.
                addBanner(i + 1, "", "", item.getPicURL(), "");
                // Computes the id the same way addBanner did, so the lookup returns the image just
                // added.
                ImageView iv = (ImageView) widget_banner_layList.findViewById(196608 * (i + 1));

                ImageLoaderUtil
                        .displayImage(item.getPicURL(), iv);

            }
            // Restarts the timer, so a list that is set again does not leave two posts pending.
            startScroll();
        }
    }

    /**
     * The index parameter seeds the view ids, while this.index picks the dot to highlight. Each
     * image's tag is a JSON string with Title, Description and TargetURL, which the tap handler
     * parses.
     */
    public void addBanner(int index, String title, String description,
                          String pictureUri, String targetUri) {
        ImageView iv = new ImageView(context);
        iv.setId(196608 * index);
        JSONObject object = new JSONObject();
        try {
            object.put("Title", title);
            object.put("Description", description);
            object.put("TargetURL", targetUri);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        iv.setTag(object.toString());
        iv.setImageResource(R.drawable.stu_index_ad);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
		/* 添加到layout中 */
        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(ConfigallTea.screenWidth,
                defaultHeight);
        widget_banner_layList.addView(iv, rp);
        ImageView iv2 = new ImageView(context);
        // The dot's id is derived from index as well.
        iv2.setId(index << 18);
        iv2.setImageResource(R.drawable.icon_dot_1);
        iv2.setScaleType(ImageView.ScaleType.MATRIX);
        widget_banner_layIcon.addView(iv2);
        // 原点初始化
        /* 获取当前索引的点 */
        ImageView ivicon = (ImageView) widget_banner_layIcon.getChildAt(this.index);
        // Called after each add, so the dot at this.index stays highlighted while the newly added
        // dots start cleared.
        if (ivicon != null)
		/* 设置当前索引的点 */
            ivicon.setImageResource(R.drawable.icon_dot);
    }

    int defaultHeight;

    public void addDefaultBanner() {
		/* 添加默认图片 */
        ImageView iv = new ImageView(context);
        iv.setImageDrawable(getResources().getDrawable(R.drawable.stu_index_ad));
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
		/* 添加到layout中 */
        defaultHeight = ConfigallTea.screenWidth * 3 / 8;
        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(ConfigallTea.screenWidth,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        widget_banner_layList.addView(iv, rp);

        ImageView iv2 = new ImageView(context);
        iv2.setImageResource(R.drawable.icon_dot_1);
        widget_banner_layIcon.addView(iv2);
        // 原点初始化
        this.index = 0;

        ((ImageView) widget_banner_layIcon.getChildAt(this.index))
                .setImageResource(R.drawable.icon_dot);
    }

    /* 定时器停止滚动 */
    public void stopScroll() {
        if (timer != null) {
            // Removes any pending autoScroll post, which stops the rotation after the current
            // step.
            timer.removeCallbacks(autoScroll);
        }
    }

    /* 定时器开始滚动 */
    public void startScroll() {
        if (timer != null) {
            // Clears any pending post first so repeated calls leave only one post scheduled.
            stopScroll();
            timer.postDelayed(autoScroll, autoScrolltime);
        }
    }
}
