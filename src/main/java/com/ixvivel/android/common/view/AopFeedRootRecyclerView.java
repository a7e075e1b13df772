/*
 * Feed list view that reports scrolling to the RecommendStatisticManager singleton. Scroll-state
 * changes are tracked with the new state, but scroll offsets are tracked without the dx and dy
 * values.
 */
package com.ixvivel.android.common.view;

import android.content.Context;
import android.util.AttributeSet;

import com.ixvivel.android.statistics_analysis.recommend.RecommendStatisticManager;

public class AopFeedRootRecyclerView extends FeedRootRecyclerView {
    @Override
    public void onScrollStateChanged(int state) {
        // The superclass handling runs before the event is tracked.
        super.onScrollStateChanged(state);
        RecommendStatisticManager.getInstance().track("ON_SCROLL_STATE_CHANGED", state);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        RecommendStatisticManager.getInstance().track("ON_SCROLLED");
    }

    public AopFeedRootRecyclerView(Context context) {
        super(context);
    }

    public AopFeedRootRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AopFeedRootRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
