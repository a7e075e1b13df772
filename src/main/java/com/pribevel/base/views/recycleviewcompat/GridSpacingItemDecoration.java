package com.pribevel.base.views.recycleviewcompat;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spreads fixed-width cells over a grid row: the width left over by spanCount cells of itemWidth
 * in totalWidth is shared out as equal gaps between the cells and at both row ends.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int totalWidth;
    private final int itemWidth;

    public GridSpacingItemDecoration(int spanCount, int totalWidth, int itemWidth) {
        this.spanCount = spanCount;
        this.totalWidth = totalWidth;
        this.itemWidth = itemWidth;
    }

    /** The space between two cells, and at each edge. */
    public int getSpacing() {
        return Math.max(0, (totalWidth - itemWidth * spanCount) / (spanCount + 1));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || spanCount <= 0) {
            return;
        }
        int column = position % spanCount;
        // Each cell's slot is totalWidth / spanCount wide; gap is the space between two cells.
        int slot = totalWidth / spanCount;
        int gap = getSpacing();
        int cellLeft = gap * (column + 1) + itemWidth * column;
        outRect.left = cellLeft - slot * column;
        outRect.right = slot - outRect.left - itemWidth;
    }
}
