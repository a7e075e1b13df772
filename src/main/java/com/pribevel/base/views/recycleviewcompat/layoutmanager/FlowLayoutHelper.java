/*
 * Supplies the geometry a flow layout needs: the usable width inside the padding, the start point
 * for the chosen alignment, and whether the next item must go on a new line. The line-break test
 * is static and uses only the given coordinates and FlowLayoutState.
 */
package com.pribevel.base.views.recycleviewcompat.layoutmanager;

import android.graphics.Point;

import androidx.recyclerview.widget.RecyclerView;

public class FlowLayoutHelper {
    RecyclerView.LayoutManager layoutManager;
    RecyclerView recyclerView;

    public FlowLayoutHelper(RecyclerView.LayoutManager layoutManager, RecyclerView recyclerView) {
        this.layoutManager = layoutManager;
        this.recyclerView = recyclerView;
    }

    /**
     * Example: a width of 1080 with 24 px of padding on each side gives 1032.
     */
    public int getAvailableWidth() {
        return this.layoutManager.getWidth() - this.layoutManager.getPaddingRight() - this.recyclerView.getPaddingLeft();
    }

    public static boolean hasSpacing(FlowLayoutParams layoutParams) {
        return layoutParams.spacing > 0;
    }

    /**
     * A positive spacing forces a break when the state's position equals it, before any width
     * check. LEFT and any other alignment break when offset plus width passes right (300 + 100 =
     * 400 > 360). RIGHT places items leftward and breaks when offset minus width drops below left.
     */
    public static boolean shouldBreakLine(int offsetCoordinates, int widthHeight, int left, int right, FlowLayoutState layoutState) {
        boolean hasGrouping = hasSpacing(layoutState.params);
        if (hasGrouping && layoutState.position == layoutState.params.spacing) {
            return true;
        }
        switch (layoutState.params.alignment) {
            default:
            case LEFT: {
                return offsetCoordinates + widthHeight > right;
            }
            case RIGHT: {
                return offsetCoordinates - widthHeight < left;
            }
        }
    }

    /**
     * Get starting item coord for this helper.
     */
    public Point getStartPoint(FlowLayoutState flowLayoutState) {
        switch (flowLayoutState.params.alignment) {
            case LEFT: {
                return new Point(recyclerView.getPaddingLeft(), layoutManager.getPaddingTop());
            }
            case RIGHT: {
                return new Point(layoutManager.getWidth() - layoutManager.getPaddingRight(),
                        layoutManager.getPaddingTop());
            }
            default:
                return new Point(recyclerView.getPaddingLeft(), layoutManager.getPaddingTop());
        }
    }
}
