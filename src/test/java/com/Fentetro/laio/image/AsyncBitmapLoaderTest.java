/*
 * Checks that loadBitmap falls back to the image cache directory when a memory-cache entry has
 * been cleared. The test writes a 4×4 PNG named coach.png into ConfigallTea.APP_IMAGE_PATH. It
 * then puts a SoftReference with no referent under the matching URL in the loader's private
 * imageCache map, reached by reflection. A non-null result means the loader skipped the empty
 * entry and read the file.
 */
package com.fentetro.laio.image;

import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.fentetro.laio.common.ConfigallTea;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.SoftReference;
import java.lang.reflect.Field;
import java.util.Map;

/** Image loading: memory cache, then the image cache directory, then the network. */
@RunWith(RobolectricTestRunner.class)
public class AsyncBitmapLoaderTest {

    @Test
    @SuppressWarnings("unchecked")
    public void clearedMemoryEntryIsLoadedFromTheCacheDirectory() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap picture = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // mkdirs creates any missing parent directories, so the file can be written on a fresh
        // test filesystem.
        new File(ConfigallTea.APP_IMAGE_PATH).mkdirs();
        try (FileOutputStream out = new FileOutputStream(ConfigallTea.APP_IMAGE_PATH + "coach.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AsyncBitmapLoader loader = new AsyncBitmapLoader();
        // imageCache is private, so reflection with setAccessible is the only way to plant an
        // entry in it.
        Field cache = AsyncBitmapLoader.class.getDeclaredField("imageCache");
        cache.setAccessible(true);
        SoftReference<Bitmap> collected = new SoftReference<>(picture);
        collected.clear(); // as the garbage collector does under memory pressure
        ((Map<String, SoftReference<Bitmap>>) cache.get(loader)).put("http://127.0.0.1/coach.png", collected);

        assertNotNull(loader.loadBitmap(context, new ImageView(context), "http://127.0.0.1/coach.png"));
    }
}
