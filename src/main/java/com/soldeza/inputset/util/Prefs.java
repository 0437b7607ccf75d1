/*
 * Wraps the private "Prefs" SharedPreferences file in a singleton whose instance stays null until
 * init runs, so getInstance before init returns null. Every read except getString takes a default.
 * Every save uses apply, which updates memory at once and writes to disk in the background.
 */
package com.soldeza.inputset.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-wide key/value settings over one SharedPreferences file. PApplication calls init before
 * any screen reads it.
 */
public class Prefs {
    private static Prefs instance;
    private final SharedPreferences preferences;

    private Prefs(Context context) {
        preferences = context.getSharedPreferences("Prefs", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        // Using the application context keeps the singleton from holding an activity. Calling init
        // again replaces the instance over the same file.
        instance = new Prefs(context.getApplicationContext());
    }

    public static Prefs getInstance() {
        return instance;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public long getLong(String key, int defValue) {
        // The int default is widened to long.
        return preferences.getLong(key, defValue);
    }

    /**
     * null when the key was never saved.
     */
    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public void saveBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void saveInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void saveLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public void saveString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
