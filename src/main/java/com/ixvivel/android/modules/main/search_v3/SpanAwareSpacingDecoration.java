/*
 * Adds spacing around grid items by span size: a cell spanning exactly two spans gets spacing on
 * the left, right and bottom with none on top, and other cells share the gap by column like an
 * equal-spacing grid.
 */
package com.ixvivel.android.modules.main.search_v3;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pribevel.common.utils.ScreenUtils;

public class SpanAwareSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public SpanAwareSpacingDecoration(Context context, int spacingDp) {
        this.spacing = ScreenUtils.dpToPx(context, (float) spacingDp);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Both casts assume a GridLayoutManager; any other layout manager makes them throw
        // ClassCastException.
        GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        int spanSize = lp.getSpanSize();                    // 当前 item 占用的列数
        int spanIndex = lp.getSpanIndex();                   // 当前 item 所在的列索引

        if (spanSize == 2) {
            // 占满整行的大卡片
            // 设置上下左右间距
            outRect.top = 0;
            outRect.bottom = spacing;
            outRect.left = spacing;
            outRect.right = spacing;
        } else {
            // 普通卡片，按列均摊水平间距
            int itemPosition = parent.getChildAdapterPosition(view);
            // The column comes from the span index, and the spacing is shared across the grid's span count.
            int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
            int column = spanIndex;


            int gap = spacing;
            // E.g. 2 spans and 10px: column 0 gets left 10 and right 5, column 1 gets left 5 and
            // right 10, so the gap between them is 10px.
            outRect.left = gap - column * gap / spanCount;
            outRect.right = (column + 1) * gap / spanCount;

            // 设置上下间距
            outRect.top = gap / 2;
            outRect.bottom = gap / 2;
        }
    }
}
