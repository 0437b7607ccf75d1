/*
 * Subclasses SwipeRefreshLayout only to pass its two standard constructors through, adding no
 * behaviour of its own.
 */
package com.soldeza.inputset.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh container of the scan list on the main screen, declared in its layout.
 */
public class MySwiperefreshlayout extends SwipeRefreshLayout {
    public MySwiperefreshlayout(Context context) {
        super(context);
    }

    /**
     * Layout inflation calls this two-argument form, handing the XML attributes on to the parent.
     */
    public MySwiperefreshlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
