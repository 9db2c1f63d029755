/*
 * Encrypts and decrypts with AES in ECB mode without cipher padding, and converts strings to and
 * from uppercase hex. Keys are cut or zero-filled to 16 bytes, and plaintext is zero-filled to a
 * multiple of 16 bytes. Decryption removes every NUL character from the result, so text without
 * NULs round-trips under the same key. Failures inside the byte methods are logged and return
 * null.
 */
package com.fentetro.laio.common;

import java.util.zip.DataFormatException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AES {
	static MyLog mylog = new MyLog(AES.class);
	
	public static String encrypt(String src, String key) {
		byte[] result = encrypt(src.getBytes(), key.getBytes());
		return parseByte2HexStr(result);
	}

	public static byte[] encrypt(byte[] src, byte[] key) {
		try {
			/* key截取或补0到16位 */
			byte[] keyByte = new byte[16];
			// A 3-byte key "abc" becomes a, b, c followed by 13 zero bytes; any bytes past the
			// sixteenth are dropped.
			for (int i = 0; i < keyByte.length; i++) {
				if (i < key.length) {
					keyByte[i] = key[i];
				} else {
					keyByte[i] = 0;
				}
			}

			SecretKeySpec skeySpec = new SecretKeySpec(keyByte, "AES");
			Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");

			if (src.length % 16 != 0) {
				// A 20-byte input gives 20 / 16 * 16 + 16 = 32 bytes, the last 12 of them zero,
				// because NoPadding rejects a length that is not a multiple of 16.
				byte[] srcNew = new byte[src.length / 16 * 16 + 16];
				for (int i = 0; i < srcNew.length; i++) {
					if (i < src.length) {
						srcNew[i] = src[i];
					} else {
						srcNew[i] = 0;
					}
				}
				src = srcNew;
			}

			cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
			return cipher.doFinal(src);
		} catch (Exception e) {
			e.printStackTrace();
			mylog.e(e.getStackTrace());
		}
		return null;
	}

	public static String decrypt(String srcStr, String key) throws Exception {
		return decrypt(parseHexStr2Byte(srcStr), key.getBytes());
	}

	public static String decrypt(byte[] src, byte[] key) {
		try {
			/* key截取或补0到16位 */
			byte[] keyByte = new byte[16];
			for (int i = 0; i < keyByte.length; i++) {
				if (i < key.length) {
					keyByte[i] = key[i];
				} else {
					keyByte[i] = 0;
				}
			}

			SecretKeySpec skeySpec = new SecretKeySpec(keyByte, "AES");
			Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
			cipher.init(Cipher.DECRYPT_MODE, skeySpec);
			byte[] decryptedValue = cipher.doFinal(src);
			return new String(decryptedValue).replace("\0", "");
		} catch (Exception e) {
			e.printStackTrace();
			mylog.e(e.getStackTrace());
		}
		return null;
	}

	/**
	 * 二进制转十六进制字符串
	 */
	public static String parseByte2HexStr(byte buf[]) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < buf.length; i++) {
			String hex = Integer.toHexString(buf[i] & 0xFF);
			if (hex.length() == 1) {
				// Keeps two digits per byte: 5 gives "05", and -1 masked to 255 gives "FF".
				hex = '0' + hex;
			}
			sb.append(hex.toUpperCase());
		}
		return sb.toString();
	}

	/**
	 * 十六进制字符串转二进制
	 */
	public static byte[] parseHexStr2Byte(String hexStr) throws DataFormatException {
		if (hexStr.length() < 1)
			return null;
		// An odd-length string drops its last digit, so "0A1" gives one byte, 10.
		byte[] result = new byte[hexStr.length() / 2];
		for (int i = 0; i < hexStr.length() / 2; i++) {
			int high = Integer.parseInt(hexStr.substring(i * 2, i * 2 + 1), 16);
			int low = Integer.parseInt(hexStr.substring(i * 2 + 1, i * 2 + 2), 16);
			result[i] = (byte) (high * 16 + low);
		}
		return result;
	}

}
