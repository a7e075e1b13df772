/*
 * Lays every adapter item out in wrapped rows and scrolls them vertically by a single offset.
 * onLayoutChildren measures and places all items on each pass, moving each to a new row when
 * FlowLayoutHelper.shouldBreakLine says so, and records the total content height.
 * scrollVerticallyBy then shifts the attached children and keeps scrollOffset between 0 and
 * contentHeight minus the view height.
 */
package com.pribevel.base.views.recycleviewcompat.layoutmanager;

import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays items out in rows, left to right (or right to left with Alignment.RIGHT), breaking to a
 * new row where FlowLayoutHelper.shouldBreakLine says the next item no longer fits. Rows scroll
 * vertically when they are taller than the list.
 */
public class FlowLayoutManager extends RecyclerView.LayoutManager {
    private final FlowLayoutParams flowParams = new FlowLayoutParams();
    /**
     * Pixels scrolled down from the top; both layout and scrolling subtract it from each item's y.
     */
    private int scrollOffset = 0;
    /**
     * Height of all rows plus top and bottom padding, from the latest layout pass; it bounds
     * scrolling.
     */
    private int contentHeight = 0;

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    public FlowLayoutManager setAlignment(Alignment alignment) {
        flowParams.alignment = alignment;
        return this;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Each pass detaches every view and lays out all items again; views are not recycled by
        // position.
        detachAndScrapAttachedViews(recycler);
        if (state.getItemCount() == 0) {
            scrollOffset = 0;
            contentHeight = 0;
            return;
        }
        FlowLayoutState layoutState = FlowLayoutState.create(flowParams);
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        Point start = new Point(flowParams.alignment == Alignment.RIGHT ? right : left, getPaddingTop());
        int x = start.x;
        int y = start.y;
        int lineHeight = 0;
        // Every item is added, including rows far below the visible area.
        for (int i = 0; i < state.getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int w = getDecoratedMeasuredWidth(child);
            int h = getDecoratedMeasuredHeight(child);
            // The current position is written into the shared state object before it is handed to
            // shouldBreakLine.
            layoutState.position = i;
            // The first item of a row is never moved to a new row, however wide it is.
            if (x != start.x && FlowLayoutHelper.shouldBreakLine(x, w, left, right, layoutState)) {
                x = start.x;
                y += lineHeight;
                lineHeight = 0;
            }
            // For right alignment x is the right edge of the next item, so the item is placed
            // ending at x and x then moves left by its width.
            int childLeft = flowParams.alignment == Alignment.RIGHT ? x - w : x;
            layoutDecoratedWithMargins(child, childLeft, y - scrollOffset, childLeft + w, y - scrollOffset + h);
            x = flowParams.alignment == Alignment.RIGHT ? x - w : x + w;
            lineHeight = Math.max(lineHeight, h);
        }
        // Rows start at the top padding, so y already includes it.
        contentHeight = y + lineHeight + getPaddingBottom();
        int laidOutOffset = scrollOffset;
        // Items were placed using the old offset. If the content became shorter, for example
        // contentHeight 1000 and view height 600 with offset 700, the offset is clamped to 400.
        scrollOffset = Math.max(0, Math.min(scrollOffset, contentHeight - getHeight()));
        // That shifts every child down by 700-400=300 so the children match the clamped offset.
        offsetChildrenVertical(laidOutOffset - scrollOffset);
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int maxOffset = Math.max(0, contentHeight - getHeight());
        // From offset 380 with dy 50 and a maximum of 400, the target is 400, so only 20 pixels
        // are consumed and returned.
        int target = Math.max(0, Math.min(scrollOffset + dy, maxOffset));
        int consumed = target - scrollOffset;
        scrollOffset = target;
        offsetChildrenVertical(-consumed);
        return consumed;
    }
}
