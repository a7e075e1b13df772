/*
 * Lets a vertical list be locked against vertical scrolling through setScrollEnabled. It also
 * catches IllegalArgumentException thrown while collecting adjacent prefetch positions, so a
 * failed prefetch only prints a stack trace and does not crash the RecyclerView.
 */
package com.ixvivel.android.modules.profile.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class CustomLinearLayoutManager extends LinearLayoutManager {
    /**
     * 是否可以滚动的参数，默认为true，即可以滚动
     */
    private boolean scrollEnabled = true;
    /**
     * 构造方法
     */
    public CustomLinearLayoutManager(Context context) {
        super(context);
    }

    /**
     * Passing false makes canScrollVertically answer false, so RecyclerView ignores vertical
     * drags; passing true restores the parent's answer.
     */
    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        //(先执行scrollEnabled变量，再执行super.canScrollVertically())
        return scrollEnabled && super.canScrollVertically();
    }

    @Override
    public void collectAdjacentPrefetchPositions(int dx, int dy, RecyclerView.State state,
                                                 RecyclerView.LayoutManager.LayoutPrefetchRegistry layoutPrefetchRegistry) {
        // If the parent throws, the rest of this prefetch pass is skipped, which only costs
        // prefetching for that frame.
        try {
            super.collectAdjacentPrefetchPositions(dx, dy, state, layoutPrefetchRegistry);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}
