/*
 * Computes each cell's offsets from its layout position alone: the column is the position modulo
 * spanCount, and the first row is every position below spanCount.
 */
package com.soldeza.inputset.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Even spacing for a grid: itemSpace between columns and between rows, none on the outer edges.
 * spanCount must match the column count of the grid's layout manager.
 */
public class RecyclerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * 条目之间的距离
     */
    private int itemSpace;
    /**
     * 每行的条目个数
     */
    private int spanCount;

    public RecyclerItemDecoration(int space, int spanCount) {
        this.itemSpace = space;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildLayoutPosition(view);
        // Gives the true column only when every cell spans one column.
        int column = position % spanCount;
        // Each column gives up the same width in total, so the cells stay equally wide.
        outRect.left = column * itemSpace / spanCount;
        // With spanCount 3 and itemSpace 30, column 0 gets left 0 and right 20, column 1 gets 10
        // and 10, and column 2 gets 20 and 0. Each cell gives up 20, and both gaps come to 30.
        outRect.right = itemSpace - (column + 1) * itemSpace / spanCount;
        // Every row but the first is pushed down by the space.
        if (position >= spanCount) {
            outRect.top = itemSpace;
        }
    }
}
