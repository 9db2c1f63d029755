package com.fentetro.laio.common;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * Values for a 一网通 (YWT) payment request: request times, order and serial numbers, and the
 * SHA-256 signature of the request data.
 */
public class YWTUtil {

    /** The merchant's secret key that signs the request; set it to the real key. */
    public static String MERCHANT_KEY = "YOUR_MERCHANT_KEY";

    private static final Random random = new Random();

    private static String format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    /** Request time, "yyyyMMddHHmmss". */
    public static String getDateTime() {
        return format("yyyyMMddHHmmss");
    }

    /** Order date, "yyyyMMdd". */
    public static String getDate() {
        return format("yyyyMMdd");
    }

    /** A 10-digit order number: the time of day and 4 random digits. */
    public static String getOrderNo() {
        return format("HHmmss") + String.format(Locale.CHINA, "%04d", random.nextInt(10000));
    }

    /** A merchant serial number: the request time and 4 random digits. */
    public static String getMerchantSerialNo() {
        return getDateTime() + String.format(Locale.CHINA, "%04d", random.nextInt(10000));
    }

    /**
     * Signs the "name=value&..." text of the request data: SHA-256 of the text followed by
     * "&" and the merchant key, as lower-case hex.
     */
    public static String getSign(String strToSign) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest((strToSign + "&" + MERCHANT_KEY).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }
}
