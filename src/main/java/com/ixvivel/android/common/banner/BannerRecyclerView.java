/*
 * A RecyclerView that multiplies horizontal fling velocity by flingScale before the normal fling
 * runs; vertical velocity passes through unchanged.
 */
package com.ixvivel.android.common.banner;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class BannerRecyclerView extends RecyclerView {
    /**
     * 1 leaves flings as they are; BannerLayout sets 0.01.
     */
    private double flingScale = 1;

    public BannerRecyclerView(Context context) {
        super(context);
    }

    public BannerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setFlingScale(double scale) {
        flingScale = scale;
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // The cast truncates, so 0.01 times 250 px/s gives 2, and small velocities drop to 0.
        return super.fling((int) (velocityX * flingScale), velocityY);
    }
}
