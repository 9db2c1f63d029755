/*
 * Draws a rating as a row of empty star images with a second row of filled stars laid over it,
 * where a fractional count shows a star clipped to that fraction of its width. The overlay can
 * only be built once the empty row has a measured size, so setLayout registers a pre-draw listener
 * that builds it on the first pass with a nonzero width and height. When clicking is enabled,
 * every star gets a view in both rows, and a click fills the stars up to the tapped one, sets
 * count and calls the static click listener.
 */
package com.fentetro.laio.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fentetro.laio.teacher.R;

public class Widget_Stars extends RelativeLayout
{
    /**
     * Overlay row of filled stars; null until the first measured pre-draw pass.
     */
    LinearLayout ftLayout;
    /**
     * Row of empty stars, one for each unit of max.
     */
    LinearLayout bgLayout;

    /**
     * Width of one star slot: the empty row's width divided by max.
     */
    double       imgwidth = 0;

    /**
     * Set once the overlay is built, so later pre-draw passes do no further work.
     */
    boolean      hasMeasured;

    double   max;               // 星星的个数
    /**
     * Rating shown; it may be fractional, for example 2.5.
     */
    double   count;
    Context  context;
    Drawable stars_bg;
    Drawable stars_img;
    boolean  canClick;          // 是否可以点击选择

    public Widget_Stars(Context context, double max, double cout,
            boolean canClick)
    {
        super(context);

        this.context = context;
        this.max = max;
        this.count = cout;
        this.canClick = canClick;

        // Instances built in code use fixed resources for the empty and filled images.
        this.stars_bg = this.getResources().getDrawable(R.drawable.icon_star1);
        this.stars_img = this.getResources()
                .getDrawable(R.drawable.icon_star2);

        setLayout(context, canClick, stars_bg, stars_img);
    }

    public Widget_Stars(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        this.context = context;

        TypedArray atts = context.obtainStyledAttributes(attrs,
                R.styleable.Widget_Stars);

        // XML attributes: 4 is max, 2 count, 1 the empty image, 3 the filled image and 0 clickable
        // (default false); a missing max gives no stars.
        this.max = atts.getFloat(4, 0);
        this.count = atts.getFloat(2, 0);

        this.stars_bg = atts.getDrawable(1);
        this.stars_img = atts.getDrawable(3);
        canClick = atts.getBoolean(0, false);
        atts.recycle();

        setLayout(context, canClick, stars_bg, stars_img);

    }

    public Drawable getStars_bg()
    {
        return stars_bg;
    }

    public void setStars_bg(Drawable stars_bg)
    {
        this.stars_bg = stars_bg;
    }

    public Drawable getStars_img()
    {
        return stars_img;
    }

    public void setStars_img(Drawable stars_img)
    {
        this.stars_img = stars_img;
    }

    public double getMax()
    {
        return max;
    }

    public void setMax(double max)
    {
        this.max = max;
    }

    public double getCount()
    {
        return count;
    }

    /**
     * Like the other setters, this only stores the value; rows that are already built are not
     * redrawn.
     */
    public void setCount(double count)
    {
        this.count = count;
    }

    private OnClickListener onClickListener = new OnClickListener()
                                            {
                                                @Override
                                                public void onClick(View v)
                                                {
                                                    // Fills every star from 0 through the tapped tag and
                                                    // resets its width to wrap content, undoing any
                                                    // clipped width; count ends as tag + 1, so tapping
                                                    // the third star (tag 2) gives 3.
                                                    for (int i = 0; i <= (Integer) v.getTag(); i++)
                                                    {
                                                        ((ImageView) ftLayout.findViewWithTag(i)).setImageDrawable(stars_img);
                                                        ftLayout.findViewWithTag(i).setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

                                                        count = i + 1;
                                                    }

                                                    // Stars after the tapped one go back to the empty
                                                    // image.
                                                    for (int i = (Integer) v.getTag() + 1; i < max; i++)
                                                    {
                                                        ((ImageView) ftLayout.findViewWithTag(i)).setImageDrawable(stars_bg);
                                                    }

                                                    // Calls the static listener, which must have been
                                                    // set on some Widget_Stars before the first tap.
                                                    outOnClickListener.onClick(Widget_Stars.this);
                                                }
                                            };

