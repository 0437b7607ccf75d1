/*
 * Passes all four constructor arguments unchanged to GridLayoutManager and overrides nothing, so
 * spans, scrolling and reverse order work exactly as in the base class.
 */
package com.soldeza.inputset.host.util;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * GridLayoutManager for the macro step grid, built with a span count, an orientation and a
 * reverse-layout flag.
 */
public class MyGridLayoutManager extends GridLayoutManager {

    public MyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
