/*
 * Declares an empty class with no fields or methods.
 */
package com.soldeza.inputset.util;

public class OkHttpClientManager {
}
