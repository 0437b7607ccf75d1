/*
 * Gives every cell of the landscape macro grid the same top offset, whatever its position.
 */
package com.soldeza.inputset.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row spacing for the landscape macro grid: every cell gets itemSpace above it, the first row
 * included. Columns get no gap, so the connector line of one step reaches the next step.
 */
public class MacroRecyclerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * 条目之间的距离
     */
    private int itemSpace;

    /**
     * @param space     gap in pixels above each cell
     * @param spanCount cells per row of the grid; every row gets the same gap, so it does not
     *                  change the offsets
     */
    public MacroRecyclerItemDecoration(int space, int spanCount) {
        // spanCount is not stored.
        this.itemSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // left, right and bottom keep the zero values set by super, so the cells touch side by
        // side.
        outRect.top = itemSpace;
    }
}
