/*
 * onCreate fills the static instance and the shared stores before any screen runs, so getIntance
 * and sp are null only if read before then. addActivity and removeActivity keep a list of open
 * screens, and exit finishes whatever is still listed. Sp keeps button lists as JSON strings in a
 * private preferences file, written with set and read back with get.
 */
package com.soldeza.inputset.interf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.soldeza.inputset.bean.ButtonBean;
import com.soldeza.inputset.util.Prefs;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: the app-wide instance, the foreground flags the screens and services share,
 * the open screens, and the stores that must exist before any screen starts.
 */
public class PApplication extends Application {
    private static PApplication instance;

    /** True while one of the app's screens is in front (BaseActivity onResume / onPause). */
    public static boolean isInApplication;
    /** True while FloatActivity is alive. */
    public static boolean isFloatActivityShow;
    public static boolean DEBUG = false;
    /** A build that skips the automatic app-update check. */
    public static boolean isBuild = false;
    /** Typeface of BlackTextView. */
    public static Typeface sTypeface;
    /** Key-map layouts saved on the phone. */
    public static Sp sp;

    /**
     * The screen in front: 0 none, 1 ConnectionActivity, 2 SetActivity, 3 HelpActivity, 4 the host
     * settings screens, 5 the OTA screens.
     */
    public int currentActtivity;
    public boolean isSupportFold = true;
    public boolean isSupportFoldWindow = true;

    private final List<Activity> activities = new ArrayList<>();

    public static PApplication getIntance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the stores are built so anything reached from here can already use
        // getIntance.
        instance = this;
        Prefs.init(this);
        sp = new Sp(this);
        // The font must be present in assets; createFromAsset throws when it is missing, which
        // would stop the app at start.
        sTypeface = Typeface.createFromAsset(getAssets(), "YouSheBiaoTiHei-2.ttf");
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes every open screen.
     */
    public void exit() {
        // Iterates over a copy, so the loop still works if finishing a screen leads to
        // removeActivity changing the list.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        // Clears whatever is left, so later addActivity calls start from an empty list.
        activities.clear();
    }

    /**
     * Button lists kept by name in their own SharedPreferences file, as JSON.
     */
    public static class Sp {
        private final SharedPreferences preferences;
        private final Gson gson = new Gson();

        Sp(Context context) {
            preferences = context.getSharedPreferences("sp", Context.MODE_PRIVATE);
        }

        public void set(String key, List<ButtonBean> buttons) {
            // apply writes in the background, but a later get in the same process already sees the
            // new value.
            preferences.edit().putString(key, gson.toJson(buttons)).apply();
        }

        /**
         * The list saved under key, or null when nothing was saved.
         */
        @SuppressWarnings("unchecked")
        public <T> T get(String key) {
            String json = preferences.getString(key, null);
            if (json == null) {
                return null;
            }
            // The type is always ArrayList of ButtonBean, whatever T the caller asks for, so
            // assigning the result to another type fails with ClassCastException at the caller.
            return (T) gson.fromJson(json, new TypeToken<ArrayList<ButtonBean>>() {
            }.getType());
        }
    }
}
