/*
 * Two short constants, both set to 1.
 */
package com.fentetro.laio.config;

public class CodeNumConst {
	public static final short CODENUM_DEFAULT=1;
	public static final short CODENUM_OUT=1;
}
