/*
 * Holds the code numbers that tell the remote side which encoding to use; two of them share the
 * value 1.
 */
package com.fentetro.laio.common;

/**
 * 控制网络交互时对方使用的编码的常量类
 */
public class CodeNumConst {

    /**
     * 普通请求使用的编码
     */
    public static final short CODENUM_DEFAULT = 1;
    public static final short CODENUM_OUT = 1;
    /**
     * 社交请求使用的编码
     */
    public static final short CODENUM_DEFAULT_SNS = 4110;

}
