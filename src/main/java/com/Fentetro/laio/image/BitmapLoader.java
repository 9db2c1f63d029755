/*
 * Gives every caller the same AsyncBitmapLoader, created lazily under the class lock, so all
 * callers share one memory cache.
 */
package com.fentetro.laio.image;

public class BitmapLoader {

    private static AsyncBitmapLoader mInstance = null;

    /**
     * 只允许一个实例
     *
     * @return
     */
    public static AsyncBitmapLoader getInstance() {
        synchronized (BitmapLoader.class) {
            if (mInstance == null) {
                mInstance = new AsyncBitmapLoader();
            }
            return mInstance;
        }
    }

}
