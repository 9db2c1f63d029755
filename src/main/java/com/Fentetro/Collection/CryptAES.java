/*
 * Encrypts a string with AES in ECB mode with PKCS5 padding and returns the ciphertext as Base64
 * text. The key is rebuilt on every call. An embedded string is first reversed with
 * CommonUtil.reverse. It is then decoded by this class's own Base64-style decoder, whose alphabet
 * runs backwards inside each character group and whose index values are shifted by eight. The
 * decoded text's bytes become the AES key. The static block fills both lookup tables when the
 * class loads, before any decode call can run.
 */
package com.Fentetro.Collection;

import android.content.Context;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 进行数据的加密
 */

class CryptAES
{

    private static final String AESTYPE = "AES/ECB/PKCS5Padding";
    
    /**
     * Any exception while building the key or encrypting is caught and printed, and the method
     * still goes on to the Base64 step. The plaintext bytes come from content.getBytes(), so they
     * use the platform default charset.
     */
    static String AES_Encrypt(Context context, String content) {
        byte[] encryptResult = null;
        try {
            String keyfilestr = "==ByCExDZNiwxwhyCAMwywhB";
            // Reversing has to come before decoding, because the stored text carries its '='
            // padding at the front, while decode only strips '=' from the end.
            String keystr = CommonUtil.reverse(keyfilestr);
            String crystr = decodeString(keystr,context);
            //密钥
            Key key = generateKey(crystr);
            // 加密
            Cipher cipher = Cipher.getInstance(AESTYPE);
            //设置为加密模式
            cipher.init(Cipher.ENCRYPT_MODE, key);
            //执行加密操作
            encryptResult = cipher.doFinal(content.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new String(Base64.encode(encryptResult));
    }

    /**
     * 解码
     *
     * @param chars 自定义码表编码的字符串
     * @return 解码后的内容
     */
    static String decodeString(String chars,Context context) {
        // The decoded bytes are turned into text with the platform default charset. This text is
        // what generateKey later turns back into key bytes.
        return new String(decode(chars,context));
    }

    static byte[] decode(String encoded,Context context) {
        return decode(encoded.toCharArray(),context);
    }

    static byte[] decode(char[] chars,Context context) {
        return decode(chars, 0, chars.length,context);
    }

    /**
     * The input length must be a multiple of four, otherwise an IllegalArgumentException is thrown
     * with the package name prefixed. Trailing '=' are then dropped and the output size becomes
     * three quarters of what is left. For example, eight chars ending in "==" leave six chars,
     * which gives 6*3/4 = 4 output bytes.
     */
    static byte[] decode(char[] chars, int offset, int length,Context context) {
        // Check special case
        if (length % 4 != 0) {
            throw new IllegalArgumentException(context.getPackageName()+"Length of  encoded input string is not a multiple of 4.");
        }
        while (length > 0 && chars[offset + length - 1] == '=') {
            length--;
        }
        // Length of data to decode
        int len = (length * 3) / 4;
        byte[] out = new byte[len];
        int index = 0;

        int thirdIndex;
        int forthIndex;
        int thirdByte;
        int fouthByte;
        int h;
        int i;
        // Each pass reads a group of four chars. When padding removal shortened the last group,
        // the missing chars are filled with 'A' (code 65) so the group can still be processed. The
        // index < len checks below then drop the bytes those filled-in chars would produce. In the
        // six-char example, the second group yields only one byte.
        for (i = offset, h = offset + length; i < h; ) {
            thirdByte = (int) chars[i++];
            thirdIndex = (int) chars[i++];
            if (i < h) {
                forthIndex = (int) chars[i++];
            } else {
                forthIndex = 65;
            }
            if (i < h) {
                fouthByte = (int) chars[i++];
            } else {
                fouthByte = 65;
            }
            // This check rejects chars above 127 before they are used to index the 128-entry
            // DECODE_TABLE.
            if (thirdByte > 127 || thirdIndex > 127 || forthIndex > 127
                    || fouthByte > 127) {
                throw new IllegalArgumentException(
                        "Illegal character in  encoded data.");
            }
            // 码表中的值整体偏移 8 位
            if (DECODE_TABLE[thirdByte] - 8 > 0) {
                thirdByte = DECODE_TABLE[thirdByte] - 8;
            } else {
                thirdByte = DECODE_TABLE[thirdByte] + 56;
            }
            if (DECODE_TABLE[thirdIndex] - 8 > 0) {
                thirdIndex = DECODE_TABLE[thirdIndex] - 8;
            } else {
                thirdIndex = DECODE_TABLE[thirdIndex] + 56;
            }
            if (DECODE_TABLE[forthIndex] - 8 > 0) {
                forthIndex = DECODE_TABLE[forthIndex] - 8;
            } else {
                forthIndex = DECODE_TABLE[forthIndex] + 56;
            }
            if (DECODE_TABLE[fouthByte] - 8 > 0) {
                fouthByte = DECODE_TABLE[fouthByte] - 8 ;
            } else {
                fouthByte = DECODE_TABLE[fouthByte] + 56 ;
            }
            if (thirdByte < 0 || thirdIndex < 0 || forthIndex < 0
                    || fouthByte < 0) {
                throw new IllegalArgumentException(
                        "Illegal character in  encoded data.");
            }
            // The four 6-bit values a, b, c, d are packed into three bytes: a<<2 | b>>>4, then
            // (b&0xf)<<4 | c>>>2, then (c&3)<<6 | d.
            int secondOut = ((thirdIndex & 0xf) << 4) | (forthIndex >>> 2);
            int thirdOut = ((forthIndex & 3) << 6) | fouthByte;
            out[index++] = (byte) ((thirdByte << 2) | (thirdIndex >>> 4));
            if (index < len) {
                out[index++] = (byte) secondOut;
            }
            if (index < len) {
                out[index++] = (byte) thirdOut;
            }
        }
        return out;
    }

    /**
     * The alphabet is filled backwards within each group: 'Z'..'A' at indexes 0–25, 'z'..'a' at
     * 26–51, '9'..'0' at 52–61, then '+' at 62 and '/' at 63.
     */
    private static char[] ENCODE_TABLE = new char[64];
    private static byte[] DECODE_TABLE;

    static {
        int i = 0;
        int codePoint;
        for (codePoint = 'Z'; codePoint >= 'A'; codePoint--) {
            ENCODE_TABLE[i] = ((char) codePoint);
            i += 1;
        }
        for (codePoint = 'z'; codePoint >= 'a'; codePoint--) {
            ENCODE_TABLE[i] = ((char) codePoint);
            i += 1;
        }
        for (codePoint = '9'; codePoint >= '0'; codePoint--) {
            ENCODE_TABLE[i] = ((char) codePoint);
            i += 1;
        }
        ENCODE_TABLE[i] = '+';
        ENCODE_TABLE[(i + 1)] = '/';

        // Every ASCII code starts at -1. Each alphabet char then gets its own index, so 'Z' maps
        // to 0 and '/' maps to 63.
        DECODE_TABLE = new byte[128];
        i = 0;
        while (i < DECODE_TABLE.length) {
            DECODE_TABLE[i] = -1;
            i += 1;
        }
        i = 0;
        while (i < ENCODE_TABLE.length) {
            DECODE_TABLE[ENCODE_TABLE[i]] = ((byte) i);
            i += 1;
        }
    }

    /**
     * 反转字符串
     */
    static String reverse(String str) {
        // The array is swapped from both ends toward the middle. For "abc", len is 2 and i runs
        // 0..1, swapping positions 0↔2 and then 1 with itself. For "abcd", len is 3 and the swaps
        // are 0↔3 and 1↔2.
        char temp[] = str.toCharArray();
        char swap;
        int len = temp.length - 1;
        for (int i = 0; i <= len / 2; i++) {
            swap = temp[i];
            temp[i] = temp[len - i];
            temp[len - i] = swap;
        }
        return new String(temp);
    }

    /**
     * Generate key
     */
    private static Key generateKey(String prKey)
            throws Exception {
        try {
            // SecretKeySpec only wraps the default-charset bytes of the text. Cipher.init later
            // rejects the key unless it is 16, 24 or 32 bytes long. The catch prints the error and
            // rethrows it unchanged.
            Key key = new SecretKeySpec(prKey.getBytes(), "AES");
            return key;
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }
}
