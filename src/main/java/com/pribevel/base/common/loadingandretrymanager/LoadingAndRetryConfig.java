/*
 * Describes the views that a LoadingAndRetryManager installs for its loading, empty and retry
 * states. Each getter defaults to 0 or null, meaning none, so a subclass overrides only what it
 * supplies and must implement onRetry.
 */
package com.pribevel.base.common.loadingandretrymanager;

import android.view.View;

public abstract class LoadingAndRetryConfig {

    public int getLoadingLayoutId() {
        return 0;
    }

    public View getLoadingView() {
        return null;
    }

    public int getEmptyLayoutId() {
        return 0;
    }

    public View getEmptyView() {
        return null;
    }

    public boolean hasEmptyLayout(){
        return getEmptyLayoutId() != 0 || getEmptyView() != null;
    }

    public int getRetryLayoutId() {
        return 0;
    }

    public View getRetryView() {
        return null;
    }

    public abstract void onRetry(View v);

    public void onViewAttached(View contentview){

    }

}
