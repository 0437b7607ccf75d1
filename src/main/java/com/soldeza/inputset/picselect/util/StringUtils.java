/*
 * Offers one null-safe check for whether a string has content. The null test runs first, so
 * length() is never called on null.
 */
package com.soldeza.inputset.picselect.util;

/**
 * String checks for the image picker.
 */
public class StringUtils {

    /**
     * True for a string holding at least one character; false for null or "".
     */
    public static boolean isNotEmptyString(String str) {
        return str != null && str.length() > 0;
    }
}
