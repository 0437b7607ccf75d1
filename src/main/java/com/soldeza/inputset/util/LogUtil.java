/*
 * Wraps android.util.Log so that messages are written only while PApplication.DEBUG is true. Every
 * message gets a fixed marker prefix, and debug-level tags also get a prefix of their own.
 */
package com.soldeza.inputset.util;

import android.util.Log;

import com.soldeza.inputset.interf.PApplication;

public class LogUtil {

    private static final String AUTHOR = "InputSet ---------->";

    public static void d(String tag, String msg) {
        if(PApplication.DEBUG) {
            Log.d("debug开启-->"+tag, AUTHOR + msg);
        }
    }

    public static void i(String tag, String msg) {
        if(PApplication.DEBUG) {
            Log.i(tag, AUTHOR + msg);
        }
    }

    public static void w(String tag, String msg) {
        if(PApplication.DEBUG) {
            Log.w(tag, AUTHOR + msg);
        }
    }

    public static void e(String tag, String msg) {
        if(PApplication.DEBUG) {
            Log.e(tag, AUTHOR + msg);
        }
    }

}
