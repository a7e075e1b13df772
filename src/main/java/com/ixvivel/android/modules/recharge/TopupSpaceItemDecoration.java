/*
 * Spaces the rows of a recharge RecyclerView. Position 0 gets no offsets, position 1 gets header
 * spacing above and a gap below with no side margins, and every later row gets side margins and a
 * bottom gap. All sizes are converted from dp to pixels once, in the constructor.
 */
package com.ixvivel.android.modules.recharge;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pribevel.common.utils.ScreenUtils;

public class TopupSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int sideSpacing;
    private int bottomSpacing;
    private int headerSpacing;
    private int firstItemBottomSpacing;

    public TopupSpaceItemDecoration(Context context) {
        sideSpacing = ScreenUtils.dp2px(context, 8.0F);
        bottomSpacing = ScreenUtils.dp2px(context, 14.0F);
        headerSpacing = ScreenUtils.dp2px(context, 12.0F);
        firstItemBottomSpacing = ScreenUtils.dp2px(context, 14.0F);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A view with no adapter position gives RecyclerView.NO_POSITION, which falls through to
        // the default spacing.
        int position = parent.getChildAdapterPosition(view);
        if (position == 0) {
            outRect.left = 0;
            outRect.right = 0;
            outRect.top = 0;
            outRect.bottom = 0;
            return;
        }

        if (position == 1) {
            outRect.left = 0;
            outRect.right = 0;
            outRect.top = headerSpacing;
            outRect.bottom = firstItemBottomSpacing;
            return;
        }

        // The top is zero for these rows, so the gap between them comes from the bottom spacing of
        // the row above.
        outRect.top = 0;
        outRect.bottom = bottomSpacing;
        outRect.left = sideSpacing;
        outRect.right = sideSpacing;
    }
}
