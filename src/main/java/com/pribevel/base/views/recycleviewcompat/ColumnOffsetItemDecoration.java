package com.pribevel.base.views.recycleviewcompat;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spaces the columns of a grid evenly: every gap between two columns and every row gap is the
 * given offset, and the outer edges get none.
 */
public class ColumnOffsetItemDecoration extends RecyclerView.ItemDecoration {
    private final int offset;

    public ColumnOffsetItemDecoration(int offset) {
        this.offset = offset;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        int spanCount = layoutManager instanceof GridLayoutManager ? ((GridLayoutManager) layoutManager).getSpanCount() : 1;
        if (position < 0) {
            return;
        }
        int column = position % spanCount;
        // Each column gives up the same total width: column * offset / spanCount on the left and
        // offset - (column + 1) * offset / spanCount on the right.
        outRect.left = column * offset / spanCount;
        outRect.right = offset - (column + 1) * offset / spanCount;
        outRect.top = position >= spanCount ? offset : 0;
    }
}
