/*
 * Static string helpers that share no state: emptiness checks that also count the literal text
 * "null" as empty, BigDecimal rounding, zero padding, MD5 hex digests, masking the middle of a
 * string with asterisks, collecting regex matches, and turning ints into binary text. The methods
 * are independent, except that MD5 and mix use the emptiness checks first. Methods that use their
 * argument with no check throw on null.
 */
package com.soldeza.inputset.util;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串辅助类
 *
 */
public class StringUtil {
    /**
     * 判空
     */
    public static boolean isEmpty(String str) {
        // Null is checked first, so the equals calls never see null. The literal text "null" also
        // counts as empty, so isEmpty("null") is true while isEmpty(" ") is false.
        return isNull(str) || isEmptyString(str) || isNullString(str);
    }

    /**
     * 空字符串
     */
    public static boolean isEmptyString(String str) {
        return "".equals(str);
    }

    /**
     * 无字符串
     */
    public static boolean isNullString(String str) {
        return "null".equals(str);
    }

    /**
     * 判空
     */
    public static boolean isNull(String str) {
        return str == null;
    }

    /**
     * 数据标准化
     */
    public static String formatBigDecimal(String dataStr) {
        // The text goes through BigDecimal and back, which keeps the written scale, so "1.50"
        // stays "1.50". Text that is not a number throws NumberFormatException.
        BigDecimal bigDecimal = new BigDecimal(dataStr);
        return bigDecimal.toString();
    }

    /**
     * 数据标准化(四舍五入取N位小数)
     */
    public static String formatDigit(int digit, String dataStr) {
        BigDecimal bigDecimal = new BigDecimal(dataStr);
        // Rounds half away from zero at the given scale. Digit 2 with "1.005" gives "1.01", and
        // digit 2 with "-1.005" gives "-1.01". A larger scale pads with zeros, so 2 with "3" gives
        // "3.00".
        return bigDecimal.setScale(digit, BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * 格式化为N位整型数据，往前补零
     */
    public static String formatNumberDigit(int value, int digit) {
        // Builds a format such as "%05d", so 42 with digit 5 gives "00042". A value already wider
        // than digit prints in full. A minus sign counts toward the width, so -42 gives "-0042".
        return String.format("%0" + digit + "d", value);
    }

    /**
     * 格式化为N位整型数据，往前补零
     */
    public static String formatNumberDigit(BigInteger value, int digit) {
        // Same padding for BigInteger, which %d formats directly without narrowing to int.
        return String.format("%0" + digit + "d", value);
    }

    /**
     * 格式化为N位整型数据，往前补零
     */
    public static String formatNumberDigit(String value, int digit) {
        String outValue;
        // failBits is the number of missing zeros. When value already has digit or more characters
        // it is zero or negative, the loop does not run and value comes back unchanged. Example:
        // "7" with digit 3 gives "007".
        int failBits = digit - value.length();
        StringBuffer s = new StringBuffer();
        int i = 0;
        for (i = 0; i < failBits; i++) {
            s.append("0");
        }
        outValue = s.append(value).toString();

        return outValue;
    }

    /**
     * MD5加密
     */
    public static String MD5(String str) {
        // Null or empty input returns an empty string instead of the digest of zero bytes.
        if (isNull(str) || isEmptyString(str)) {
            return "";
        }

        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so the digest depends on that charset
            // for non-ASCII text.
            byte[] result = digest.digest(str.getBytes());
            StringBuilder sBuilder = new StringBuilder();
            for (byte b : result) {
                // Masking with 0xff turns the signed byte into 0..255. A single hex digit gets a
                // leading zero, so every byte takes two characters and the result is 32 lowercase
                // hex characters. Byte -1 becomes 255, "ff", and 10 becomes "0a".
                int number = b & 0xff;
                String str1 = Integer.toHexString(number);
                if (str1.length() == 1) {
                    sBuilder.append("0");
                }
                sBuilder.append(str1);
            }
            return sBuilder.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when the MD5 algorithm is unavailable.
        return "";
    }

    /**
     * 获取中间N个*号补拼字符串
     */
    public static String mix(int midNullRepeat, String strValue) {

        // Null, empty or the text "null" all give an empty string.
        if (isEmpty(strValue)) {
            return "";
        }
        if (midNullRepeat >= strValue.length()) {
            // When the mask is at least as long as the text, every character is replaced. "." does
            // not match line terminators, so those stay.
            return strValue.replaceAll(".", "*");
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < midNullRepeat; i++) {
            sb.append("*");
        }
        // The run is centred, with any odd extra character on the right: "abcdefg" with 3 starts
        // at (7 - 3) / 2 = 2 and gives "ab***fg". replace works on text, so any other occurrence
        // of the same run in the string is masked as well.
        return strValue.replace(
                strValue.substring((strValue.length() - midNullRepeat) / 2,
                        (strValue.length() - midNullRepeat) / 2 + midNullRepeat),
                sb.toString());

    }

    /**
     * 获取正则匹配到的所有字符串
     */
    public static List<String> getMatcher(String regex, String source) {
        List<String> mList = new ArrayList<String>();
        // The pattern is compiled on every call, and an invalid regex throws
        // PatternSyntaxException.
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(source);
        while (matcher.find()) {
            // group(0) is the whole match. Matches are added in order and never overlap, and no
            // match gives an empty list.
            mList.add(matcher.group(0));
        }
        return mList;
    }

    /**
     * 从左到右，打印出8位的2进制数
     *
     * @param b 需要转换的byte类型数据
     * @return 打印出8位的2进制数
     */
    public static String binaryString(int b) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            // Tests bit 7 and then shifts left, so bits 7 down to 0 come out most significant
            // first and higher bits never reach the test. 5 gives "00000101" and 0x1FF gives
            // "11111111".
            sb.append((b & 128) == 0 ? 0 : 1);
            b <<= 1;
        }
        return sb.toString();
    }

    /**
     * 字符串反转
     *
     * @param str 需要反转的字符串
     * @return 该字符串的反转
     */
    public static String reverse(String str) {
        StringBuilder sb = new StringBuilder();
        int len = str.length();
        // Walks from the last char to the first; str must not be null.
        for (int i = len - 1; i >= 0; i--) {
            sb.append(str.charAt(i));
        }
        return sb.toString();
    }

    /**
     * 二进制字符转换，不足len位时往前补零
     */
    public static String toBinary(int n, int len) {
        // 1 << len in binary is a one followed by len zeros, so dropping the first character
        // leaves len zeros to pad with.
        String s = Integer.toBinaryString(1 << len).substring(1);
        String binary = Integer.toBinaryString(n);

        // With n 5 and len 8, binary is "101" (three digits), so five zeros are taken and the
        // result is "00000101". A binary form already len or longer comes back unpadded, and a
        // negative n always has 32 digits.
        return binary.length() < len ? s.substring(binary.length()) + binary : binary;
    }

    /**
     * 二进制字符转换
     */
    public static String toBin32(int val) {
        char bin[] = new char[32];
        int i;
        for (i = 0; i < 32; i++) {
            // Bit i goes to index 31 - i, so the sign bit comes first and all 32 digits are kept.
            // 5 gives twenty-nine zeros then "101", and -1 gives thirty-two ones.
            bin[31 - i] = (char) ('0' + ((val >> i) & 1));
        }
        String bin32string = new String(bin);
        return bin32string;
    }
}
