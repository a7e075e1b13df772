/*
 * BetterRecyclerView whose constructors all chain to the three-argument one. Its one change is an
 * empty requestDisallowInterceptTouchEvent, so the request is also not passed on to its own
 * parents.
 */
package com.ixvivel.android.common.view;

import android.content.Context;
import android.util.AttributeSet;

public class FeedRootRecyclerView extends BetterRecyclerView {

    public FeedRootRecyclerView(Context context) {
        this(context, null);
    }

    public FeedRootRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeedRootRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Children may not stop this view from intercepting touch events.
    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
