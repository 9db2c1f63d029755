/*
 * The constructor does the whole copy: it opens the named asset, creates any missing parent
 * directories under destDir, and streams the bytes into a file at the same relative path,
 * overwriting any existing file. Failures are printed and swallowed, so the caller cannot tell
 * whether the copy succeeded.
 */
package com.fentetro.sdk.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies an asset file into a directory, under the asset's name.
 */
public class AssetsWriteToSD {

	public AssetsWriteToSD(Context context, String assetName, String destDir) {
		InputStream in = null;
		OutputStream out = null;
		try {
			File target = new File(destDir, assetName);
			// An assetName with subfolders, e.g. "db/a.db", lands in destDir/db.
			if (target.getParentFile() != null) {
				target.getParentFile().mkdirs();
			}
			in = context.getAssets().open(assetName);
			out = new FileOutputStream(target);
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
