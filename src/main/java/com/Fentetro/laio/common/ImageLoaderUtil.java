package com.fentetro.laio.common;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;

import android.graphics.drawable.Drawable;

/**
 * Loads images from a URL or a "file://" path into an ImageView (Glide), with an optional
 * placeholder shown while loading and on failure.
 */
public class ImageLoaderUtil {

    /** Longest side, in pixels, of images shown as thumbnails. */
    private static final int SMALL_SIZE = 200;

    private static RequestBuilder<Drawable> request(String url, ImageView imageView, int placeholder) {
        RequestBuilder<Drawable> builder = Glide.with(imageView).load(url);
        if (placeholder != 0) {
            // as a Drawable: Glide loads resource ids through androidx.appcompat, which the app has not
            Drawable drawable = imageView.getContext().getDrawable(placeholder);
            builder = builder.placeholder(drawable).error(drawable);
        }
        return builder;
    }

    public static void displayImage(String url, ImageView imageView) {
        displayImage(url, imageView, 0);
    }

    public static void displayImage(String url, ImageView imageView, int placeholder) {
        request(url, imageView, placeholder).into(imageView);
    }

    /** A thumbnail: decoded at most SMALL_SIZE pixels on its longest side. */
    public static void displaySmallSizeImage(String url, ImageView imageView) {
        displaySmallSizeImage(url, imageView, 0);
    }

    public static void displaySmallSizeImage(String url, ImageView imageView, int placeholder) {
        request(url, imageView, placeholder).override(SMALL_SIZE, SMALL_SIZE).into(imageView);
    }

    /** The image at its full size, not scaled down to the view. */
    public static void displayBigSizeImage(String url, ImageView imageView) {
        request(url, imageView, 0).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).into(imageView);
    }

    /**
     * A certification photo: the file at the same path is replaced by each new upload, so it is
     * always read anew, never from the caches.
     */
    public static void displayImageforCertification(String url, ImageView imageView, int placeholder) {
        request(url, imageView, placeholder)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(imageView);
    }
}
