/*
 * Turns bytes into standard Base64 text held as a char array.
 */
package com.Fentetro.Collection;

/**
 * 标准 Base64 编码（加密结果转文本）
 */
class Base64 {

    static char[] encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data).toCharArray();
    }
}
