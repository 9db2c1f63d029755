/*
 * Loads a bitmap for an ImageView from three sources in turn: an in-memory map of soft references
 * keyed by path, a file in ConfigallTea.APP_IMAGE_PATH named by FileUtil.getFileNameByPath(path),
 * and finally a background download. A placeholder is shown first. The download task stores its
 * result in both caches and then sets it on the view, if the view still exists. Whenever a bitmap
 * is null, setImageBitmap shows the failure image.
 */
package com.fentetro.laio.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.fentetro.laio.common.BitmapUtil;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.common.FileUtil;
import com.fentetro.laio.teacher.R;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

public class AsyncBitmapLoader {

    /**
     * The placeholder and the failure image are currently the same resource.
     */
    private final int DEFAULT_IMAGE = R.drawable.ic_launcher;

    private int DEFAULT_FAILURE_IMAGE = R.drawable.ic_launcher;

    // 图片缓存，用于缓存已经下载过的图片
    private HashMap<String, SoftReference<Bitmap>> imageCache = null;

    // 图片缓存目录
    private String IMAGE_CACHE_PATH = ConfigallTea.APP_IMAGE_PATH;

    public AsyncBitmapLoader() {
        super();
        imageCache = new HashMap<String, SoftReference<Bitmap>>();
    }

    /**
     * 加载图像
     *
     * @param context
     * @param view
     * @param path
     * @return
     */
    public Bitmap loadBitmap(Context context, ImageView view, String path) {
        // The return value is only useful on a cache hit. When a download starts, the bitmap
        // arrives later through onPostExecute, so the caller usually gets null.
        Bitmap bitmap = null;
        if (view == null || path == null)
            return bitmap;

        // 设置默认图片
        Bitmap defaultbitmap = BitmapFactory.decodeResource(context.getResources(),
                DEFAULT_IMAGE);
        setImageBitmap(context, view, defaultbitmap);

        // 检查内存缓存
        SoftReference<Bitmap> reference = imageCache.get(path);
        if (reference != null) {
            bitmap = reference.get();
            if (bitmap != null) {
                setImageBitmap(context, view, bitmap);
                return bitmap;
            }
        }

        // 检查sdcard上的缓存文件
        String fileName = FileUtil.getFileNameByPath(path);
        File cacheImageDir = new File(IMAGE_CACHE_PATH);
        // listFiles() returns null when the directory is missing, and then the loader goes
        // straight to the download.
        File[] files = cacheImageDir.listFiles();
        if (files != null) {
            int i = 0;
            for (; i < files.length; i++) {
                // A linear scan by file name; i < files.length afterwards means a match was found.
                if (fileName.equals(files[i].getName())) {
                    break;
                }
            }
            if (i < files.length) {
                // 在缓存文件中找到对应的图片
                bitmap = BitmapFactory.decodeFile(IMAGE_CACHE_PATH + fileName);
                // If decoding the file fails and returns null, the failure image is shown.
                setImageBitmap(context, view, bitmap);
                return bitmap;
            }
        }

        // 从网络上下载图片
        BitmapDownloaderTask task = new BitmapDownloaderTask(context, view);
        task.execute(path);

        // 检查内存缓存
        reference = imageCache.get(path);
        if (reference != null) {
            bitmap = reference.get();
        }

        return bitmap;
    }

    /**
     * Replaces a null bitmap with the failure image. It ignores a null view, which happens when
     * the task's weak reference has been cleared.
     */
    private void setImageBitmap(Context context, ImageView view, Bitmap bitmap) {
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), DEFAULT_FAILURE_IMAGE);
        }
        if (view != null)
            view.setImageBitmap(bitmap);
    }

    /**
     * Holds the view weakly, so a pending download does not keep a discarded ImageView in memory.
     */
    class BitmapDownloaderTask extends AsyncTask<String, Void, Bitmap> {

        private final WeakReference<ImageView> imageViewReference;
        private Bitmap bitmap = null;
        private String path;
        private Context context;

        public BitmapDownloaderTask(Context context, ImageView view) {
            this.context = context;
            imageViewReference = new WeakReference<ImageView>(view);
        }

        // 后台线程调用
        @Override
        protected Bitmap doInBackground(String... params) {

            path = params[0];
            URL url = null;
            try {
                if (path != null) {
                    url = new URL(path);
                }

                if (url != null && path != null) {
                    // Decodes straight from the network stream. A failed decode gives null, and
                    // nothing is cached.
                    bitmap = BitmapFactory.decodeStream(url.openStream());
                    if (bitmap != null) {
                        // 存入内存缓存
                        imageCache.put(path, new SoftReference<Bitmap>(bitmap));
                        // 缓存图片
                        BitmapUtil.saveBitmaptoFile(bitmap, IMAGE_CACHE_PATH
                                + FileUtil.getFileNameByPath(path));
                    }
                }

            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Returns null after any caught error, which leads to the failure image in
            // onPostExecute.
            return bitmap;
        }

        // 后台程序完成后调用,替换Loading的图片
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // A cancelled task shows the failure image, even if a bitmap was downloaded.
            if (isCancelled()) {
                bitmap = null;
            }
            if (imageViewReference != null) {
                ImageView view = imageViewReference.get();
                setImageBitmap(context, view, bitmap);
            }
        }
    }

}
