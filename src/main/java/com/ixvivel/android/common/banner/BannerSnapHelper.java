/*
 * Snaps the list so that the chosen child's center lands snapFactor of the way across the visible
 * space, instead of always at the middle. findSnapView picks the child whose center is nearest
 * that point. calculateDistanceToFinalSnap returns how far to scroll to put that child there, and
 * both methods compute the point the same way. OrientationHelpers are cached per layout manager
 * and rebuilt when the layout manager changes.
 */
package com.ixvivel.android.common.banner;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;

public class BannerSnapHelper extends LinearSnapHelper {
    private OrientationHelper verticalHelper;
    private OrientationHelper horizontalHelper;
    /**
     * 0.5 aims at the middle, 0 at the start edge and 1 at the end edge.
     */
    private float snapFactor = 0.5f;

    public void setSnapFactor(float snapFactor) {
        this.snapFactor = snapFactor;
    }

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            out[0] = distanceToTarget(layoutManager, targetView, getHorizontalHelper(layoutManager));
        }
        if (layoutManager.canScrollVertically()) {
            out[1] = distanceToTarget(layoutManager, targetView, getVerticalHelper(layoutManager));
        }
        return out;
    }

    // Distance from the child's center to the point snapFactor of the way across the list
    private int distanceToTarget(RecyclerView.LayoutManager layoutManager, View targetView, OrientationHelper helper) {
        int target;
        // With clipToPadding the point is measured inside the padding. Start 0, space 1000 and
        // factor 0.5 give 500. A child starting at 300 and 600 wide has its center at 600, so the
        // result is 100 and the list scrolls 100 forward.
        if (layoutManager.getClipToPadding()) {
            target = (int) (helper.getStartAfterPadding() + (helper.getTotalSpace() * snapFactor));
        } else {
            // Without clipping, the point is a fraction of the full end coordinate, padding
            // included.
            target = (int) (helper.getEnd() * snapFactor);
        }
        int childCenter = helper.getDecoratedStart(targetView) + helper.getDecoratedMeasurement(targetView) / 2;
        return childCenter - target;
    }

    @Nullable
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        // A layout manager that scrolls both ways is treated as vertical; one that scrolls neither
        // way has no snap view.
        OrientationHelper helper = layoutManager.canScrollVertically() ? getVerticalHelper(layoutManager) : layoutManager.canScrollHorizontally() ? getHorizontalHelper(layoutManager) : null;
        return helper == null ? null : findSnapView(layoutManager, helper);
    }

    @NonNull
    private OrientationHelper getVerticalHelper(@NonNull RecyclerView.LayoutManager layoutManager) {
        // The helper is rebuilt only when it is missing or belongs to another layout manager.
        if (verticalHelper == null || verticalHelper.getLayoutManager() != layoutManager) {
            verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }
        return verticalHelper;
    }

    @NonNull
    private OrientationHelper getHorizontalHelper(@NonNull RecyclerView.LayoutManager layoutManager) {
        if (horizontalHelper == null || horizontalHelper.getLayoutManager() != layoutManager) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return horizontalHelper;
    }

    // Picks the child whose center is closest to the point snapFactor of the way across the list
    private View findSnapView(RecyclerView.LayoutManager layoutManager, OrientationHelper helper) {
        float targetPosition = snapFactor;
        View snapView = null;
        // An empty list has nothing to snap to.
        if (layoutManager.getChildCount() == 0) {
            return null;
        } else {
            int target = 0;
            if (layoutManager.getClipToPadding()) {
                target = (int) (helper.getStartAfterPadding() + (helper.getTotalSpace() * targetPosition));
            } else {
                target = (int) (helper.getEnd() * targetPosition);
            }

            int minDistance = Integer.MAX_VALUE;

            // The strict less-than keeps the earliest child on a tie; a null child counts as
            // centered at 0.
            for(int i = 0; i < layoutManager.getChildCount(); ++i) {
                View child = layoutManager.getChildAt(i);
                int childCenter = child == null ? 0 : helper.getDecoratedStart(child) + helper.getDecoratedMeasurement(child) / 2;
                int distance = Math.abs(childCenter - target);
                if (distance < minDistance) {
                    minDistance = distance;
                    snapView = child;
                }
            }

            return snapView;
        }
    }
}
