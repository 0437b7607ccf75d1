package com.soldeza.inputset.newota;

import java.nio.charset.Charset;

public final class Strings {

    /**
     * 禁止实例化对象
     */
    private Strings() {

    }

    /**
     * 字符串转字节数组
     *
     * @param string   字符串
     * @param byteSize 字节长度
     * @return 字节数组
     */
    public static byte[] stringToBytes(String string, int byteSize) {
        // A non-positive size means no fixed width, so the encoded bytes are returned as they are.
        if (byteSize <= 0) {
            return string.getBytes(Charset.defaultCharset());
        }
        byte[] bytes = null;
        bytes = new byte[byteSize];

        byte[] stringBytes = string.getBytes(Charset.defaultCharset());
        // Shorter strings are zero-padded and longer ones cut. For example, "abc" with size 5
        // gives a,b,c,0,0. A cut can split a multibyte character.
        if (stringBytes.length <= byteSize) {
            System.arraycopy(stringBytes, 0, bytes, 0, stringBytes.length);
        } else {
            System.arraycopy(stringBytes, 0, bytes, 0, byteSize);
        }
        return bytes;
    }

    /**
     * 字符串转字节数组
     *
     * @param string 字符串
     * @return 字节数组
     */
    public static byte[] stringToBytes(String string) {
        return stringToBytes(string, 0);
    }

    /**
     * 字节数组转字符串
     *
     * @param bytes 字节数组
     * @return 字符串
     */
    public static String bytesToString(byte[] bytes) {
        if (bytes == null || bytes.length <= 0) {
            return null;
        }

        return (new String(bytes, Charset.defaultCharset())).trim();
    }

    /**
     * 判断字符串是否为空
     *
     * @param str 字符串
     * @return 判断结果
     */
    public static boolean isEmpty(String str) {
        // Strings made only of whitespace count as empty.
        return str == null || str.trim().isEmpty();
    }

}
