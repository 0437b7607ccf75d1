/*
 * The constructors only pass through; the one addition is a three-argument smoothScrollBy that
 * forwards to RecyclerView's four-argument overload.
 */
package com.soldeza.inputset.host.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView that can smooth-scroll by a distance over a given time, used to step the macro
 * grid one column left or right.
 */
public class SimpleRecycleView extends RecyclerView {

    public SimpleRecycleView(@NonNull Context context) {
        super(context);
    }

    public SimpleRecycleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleRecycleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Scrolls by dx, dy pixels in duration milliseconds, with the default interpolator.
     */
    public void smoothScrollBy(int dx, int dy, int duration) {
        // A null interpolator makes RecyclerView use its default one; the duration is passed
        // through unchanged, so the caller sets how fast each column step runs.
        smoothScrollBy(dx, dy, null, duration);
    }
}
