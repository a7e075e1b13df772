/*
 * RecyclerView decoration that gives every item the same inset on all four sides, so neighbours
 * sit twice that far apart: spacing 8 gives 16 between items and 8 at the edges.
 */
package com.ixvivel.android.modules.gamelive.golive;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public SpaceItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = spacing;
        outRect.left = spacing;
        outRect.right = spacing;
        outRect.bottom = spacing;
    }
}
