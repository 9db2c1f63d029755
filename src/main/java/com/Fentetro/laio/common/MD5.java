/*
 * Computes a file's MD5 digest and renders bytes as uppercase hex. md5sum streams the file through
 * MessageDigest in 1024-byte chunks, then passes the 16-byte digest to toHexString, which gives 32
 * characters. Any exception makes md5sum return an empty string.
 */
package com.fentetro.laio.common;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class MD5 {
    private static final char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

    public static String toHexString(byte[] b) {
        StringBuilder sb = new StringBuilder(b.length * 2);
        for (int i = 0; i < b.length; i++) {
            // Masking before the shift avoids sign extension. For the byte 0xAF (-81), 0xA0 >>> 4
            // is 10, giving 'A', and 0xAF & 0xF is 15, giving 'F'.
            sb.append(hexDigits[(b[i] & 0xf0) >>> 4]);
            sb.append(hexDigits[b[i] & 0xf]);
        }
        return sb.toString();
    }

    @SuppressWarnings("resource")
	public static String md5sum(String filename) {
        InputStream fis;
        byte[] buffer = new byte[1024];
        int numRead = 0;
        MessageDigest md5;
        try {
            fis = new FileInputStream(filename);
            md5 = MessageDigest.getInstance("MD5");
            // read returns -1 at end of file, which ends the loop; only the bytes actually read
            // are fed to the digest.
            while ((numRead = fis.read(buffer)) > 0) {
                md5.update(buffer, 0, numRead);
            }
            fis.close();
            return toHexString(md5.digest());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
