package com.ixvivel.android.common.view;

import android.view.View;

/**
 * Property target for an ObjectAnimator on "width": each value becomes the view's layout width.
 */
public class ViewWidthWrapper {
    private final View target;

    public ViewWidthWrapper(View target) {
        this.target = target;
    }

    public int getWidth() {
        return target.getLayoutParams().width;
    }

    public void setWidth(int width) {
        target.getLayoutParams().width = width;
        target.requestLayout();
    }
}
