/*
 * Builds a signing string from an object's own declared fields. beanToMap reads each field by
 * reflection into name-to-text pairs, and beanToOrdered returns the field names sorted. strToSign
 * joins them in sorted order as name=value pairs separated by &, skipping fields whose value is
 * null.
 */
package com.fentetro.laio.common;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class BeanToMapUtil {

	public static <T> Map<String,String> beanToMap(T t) {
		Map<String,String> result = new HashMap<String,String>();
		Field[] fields = t.getClass().getDeclaredFields();
		if (fields.length == 0) {
			return null;
		}
		String[] nameString = new String[fields.length];
		Object[] valueString = new Object[fields.length];
		Field.setAccessible(fields, true);
		try {
			for (int i = 0; i < fields.length; i++) {
				nameString[i] = fields[i].getName();
				valueString[i] = fields[i].get(t);
				// String.valueOf turns a null field into the text "null", which strToSign relies
				// on to skip that field.
				result.put(nameString[i],String.valueOf(valueString[i]));
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			return null;
		}
		return result;
	}

	public static <T> String[] beanToOrdered(T t) {
		Map<String,String> result = new HashMap<String,String>();
		Field[] fields = t.getClass().getDeclaredFields();
		if (fields.length == 0) {
			return null;
		}
		String[] nameString = new String[fields.length];
		for (int i = 0; i < fields.length; i++) {
			nameString[i] = fields[i].getName();
		}
		orderString(nameString);
		return nameString;
	}

	/**
	 * 通过比大小排序
	 */
	private static void orderString(String[] strnum) {
		// Bubble sort by String.compareTo; a pass with no swap ends the sort early, because the
		// array is then in order.
		for (int i = 0; i < strnum.length - 1; i++) {
			boolean flag = true; // true代表已经排好序了，不用排了
			for (int j = 0; j < strnum.length - 1 - i; j++)
				if (strnum[j].compareTo(strnum[j + 1]) > 0) {
					flag = false;
					String tmp = strnum[j];
					strnum[j] = strnum[j + 1];
					strnum[j + 1] = tmp;
				}
			if (flag)
				break;
		}
	
	}

	public static <T> String strToSign(T t) {
		String[] nameArray = beanToOrdered(t);
		Map<String,String> hashmap = beanToMap(t);
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < nameArray.length; i++) {
			String tempStr = hashmap.get(nameArray[i]);
			if ("null".equals(tempStr)) {
				continue;
			}
			builder.append(nameArray[i]);
			builder.append("=");
			builder.append(hashmap.get(nameArray[i]));
			builder.append("&");
		}
		// Drops the trailing &. With signType "SHA-256", sign "SAJDGSAHJF154" and all other fields
		// null, this yields "sign=SAJDGSAHJF154&signType=SHA-256", since "sign" sorts before
		// "signType".
		return builder.substring(0, builder.length() - 1);
	}
	
	public static void main(String[] args) {
		YWTPayBean payBean = new YWTPayBean();
		payBean.setSignType("SHA-256");
		payBean.setSign("SAJDGSAHJF154");
		Map<String,String> map = beanToMap(payBean);

		String[] nameString = beanToOrdered(payBean);
	}
}
