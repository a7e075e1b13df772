/*
 * Wraps LinearLayoutManager so that exceptions from prefetching, scrolling and smooth scrolling
 * are printed instead of thrown, and adds a switchable smooth-scroll speed. Scroll failures report
 * zero pixels moved. Smooth scrolls only start for targets inside the adapter's range.
 */
package com.ixvivel.android.modules.liveroom.publicchat;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * LinearLayoutManager that swallows exceptions thrown while prefetching or scrolling,
 * with an optional faster smooth scroll.
 */
public class ChatLinearLayoutManager extends LinearLayoutManager {

    /**
     * Read by the scroller created in smoothScrollToPosition when it calculates its speed.
     */
    private boolean fastSmoothScroll = false;

    public ChatLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void collectAdjacentPrefetchPositions(int dx, int dy, RecyclerView.State state, RecyclerView.LayoutManager.LayoutPrefetchRegistry layoutPrefetchRegistry) {
        // An IllegalArgumentException here only drops this prefetch pass; layout and scrolling go
        // on.
        try {
            super.collectAdjacentPrefetchPositions(dx, dy, state, layoutPrefetchRegistry);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }


    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            return super.scrollHorizontallyBy(dx, recycler, state);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            return super.scrollVerticallyBy(dy, recycler, state);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public void setFastSmoothScroll(boolean fastSmoothScroll) {
        this.fastSmoothScroll = fastSmoothScroll;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        RecyclerView.SmoothScroller linearSmoothScroller =new LinearSmoothScroller(recyclerView.getContext()) {

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                if (fastSmoothScroll) {
                    // The result is milliseconds per pixel from 250 ms per inch; at 480 dpi each
                    // pixel takes about 0.52 ms.
                    return 250f / displayMetrics.densityDpi;
                }
                return super.calculateSpeedPerPixel(displayMetrics);
            }
        };
        // Position 0 and negative positions start no scroll at all.
        if (position > 0) {
            try {
                 // The upper bound keeps the target inside the adapter; with 10 items, position 10
                 // is skipped.
                 if (recyclerView.getAdapter() != null
                         && position < recyclerView.getAdapter().getItemCount()) {
                     linearSmoothScroller.setTargetPosition(position);
                     startSmoothScroll(linearSmoothScroller);
                 }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
