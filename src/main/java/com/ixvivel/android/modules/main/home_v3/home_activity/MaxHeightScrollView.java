/*
 * ScrollView that caps its height at three tenths of the screen height. It replaces the parent's
 * height spec with an AT_MOST spec of that size on every measure.
 */
package com.ixvivel.android.modules.main.home_v3.home_activity;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ScrollView;

import com.pribevel.common.utils.ScreenUtils;

/**
 * 说明：自定义ScrollView，最大高度为屏幕高度的3/10
 */

public class MaxHeightScrollView extends ScrollView {
    private static final String TAG = MaxHeightScrollView.class.getSimpleName();
    /**
     * Static, so all instances share it; every measure overwrites it, and 100 holds only until the
     * first measure.
     */
    public static int maxHeight = 100;

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int display_height = ScreenUtils.getScreenHeight(getContext());
        // Example: a 2000 px screen gives 2000 * 3 / 10 = 600 px. Integer division drops any
        // fraction.
        maxHeight = display_height * 3 / 10;
        Log.i(TAG, "MaxHeightScrollView: " + maxHeight);
        // AT_MOST lets shorter content shrink, but the parent's own height constraint is
        // discarded.
        int expandSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
