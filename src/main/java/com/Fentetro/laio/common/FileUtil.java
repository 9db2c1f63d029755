/*
 * Static helpers for file paths built on java.io.File: taking the name part of a path, checking
 * existence, deleting, and copying one file to another by streaming its bytes.
 */
package com.fentetro.laio.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers.
 */
public class FileUtil {

    /**
     * The last part of a path or URL, e.g. "http://host/dl/app.apk" gives "app.apk".
     */
    public static String getFileNameByPath(String path) {
        if (path == null) {
            return null;
        }
        // With no slash, lastIndexOf gives -1 and the whole text comes back; a path ending in "/"
        // gives "".
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public static boolean isFileExist(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        // False both when the file is missing and when the delete fails.
        return file.exists() && file.delete();
    }

    /**
     * Copies the file from to the file to, creating its folders. An existing target is replaced
     * only when rewrite is true. Returns false when nothing was copied.
     */
    public static boolean copyFiles(String from, String to, boolean rewrite) {
        File source = new File(from);
        if (!source.exists() || !source.isFile() || !source.canRead()) {
            return false;
        }
        File target = new File(to);
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // Without rewrite an existing target is left alone and the copy reports false.
        if (target.exists()) {
            if (!rewrite) {
                return false;
            }
            target.delete();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(source);
            out = new FileOutputStream(target);
            byte[] buf = new byte[8192];
            int len;
            // The loop stops when read returns -1 at the end of the file.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            // The finally block still runs after this return and closes both streams.
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
