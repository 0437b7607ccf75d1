/*
 * Gives every child the same top offset and leaves the other sides at zero; spanCount is accepted
 * but never stored, so only space affects the result.
 */
package com.soldeza.inputset.host.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Row spacing for the horizontal macro grid: every cell, the step header included, gets the same
 * gap above it, so row n starts at n * (row height + space) + space. Columns get no gap, so the
 * connectors between neighbouring steps meet.
 */
public class MacroRecyclerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Gap in pixels above each cell.
     */
    private final int space;

    /**
     * @param space     gap in pixels above each cell
     * @param spanCount rows per column; every row gets the same gap, so it does not change the
     *                  offsets
     */
    public MacroRecyclerItemDecoration(int space, int spanCount) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Only top is set, so a space of 10 px puts each cell 10 px below the cell above it, or 10
        // px below the list's top edge.
        outRect.top = space;
    }
}
