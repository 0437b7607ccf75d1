/*
 * Declares an empty class with no members.
 */
package com.soldeza.inputset.util;

public class StatuBarUtil {
}
