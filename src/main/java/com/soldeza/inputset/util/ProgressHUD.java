/*
 * Creates and shows a KProgressHUD in one call. The one-argument form passes a null label.
 */
package com.soldeza.inputset.util;

import android.content.Context;

import com.kaopiz.kprogresshud.KProgressHUD;

/**
 * Shows a loading HUD and hands it back, so the caller can dismiss it or show it again.
 */
public class ProgressHUD {

    public static KProgressHUD show(Context context) {
        return show(context, null);
    }

    public static KProgressHUD show(Context context, String label) {
        // Each call builds a new HUD, so the caller must keep the returned one to dismiss it.
        KProgressHUD hud = KProgressHUD.create(context).setLabel(label);
        hud.show();
        return hud;
    }
}
