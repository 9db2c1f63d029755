package com.fentetro.sdk.exception;

import java.util.HashMap;
import java.util.Map;

/**
 * An error code with its message. Every instance registers its message under its code, and
 * getName looks a message up by code.
 */
public class BaseExceptionType {

	private static final Map<Integer, String> NAMES = new HashMap<Integer, String>();

	static {
		NAMES.put(10001, "请求数据格式错误");
	}

	public BaseExceptionType(int errorCode, String msg) {
		synchronized (NAMES) {
			NAMES.put(errorCode, msg);
		}
	}

	/** The message registered for the code, or "未知错误(code)" for an unknown one. */
	public static String getName(int code) {
		synchronized (NAMES) {
			String name = NAMES.get(code);
			return name != null ? name : "未知错误(" + code + ")";
		}
	}
}
