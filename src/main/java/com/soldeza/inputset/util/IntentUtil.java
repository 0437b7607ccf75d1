/*
 * Shortens screen navigation to one call. The two-argument form delegates with a null bundle,
 * which skips putExtras.
 */
package com.soldeza.inputset.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starts the app's screens, with the extras in a Bundle when there are any.
 */
public class IntentUtil {

    public static void go2Activity(Activity activity, Class<?> cls) {
        go2Activity(activity, cls, null);
    }

    public static void go2Activity(Activity activity, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(activity, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
    }
}
