/*
 * Converts dp to pixels and reads the status bar height, as static helpers that keep no state.
 */
package com.soldeza.inputset.view.floatLogo;

import android.app.Activity;
import android.content.res.Resources;

/**
 * Screen unit helpers for the floating logo and the title bars.
 */
public class DisplayUtil {

    /**
     * dp to px with the system display density, so no Context is needed.
     */
    public static int dip2px(int dp) {
        // Adding 0.5f before the int cast rounds to nearest: 10 dp at density 2.75 gives 27.5 +
        // 0.5, cast to 28 px rather than truncated to 27.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Height of the status bar in px, 0 when the system does not define it.
     */
    public static int getStatusBarHeight(Activity activity) {
        Resources resources = activity.getResources();
        // getIdentifier returns 0 when no such resource exists, which the next line turns into 0
        // px.
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
