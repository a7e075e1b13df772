/*
 * Refresh indicator inflated from a layout that holds an arrow view and a progress bar.
 * showLoading swaps the arrow for the spinner and marks the view as no longer idle. hideLoading
 * hides the spinner and brings the arrow back only once showLoading has run at least once.
 */
package com.ixvivel.android.modules.profile.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.pribevel.android.R;

public class CircleRefreshView extends FrameLayout {

    /**
     * Stays true until the first call to showLoading.
     */
    private boolean idle = true;

    private ProgressBar progressBar;

    private View arrowView;

    public CircleRefreshView(Context context) {
        super(context);

        initView(context);
    }

    public CircleRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.nn_layout_circle_refresh_view, this);
        arrowView = findViewById(R.id.iv_nn_refresh);
        progressBar = findViewById(R.id.pb_loading);
    }

    public void hideLoading() {
        if (progressBar != null) {
            progressBar.setVisibility(View.INVISIBLE);
        }
        if (arrowView != null && !idle) {
            arrowView.setVisibility(View.VISIBLE);
        }
    }

    public void showLoading() {
        idle = false;
        if (progressBar != null && !idle) {
            progressBar.setVisibility(View.VISIBLE);
        }
        if (arrowView != null) {
            arrowView.setVisibility(View.INVISIBLE);
        }
    }
}
