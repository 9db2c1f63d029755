/*
 * Shows a full-screen popup that pages through a list of ads with a ViewPager2, with one indicator
 * dot per ad and a cancel button that dismisses it. The constructor inflates the layout, builds
 * the dots, and attaches an adapter that reports taps on an ad image to the caller's
 * HomeIndexAdClickListener. It also tracks the selected page in lastPosition so the dots follow
 * swipes. The adapter claims Integer.MAX_VALUE items and maps each position back onto the ad list
 * with a modulo, so the list must not be empty or the modulo throws ArithmeticException.
 */
package com.fentetro.laio.activity.home;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.fentetro.laio.common.ImageLoaderUtil;
import com.fentetro.laio.common.MyLog;
import com.fentetro.laio.model.sys.Ad;
import com.fentetro.laio.teacher.R;

import java.util.List;

public class HomeIndexAdPopWin extends PopupWindow {
    MyLog myLog = new MyLog(getClass());
    //图片滚动播放的VIewPage
    public ViewPager2 mViewPage;
    private LinearLayout indicatorContainer;
    private Button mCancelBtn;
    private List<Ad> mads;
    /**
     * Raw pager position of the last selected page, not reduced modulo the ad count.
     */
    private int lastPosition;//上一个选中点view

    private View view;
    private Context mContext;
    public HomeIndexAdPopWin(Context context, List<Ad> ads, HomeIndexAdClickListener callback) {
        view = LayoutInflater.from(context).inflate(R.layout.home_index_ad_pop, null);
        this.mads = ads;
        mViewPage = (ViewPager2) view.findViewById(R.id.ShowImageAd);
        mCancelBtn = (Button) view.findViewById(R.id.btn_cancel);
        indicatorContainer = (LinearLayout) view.findViewById(R.id.container_indicator);

        // The dots must exist before paging starts, since onPageSelected looks them up by index in
        // indicatorContainer.
        initIndicatorDots();

        ImagePagerAdapter adapter = new ImagePagerAdapter(ads, callback);
        mViewPage.setAdapter(adapter);

        /*
         点击窗体外部可关闭
         */
        setOutsideTouchable(true);

        /*
         监听菜单的触摸事件
         */
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        //设置默认的viewpager
        mViewPage.setCurrentItem(0);
        lastPosition = 0;
        mViewPage.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                //如果前一个选中的点与最新的相等，即不处理，比如已经拉到头了，还在继续拉，不处理
                if (position == lastPosition) {
                    return;
                }
                // Both positions are reduced to dot indices; for example, with 3 ads, moving from
                // position 4 to 5 marks dot 2 and resets dot 1.
                int newPosition = position % mads.size();
                int oldPosition = lastPosition % mads.size();
                // The dot for the current page gets ad_shape_dot and the previous one gets
                // ad_shape_dot_selected, matching the starting state built in initIndicatorDots.
                indicatorContainer.getChildAt(newPosition).setBackgroundResource(R.drawable.ad_shape_dot);
                indicatorContainer.getChildAt(oldPosition).setBackgroundResource(R.drawable.ad_shape_dot_selected);
                lastPosition = position;
            }
        });

        // 设置弹出窗体的View
        this.setContentView(view);
        //这里默认写死的高度宽度
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可获取焦点
        this.setFocusable(true);
        //为弹出窗体设置一个半透明的背景
        this.setBackgroundDrawable(new ColorDrawable(0xb0000000));

    }

    /**
     * Adds one wrap-content ImageView per ad, styling the first as the current page to match the
     * pager's initial item 0.
     */
    private void initIndicatorDots() {
        for (int i = 0; i < mads.size(); i++) {
            ImageView imageView = new ImageView(view.getContext());
            if (i == 0) {
                imageView.setBackgroundResource(R.drawable.ad_shape_dot);
            } else {
                imageView.setBackgroundResource(R.drawable.ad_shape_dot_selected);

            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(5, 5, 5, 5);
            imageView.setLayoutParams(layoutParams);
            indicatorContainer.addView(imageView);
        }
    }

    private class ImagePagerAdapter extends RecyclerView.Adapter<ImagePagerAdapter.ViewHolder> {
        HomeIndexAdClickListener adClickListener;
        List<Ad> mAd;

        ImagePagerAdapter(List<Ad> ads, HomeIndexAdClickListener callback) {
            mAd = ads;
            adClickListener = callback;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_index_ad_pop_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // position % mAd.size() wraps the endless index onto the list, so with 3 ads position
            // 7 shows ad 1. The holder keeps the bound Ad so that the click listener set once in
            // the constructor reports whichever ad the holder shows now.
            holder.mad = mAd.get(position % mAd.size());
            ImageLoaderUtil.displayImage(mAd.get(position % mAd.size()).getUrl(), holder.titleTv, R.drawable.logo_alph3);
        }

        @Override
        public int getItemCount() {
            // The huge count lets the user keep swiping forward as if the pages loop.
            return Integer.MAX_VALUE;
        }


        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView titleTv;
            Ad mad;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                titleTv = (ImageView) itemView.findViewById(R.id.image_ad);
                titleTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        adClickListener.callBack(mad);
                        Log.i("ContentValues", "onClick: " + mad.getUrl());
                    }
                });
            }
        }
    }

    public interface HomeIndexAdClickListener {
        void callBack(Ad ad);
    }
}
