/*
 * Loads images in two ways: a drawable resource looked up by its string name, and a bitmap
 * downloaded from a URL. Downloads are cached in a static map of soft references that every caller
 * shares, keyed by the URL string. A cache entry whose bitmap the garbage collector has cleared is
 * fetched again. A missing drawable name, a null URL and download errors all fall back to the
 * launcher icon.
 */
package com.fentetro.laio.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import com.fentetro.laio.teacher.R;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;

public class Fun {
    /**
     * The garbage collector may clear a value under memory pressure, and loadBitmapFromNetwork
     * then treats that entry as a miss.
     */
    static HashMap<String, SoftReference<Bitmap>> bmChach = new HashMap<String, SoftReference<Bitmap>>();

    /**
     * 根据图片名称获取图片
     */
    public static Drawable getDrawableByPicName(Context context, String name) {
        if (name == null) {
            name = "no_picture";
        }
        // getIdentifier returns 0 when no drawable of that name exists, and the check below turns
        // that into the launcher icon.
        int resid = context.getResources().getIdentifier(name, "drawable",
                Func.packageInfo(context, "packageName"));
        if (resid <= 0) {
            return context.getResources().getDrawable(
                    R.drawable.ic_launcher);
        }
        return context.getResources().getDrawable(resid);
    }

    public static Bitmap loadBitmapFromNetwork(Context context, String httpURL) {
        // Both tests are needed, because a key can remain in the map after its soft reference has
        // been cleared.
        if (bmChach.containsKey(httpURL) && bmChach.get(httpURL).get() != null) {
            return bmChach.get(httpURL).get();
        }
        URL url = null;
        try {
            if (httpURL != null) {
                url = new URL(httpURL);
            }
            if (url != null) {
                bmChach.put(
                        httpURL,
                        new SoftReference<Bitmap>(decodeAndClose(url)));
                // The URL is opened and decoded a second time here, so the returned bitmap is a
                // separate object from the cached one.
                return decodeAndClose(url);
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.ic_launcher);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return BitmapFactory.decodeResource(context.getResources(),
                R.drawable.ic_launcher);
    }

    /**
     * The finally block closes the stream even when decoding throws. BitmapFactory.decodeStream
     * returns null for data it cannot decode.
     */
    private static Bitmap decodeAndClose(URL url) throws IOException {
        InputStream in = url.openStream();
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
    }
}
