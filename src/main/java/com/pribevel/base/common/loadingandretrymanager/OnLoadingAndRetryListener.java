package com.pribevel.base.common.loadingandretrymanager;

import android.view.View;

/**
 * A LoadingAndRetryConfig for screens that keep the app-wide default views and only fill in the
 * empty and retry views once the manager has made them: the retry view comes through onRetry, the
 * empty view through the wrapper that holds the content.
 */
public abstract class OnLoadingAndRetryListener extends LoadingAndRetryConfig {

    public abstract void onEmptyViewInit(View emptyView);

    public abstract void onRetryViewInit(View retryView);

    @Override
    public void onRetry(View v) {
        onRetryViewInit(v);
    }

    @Override
    public void onViewAttached(View contentView) {
        if (contentView != null && contentView.getParent() instanceof View) {
            onEmptyViewInit((View) contentView.getParent());
        }
    }
}
