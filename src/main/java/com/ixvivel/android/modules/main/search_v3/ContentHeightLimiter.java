package com.ixvivel.android.modules.main.search_v3;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Caps a view's height at maxHeight pixels on each layout pass. It does nothing until it is
 * registered as a global layout listener.
 */
public class ContentHeightLimiter implements ViewTreeObserver.OnGlobalLayoutListener{

    private int maxHeight = 500;
    private View view;

    /**
     * @param view the view
     * @param height max height
     */
    public ContentHeightLimiter(View view, int height) {
        this.view = view;
        maxHeight = height;
    }

    @Override
    public void onGlobalLayout() {
        if (view.getHeight() > maxHeight) {
            // The params change and a layout is requested, so the cap takes effect on the next layout pass.
            view.getLayoutParams().height = maxHeight;
            view.requestLayout();
        }
    }
}
