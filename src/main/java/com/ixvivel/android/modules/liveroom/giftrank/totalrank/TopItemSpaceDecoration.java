/*
 * Adds a 7 dp gap above the item at adapter position 1 and no gap above any other item.
 */
package com.ixvivel.android.modules.liveroom.giftrank.totalrank;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pribevel.common.utils.ScreenUtils;

public class TopItemSpaceDecoration extends RecyclerView.ItemDecoration {
    private int topOffset;

    public TopItemSpaceDecoration(Context context) {
        // The dp value is converted to pixels once here, so getItemOffsets does no conversion per
        // item.
        topOffset = ScreenUtils.dpToPx(context, 7.0F);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        // Position 0 and NO_POSITION (-1, returned for a view no longer tied to the adapter) both
        // get a zero top offset.
        if (pos == 1) {
            outRect.top = topOffset;
        } else {
            outRect.top = 0;
        }
    }
}
