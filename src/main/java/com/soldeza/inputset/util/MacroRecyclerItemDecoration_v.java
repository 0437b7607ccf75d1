/*
 * Offsets the cells of the portrait macro grid by layout position. Only positions from spanCount
 * on get a top gap.
 */
package com.soldeza.inputset.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row spacing for the portrait macro grid: itemSpace between rows, none above the first row, so the
 * grid starts at the top of its narrower panel. Columns get no gap, so the connector line of one
 * step reaches the next step.
 */
public class MacroRecyclerItemDecoration_v extends RecyclerView.ItemDecoration {
    /**
     * 条目之间的距离
     */
    private int itemSpace;
    /**
     * 每行的条目个数
     */
    private int spanCount;

    /**
     * @param space     gap in pixels between rows
     * @param spanCount cells per row of the grid; the first spanCount cells form the first row
     */
    public MacroRecyclerItemDecoration_v(int space, int spanCount) {
        this.itemSpace = space;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // With spanCount 4, positions 0 to 3 get top 0, and position 4, the first cell of the
        // second row, gets itemSpace. A spanCount of 0 gives every cell the gap.
        if (parent.getChildLayoutPosition(view) >= spanCount) {
            outRect.top = itemSpace;
        }
    }
}
