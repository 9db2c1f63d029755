/*
 * Passes an error code and message straight to BaseExceptionType.
 */
package com.fentetro.laio.config;

import com.fentetro.sdk.exception.BaseExceptionType;

public class ExceptionType extends BaseExceptionType{

	public ExceptionType(int errorCode, String msg) {
		super(errorCode, msg);
	}

}
