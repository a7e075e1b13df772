package com.pribevel.base.common.loadingandretrymanager;

import android.view.View;

/**
 * A LoadingAndRetryConfig for callers that build their loading and retry views themselves and then
 * fill the empty and retry views they get. The empty view is reached through the wrapper that
 * LoadingAndRetryManager puts around the content.
 */
public abstract class LoadingAndRetryListener extends LoadingAndRetryConfig {

    public abstract void setupEmptyView(View view);

    public abstract void setupRetryView(View view);

    public abstract View createLoadingView();

    public abstract View createRetryView();

    @Override
    public View getLoadingView() {
        return createLoadingView();
    }

    @Override
    public View getRetryView() {
        return createRetryView();
    }

    @Override
    public void onRetry(View v) {
        setupRetryView(v);
    }

    @Override
    public void onViewAttached(View contentView) {
        if (contentView != null && contentView.getParent() instanceof View) {
            setupEmptyView((View) contentView.getParent());
        }
    }
}
