package com.pribevel.base.views.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The container a pull-to-refresh gesture is made on; RefreshHelper keeps one beside its refresh
 * layouts.
 */
public class PullView extends FrameLayout {
    public PullView(Context context) {
        super(context);
    }

    public PullView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