    public void setLayout(Context context, boolean canClick,
            Drawable stars_bg, Drawable stars_img)
    {

        // Rounds up so that a partly filled star also gets an overlay view; a count of 2.5 gives
        // 3.
        int fullStars = (int) Math.ceil(count);

        bgLayout = new LinearLayout(context);

        for (int i = 0; i < max; i++)
        {
            ImageView imgStars = new ImageView(context);
            imgStars.setTag(i);
            imgStars.setImageDrawable(stars_bg);

            if (canClick)
                imgStars.setOnClickListener(onClickListener);

            bgLayout.addView(imgStars);
        }

        this.addView(bgLayout);

        {

            // Pre-draw runs before every frame; returning true lets each frame draw, and
            // hasMeasured limits the work to the first measured pass.
            bgLayout.getViewTreeObserver().addOnPreDrawListener(

            new ViewTreeObserver.OnPreDrawListener()
            {
                // 注意本回调方法会被多次调用
                @Override
                public boolean onPreDraw()
                {
                    if (hasMeasured == false)
                    {
                        int height = bgLayout.getHeight();
                        int width = bgLayout.getWidth();

                        // 监听到有宽度了
                        if (width != 0 && height != 0)
                        {
                            hasMeasured = true;
                            // Example: a 300 px row with max 5 gives 60 px per star.
                            imgwidth = width / max;

                            ftLayout = new LinearLayout(context);

                            int loopCount = fullStars;
                            // Clickable ratings need a view for every star so that any star can be
                            // tapped and filled; otherwise only the filled ones are built.
                            if (canClick)
                                loopCount = (int) max;
                            for (int i = 0; i < loopCount; i++)
                            {
                                ImageView imgStars = new ImageView(context);
                                imgStars.setTag(i);
                                if (i < fullStars)
                                    imgStars.setImageDrawable(stars_img);
                                else
                                    imgStars.setImageDrawable(stars_bg);

                                // 顺便设置一下基本属性
                                imgStars.setScaleType(ImageView.ScaleType.MATRIX);
                                RelativeLayout.LayoutParams lp;

                                // The MATRIX scale type set above draws the image unscaled from
                                // its top-left, so narrowing the view clips the star from the
                                // right; the star with i < count < i + 1 gets width (count - i) *
                                // imgwidth, so count 2.5 with a 60 px slot gives star 2 a width of
                                // 30 px, half a star.
                                int starWidth = LayoutParams.WRAP_CONTENT;

                                // 如果是半颗星星，则设置其显示的宽
                                if (i < count && count < i + 1)
                                {
                                    starWidth = (int) ((count - i) * imgwidth);
                                }

                                lp = new LayoutParams(starWidth,
                                        LayoutParams.WRAP_CONTENT);

                                imgStars.setLayoutParams(lp);

                                if (canClick)
                                    imgStars.setOnClickListener(onClickListener);

                                ftLayout.addView(imgStars);

                            }
                            // Added after bgLayout, so the overlay is drawn on top within this
                            // RelativeLayout.
                            addView(ftLayout);
                        }
                    }
                    return true;
                }
            }

            );
        }

    }

    /**
     * Static, so one listener is shared by every Widget_Stars, and setting it on one replaces it
     * for all.
     */
    static OnClickListener outOnClickListener;

    public void setOnClickListener(OnClickListener outOnClickListener)
    {
        this.outOnClickListener = outOnClickListener;

    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // An attach before the first measured pass calls setLayout again with clicking off. Once
        // hasMeasured is true, no further row or overlay is built.
        if (!hasMeasured)
            setLayout(context, false, stars_bg, stars_img);
    }

    @Override
    protected void onDetachedFromWindow()
    {
        // Frees the drawing cache before the view leaves the window.
        destroyDrawingCache();

        super.onDetachedFromWindow();
    }
}
