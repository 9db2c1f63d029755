package com.fentetro.laio.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Loads, decodes and saves bitmaps.
 */
public class BitmapUtil {

    /**
     * Decodes the image file at path; null when it is missing or not an image.
     */
    public static Bitmap getBitmapFromFile(String path) {
        if (path == null) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Decodes an image sent as a hex string (two hex digits per byte, as StringUtil.byte2HexStr
     * writes it); null when the text is empty or not an image.
     */
    public static Bitmap getBitmapFromHexString(String hex) {
        byte[] bytes = StringUtil.hexStr2Byte(hex);
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Writes the bitmap to path (PNG for a ".png" name, JPEG otherwise), creating the folders.
     * Returns false when the bitmap is null or the file cannot be written.
     */
    public static boolean saveBitmaptoFile(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png")
                    ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
            boolean ok = bitmap.compress(format, 100, out);
            out.flush();
            return ok;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
