package com.ixvivel.android.common.banner;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.t;
import androidx.recyclerview.widget.u;

/**
 * Snap helper whose target point is set by snapFactor, 0.5 by default, instead of a fixed point.
 * BannerLayout can change it through setSnapFactor.
 */
public class BannerSnapHelper extends u {
    private t verticalHelper;
    private t horizontalHelper;
    private float snapFactor = 0.5f;

    public void setSnapFactor(float snapFactor) {
        this.snapFactor = snapFactor;
    }

    @Nullable
    @Override
    public View b(RecyclerView.LayoutManager layoutManager) {
        // Vertical scrolling takes precedence. If neither direction scrolls, there is no snap
        // view.
        t helper = layoutManager.canScrollVertically() ? getVerticalHelper(layoutManager) : layoutManager.canScrollHorizontally() ? getHorizontalHelper(layoutManager) : null;
        return helper == null ? null : findSnapView(layoutManager, helper);
    }

    @NonNull
    private t getVerticalHelper(@NonNull RecyclerView.LayoutManager layoutManager) {
        // The cached helper is rebuilt whenever a different layout manager is passed.
        if (verticalHelper == null || verticalHelper.d() != layoutManager) {
            verticalHelper = t.b(layoutManager);
        }
        return verticalHelper;
    }

    @NonNull
    private t getHorizontalHelper(@NonNull RecyclerView.LayoutManager layoutManager) {
        if (horizontalHelper == null || horizontalHelper.d() != layoutManager) {
            horizontalHelper = t.a(layoutManager);
        }
        return horizontalHelper;
    }

    // Picks the child whose center is closest to the point snapFactor of the way across the list
    private View findSnapView(RecyclerView.LayoutManager layoutManager, t helper) {
        float targetPosition = snapFactor;
        View snapView = null;
        // With no children there is nothing to snap to.
        if (layoutManager.getChildCount() == 0) {
            return null;
        } else {
            int target = 0;
            if (layoutManager.getClipToPadding()) {
                target = (int) (helper.g() + (helper.h() * targetPosition));
            } else {
                target = (int) (helper.a() * targetPosition);
            }

            int minDistance = Integer.MAX_VALUE;

            for(int i = 0; i < layoutManager.getChildCount(); ++i) {
                View child = layoutManager.getChildAt(i);
                // A null child counts as centered at 0.
                int childCenter = child == null ? 0 : helper.d(child) + helper.b(child) / 2;
                int distance = Math.abs(childCenter - target);
                // Strict less-than: on a tie the earlier child wins.
                if (distance < minDistance) {
                    minDistance = distance;
                    snapView = child;
                }
            }

            return snapView;
        }
    }
}
