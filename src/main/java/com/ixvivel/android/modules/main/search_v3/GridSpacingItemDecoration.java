/*
 * Gives every grid cell equal horizontal gaps, full spacing at both outer edges, and half spacing
 * above and below, with the column taken from the adapter position modulo the span count.
 */
package com.ixvivel.android.modules.main.search_v3;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pribevel.common.utils.ScreenUtils;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int spacing;


    public GridSpacingItemDecoration(Context context, int spanCount, int spacingDp) {
        this.spanCount = spanCount;
        this.spacing = ScreenUtils.dpToPx(context, (float) spacingDp);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;

        // E.g. 3 spans and 12px: columns 0/1/2 get left 12/8/4 and right 4/8/12, so adjacent cells
        // add up to a 12px gap.
        outRect.left = spacing - column * spacing / spanCount;
        outRect.right = (column + 1) * spacing / spanCount;
        outRect.top = spacing / 2;
        outRect.bottom = spacing / 2;
    }
}
