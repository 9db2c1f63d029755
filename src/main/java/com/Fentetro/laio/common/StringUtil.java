package com.fentetro.laio.common;

import java.util.List;

/**
 * String helpers.
 */
public class StringUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * Joins the items with the separator between them; "" for a null or empty list.
     */
    public static String join(List<String> list, String separator) {
        StringBuilder sb = new StringBuilder();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (i > 0) {
                    sb.append(separator);
                }
                sb.append(list.get(i));
            }
        }
        return sb.toString();
    }

    /**
     * Bytes to upper-case hex, two digits per byte.
     */
    public static String byte2HexStr(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        if (bytes != null) {
            for (byte b : bytes) {
                String hex = Integer.toHexString(b & 0xFF);
                if (hex.length() == 1) {
                    sb.append('0');
                }
                sb.append(hex.toUpperCase());
            }
        }
        return sb.toString();
    }

    /**
     * Hex text (two digits per byte) back to bytes; null for null or empty text.
     */
    public static byte[] hexStr2Byte(String hex) {
        if (isEmpty(hex)) {
            return null;
        }
        byte[] result = new byte[hex.length() / 2];
        for (int i = 0; i < result.length; i++) {
            result[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return result;
    }

    /**
     * Seconds as "HH:mm:ss", e.g. 90 gives "00:01:30". Null counts as 0.
     */
    public static String Inter2HourTime(Integer seconds) {
        return Inter2HourTime(seconds == null ? 0L : seconds.longValue());
    }

    public static String Inter2HourTime(long seconds) {
        long hour = seconds / 3600;
        long minute = (seconds % 3600) / 60;
        long second = seconds % 60;
        return String.format("%02d:%02d:%02d", hour, minute, second);
    }
}
