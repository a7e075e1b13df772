/*
 * Lays out RecyclerView children left to right in rows, wrapping to a new row when the next child
 * would pass the layout width, and mirroring each row for right-to-left screens. The whole layout
 * is rebuilt in one pass of onLayoutChildren, with no scrolling support. An optional setMaxLines
 * cap stops placing items once the last allowed row is full.
 */
package com.ixvivel.android.modules.main.search_v3.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pribevel.common.utils.ScreenUtils;

public class AutoLineFeedLayoutManager extends RecyclerView.LayoutManager {

    /**
     * Zero means no row limit; any other value is the largest row count that onLayoutChildren will
     * fill.
     */
    private int maxLines = 0;

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Read once per pass, so a direction change shows up only on the next layout.
        boolean isRtl = ScreenUtils.isRtl();

        // 将视图分离放入scrap缓存中，以准备重新对view进行排版
        detachAndScrapAttachedViews(recycler);

        // offsetX is the right edge of the last placed child, measured from the start side;
        // offsetY is the top of the current row; lineHeight is the tallest child seen in that row.
        int offsetX = 0;
        int offsetY = 0;
        int lineHeight = 0;
        int lineCount = 1;

        int width = getWidth();

        // 摆放子view
        for (int i = 0; i < getItemCount(); i++) {

            // 取出子View
            View child = recycler.getViewForPosition(i);

            // 测量子view的宽高
            measureChildWithMargins(child, 0, 0);

            int childWidth = getDecoratedMeasuredWidth(child);
            int childHeight = getDecoratedMeasuredHeight(child);

            // The child's trailing edge is computed before the fit test. For example, with width
            // 100 and children 40, 40 and 30 wide, offsetX becomes 40, 80 and then 110, so the
            // third child wraps.
            offsetX += childWidth;

            // On the last allowed row, the first child that overflows ends the pass, so it and
            // every later item are left unplaced.
            if (maxLines != 0
                    && lineCount == maxLines
                    && offsetX > width) {
                break;
            }

            // 将子View添加到layoutmanager
            addView(child);

            // Fits in the current row. In right-to-left mode the edges are mirrored; with width
            // 100, the first 40-wide child lands at 60..100 instead of 0..40.
            if (offsetX <= width) {

                int view_left = offsetX;
                if (isRtl) {
                    view_left = width - offsetX + childWidth;
                }

                layoutDecorated(child, view_left - childWidth, offsetY, view_left, offsetY + childHeight);
                lineHeight = Math.max(lineHeight, childHeight);
            } else {
                // Wrapping starts a new row with this child at its start edge, then moves down by
                // the previous row's tallest height.
                offsetX = childWidth;
                lineCount++;
                int view_left = offsetX;
                if (isRtl) {
                    view_left = width - offsetX + childWidth;
                }
                // lineHeight is still zero only when the very first child is wider than the
                // layout. Its own height is then used as the step down.
                if (lineHeight == 0) lineHeight = childHeight;
                offsetY += lineHeight;
                layoutDecorated(child, view_left - childWidth, offsetY, view_left, offsetY + childHeight);
                // The new row's height starts from this child and grows through the Math.max in
                // the fitting branch.
                lineHeight = childHeight;
            }
        }
    }


    /**
     * With auto-measure on, RecyclerView measures itself from the children placed here, so a
     * wrap_content list grows to the height of its rows.
     */
    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }
}
