package com.ixvivel.android.modules.liveroom.publicchat;

import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.text.TextUtilsCompat;

import java.util.Locale;

/**
 * Snap helper to snap Views to the edge of the current List.
 * <p>
 * You can set the gravity to snap to the START, END, TOP or BOTTOM.
 * <p>
 * For scrolling to snap to the START or END of the List, right to left language support is implemented,
 * and will make the snap gravity act on the right side of the screen in RTL languages
 */

public class GravitySnapHelper {

    /**
     * Always one of START, END, TOP or BOTTOM; the constructor rejects anything else.
     */
    private int gravity;
    /**
     * Set only for START or END gravity, from the default locale when attaching; otherwise it
     * stays false.
     */
    private boolean rtl;
    private RecyclerView recyclerView;

    // Helpers
    private OrientationHelper verticalHelper;
    private OrientationHelper horizontalHelper;

    /**
     * @param gravity The edge of the List which Views should be snapped to. Must be one
     *                        of {@link Gravity#START}, {@link Gravity#END},
     *                        {@link Gravity#TOP} or {@link Gravity#BOTTOM}
     */
    public GravitySnapHelper(int gravity) {

        // START and END are the relative constants, not LEFT or RIGHT, so LEFT and RIGHT are
        // rejected here.
        if (gravity != Gravity.START &&
                gravity != Gravity.END &&
                gravity != Gravity.BOTTOM &&
                gravity != Gravity.TOP) {
            throw new IllegalArgumentException("Invalid gravity value. Use START " +
                    "| END | BOTTOM | TOP constants");
        }
        this.gravity = gravity;
    }

