/*
 * Hides the soft keyboard for an activity, but only when the input method is active and a focused
 * view is attached to a window, because hiding needs that view's window token; otherwise it does
 * nothing.
 */
package com.soldeza.inputset.util;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

    public static void hideKeyboard(Activity activity) {
        InputMethodManager indputManager = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if(indputManager.isActive()&&activity.getCurrentFocus()!=null&&activity.getCurrentFocus().getWindowToken()!=null){
            indputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }

}
