package com.fentetro.sdk.utils;

/**
 * Input checks for values sent to the server.
 */
public class VerityUtil {

	/**
	 * A phone number as the server takes it: spaces, dashes and brackets removed and a leading
	 * +86 / 0086 country code dropped. Throws IllegalArgumentException when no digits remain.
	 */
	public static String Tel(String number) {
		if (number == null) {
			throw new IllegalArgumentException("phone number is null");
		}
		String n = number.replaceAll("[\\s\\-()]", "");
		if (n.startsWith("+86")) {
			n = n.substring(3);
		} else if (n.startsWith("0086")) {
			n = n.substring(4);
		}
		if (!n.matches("\\+?\\d+")) {
			throw new IllegalArgumentException("not a phone number: " + number);
		}
		return n;
	}
}