    public void attachToRecyclerView(RecyclerView recyclerView) {

        // A null list is ignored and any list attached earlier stays in use.
        if (recyclerView != null) {
            // Removes any fling listener already on the list; this helper snaps only on explicit
            // requests, never on a fling.
            recyclerView.setOnFlingListener(null);
            // Right to left language support if necessary
            if (gravity == Gravity.START ||
                    gravity == Gravity.END) {
                // The locale is read only here, so a locale change after attaching is not seen
                // until attach is called again.
                rtl = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) ==
                        View.LAYOUT_DIRECTION_RTL;
            }
            this.recyclerView = recyclerView;
        }
    }

    /**
     * Request a snap to the given position.  Doing so will perform the snap on the RecyclerView
     * with a smooth scroll animation.
     *
     * @param position The adapter position that should be snapped to
     */
    public void smoothScrollToSnapPosition(int position) {

        // Does nothing until a list with a layout manager has been attached.
        if (recyclerView != null && recyclerView.getLayoutManager() != null) {
            RecyclerView.ViewHolder targetViewHolder = recyclerView.findViewHolderForAdapterPosition(position);

            // An exact distance needs the target view to be laid out; otherwise fall back to a
            // plain smooth scroll to the position.
            if (targetViewHolder != null) {

                // Get the target View
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                View targetView = targetViewHolder.itemView;

                // Determine distance to snap target view based on gravity
                int[] snapDistance = new int[2];
                // For other layout managers the distance stays {0, 0}, so the smoothScrollBy below
                // does not move the list.
                if (layoutManager instanceof LinearLayoutManager) {

                    LinearLayoutManager linearLayoutManager = ((LinearLayoutManager) layoutManager);

                    // Get x direction distances
                    if (linearLayoutManager.canScrollHorizontally()) {
                        // In RTL, END takes the branch that START takes in LTR.
                        if ((rtl && gravity == Gravity.END) ||
                                (!rtl && gravity == Gravity.START)) {
                            snapDistance[0] = distanceToEnd(targetView
                                    , linearLayoutManager
                                    , getHorizontalHelper(linearLayoutManager));
                        } else {
                            snapDistance[0] =
                                    distanceToStart(targetView
                                            , linearLayoutManager
                                            , getHorizontalHelper(linearLayoutManager));
                        }
                    } else {
                        snapDistance[0] = 0;
                    }

                    // Get y direction distances
                    if (linearLayoutManager.canScrollVertically()) {
                        if (gravity == Gravity.TOP) {
                            snapDistance[1] = distanceToEnd(targetView
                                    , linearLayoutManager
                                    , getVerticalHelper(linearLayoutManager));
                        } else {
                            snapDistance[1] =
                                    distanceToStart(targetView
                                            , linearLayoutManager
                                            , getVerticalHelper(linearLayoutManager));
                        }
                    } else {
                        snapDistance[1] = 0;
                    }
                }

                // Perform smooth scroll by calculated distance to snap View
                recyclerView.smoothScrollBy(snapDistance[0], snapDistance[1]);

            } else {
                // The target view is not laid out, so just smooth scroll to the position
                recyclerView.smoothScrollToPosition(position);
            }
        }
    }


    /**
     * Created on first use and kept for the life of this helper, even if a different layout
     * manager is passed later.
     */
    private OrientationHelper getVerticalHelper(RecyclerView.LayoutManager layoutManager) {
        if (verticalHelper == null) {
            verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }
        return verticalHelper;
    }

    /**
     * Created on first use and kept for the life of this helper, even if a different layout
     * manager is passed later.
     */
    private OrientationHelper getHorizontalHelper(
            RecyclerView.LayoutManager layoutManager) {
        if (horizontalHelper == null) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return horizontalHelper;
    }

    /**
     * The padding case applies only to the first or last adapter item, and only when the list does
     * not clip to its padding.
     */
    private int distanceToStart(View targetView, LinearLayoutManager linearLayoutManager,
                                OrientationHelper helper) {

        // Layout position of the target view
        int firstItemAdaptedParent = recyclerView.getChildLayoutPosition(targetView);

        // First or last item, depending on layout direction
        if ((firstItemAdaptedParent == 0 && (rtl || linearLayoutManager.getReverseLayout())) ||
                (firstItemAdaptedParent == linearLayoutManager.getItemCount() - 1 &&
                        (!rtl || linearLayoutManager.getReverseLayout()))) {

            // The list does not clip to its padding, so take the padding into account
            if (!recyclerView.getClipToPadding()) {
                int distanceStartSide = helper.getDecoratedStart(targetView);
                // Threshold: the start padding less half of (start padding - end padding).
                int absDistanceStartSide = helper.getStartAfterPadding()
                        - (helper.getStartAfterPadding() - helper.getEndPadding()) / 2;

                if (distanceStartSide < absDistanceStartSide) {
                    return (distanceStartSide - helper.getEndPadding());
                }
            }
        }

        // Anything else defaults to normal behavior
        return (helper.getDecoratedStart(targetView)
                - helper.getStartAfterPadding());
    }


    private int distanceToEnd(View targetView, LinearLayoutManager linearLayoutManager,
                              OrientationHelper helper) {

        // Layout position of the target view
        int lastItemAdaptedParent = recyclerView.getChildLayoutPosition(targetView);

        // First or last item, depending on layout direction, when the list does not clip to its padding
        if (((lastItemAdaptedParent == 0 && (!rtl || linearLayoutManager.getReverseLayout())) ||
                (lastItemAdaptedParent
                        == linearLayoutManager.getItemCount() - 1 &&
                        (rtl || linearLayoutManager.getReverseLayout()))) &&
                        !recyclerView.getClipToPadding()) {

            // The end after padding is subtracted only when the item's end is at least half of it.
            // With 1080, an end of 600 gives -480 and an end of 500 gives 500.
            return (helper.getDecoratedEnd(targetView) >= helper.getEndAfterPadding() / 2) ?
                    helper.getDecoratedEnd(targetView) - helper.getEndAfterPadding() :
                    helper.getDecoratedEnd(targetView);
        }
        return helper.getDecoratedEnd(targetView);
    }
}
