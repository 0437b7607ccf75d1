/*
 * Reads the cap once when inflated. onMeasure rewrites only the height spec before handing it to
 * RecyclerView, which then measures its content within that limit.
 */
package com.soldeza.inputset.host.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView that is never measured taller than the android:maxHeight given in the layout.
 * Without that attribute it measures like a plain RecyclerView.
 */
public class MaxHeightRecyclerView extends RecyclerView {

    private int maxHeight;

    public MaxHeightRecyclerView(@NonNull Context context) {
        // Built from code, no attributes are read, so maxHeight stays 0 and no cap applies.
        super(context);
    }

    public MaxHeightRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxHeightRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.maxHeight});
        // This is 0 when the attribute is absent, which onMeasure treats as no cap.
        maxHeight = a.getDimensionPixelSize(0, 0);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (maxHeight > 0) {
            int mode = MeasureSpec.getMode(heightSpec);
            // The parent's mode is kept, so a list sized by its parent keeps that size up to the cap
            if (mode == MeasureSpec.UNSPECIFIED) {
                // An unspecified height would let the list grow to fit all its rows; AT_MOST lets
                // it be shorter than the cap but no taller.
                heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
            } else if (MeasureSpec.getSize(heightSpec) > maxHeight) {
                // E.g. with a cap of 300, EXACTLY 500 becomes EXACTLY 300, while AT_MOST 200 is
                // left as it is.
                heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, mode);
            }
        }
        super.onMeasure(widthSpec, heightSpec);
    }
}
