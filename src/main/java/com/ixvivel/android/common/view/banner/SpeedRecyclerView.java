/*
 * RecyclerView built on AopRecyclerView that limits fling speed in both directions, so a hard
 * swipe carries the banner a shorter distance before it settles.
 */
package com.ixvivel.android.common.view.banner;

import android.content.Context;
import android.util.AttributeSet;

import com.ixvivel.android.statistics_analysis.recommend.view.AopRecyclerView;

public class SpeedRecyclerView extends AopRecyclerView {
    public  SpeedRecyclerView(Context context) {
        super(context);
    }

    public  SpeedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public  SpeedRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Clamp both fling velocities to [-3000, 3000].
    @Override
    public boolean fling(int velocityX, int velocityY) {
        // Example: -5000 becomes -3000, 2000 stays 2000, and 0 passes through the max branch
        // unchanged.
        velocityX = velocityX>0?Math.min(velocityX,3000):Math.max(velocityX,-3000);
        velocityY = velocityY>0?Math.min(velocityY,3000):Math.max(velocityY,-3000);
        return super.fling(velocityX, velocityY);
    }
}
