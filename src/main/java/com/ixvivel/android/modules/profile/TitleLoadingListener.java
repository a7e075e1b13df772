/*
 * Bridges the refresh helper to the profile title. A refresh request is stopped at once, and an
 * aborted refresh hides the title's loading progress bar.
 */
package com.ixvivel.android.modules.profile;

import android.view.View;

import com.ixvivel.android.common.base.RefreshHelper;

class TitleLoadingListener implements RefreshHelper.RefreshListener {
    final UserProfileActivity activity;

    TitleLoadingListener(UserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.refreshHelper.stopRefresh();
    }

    @Override
    public void onRefreshAbort() {
        if (activity.titleLoadingProgressBar != null) {
            activity.titleLoadingProgressBar.setVisibility(View.GONE);
        }
    }
}
