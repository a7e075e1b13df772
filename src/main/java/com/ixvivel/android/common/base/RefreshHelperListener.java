/*
 * Adapts CircleRefreshLayout's refresh callbacks to a RefreshHelper: a refresh start goes to the
 * helper's static handleRefresh, and a reset is forwarded as onRefreshAbort to the helper's
 * listener.
 */
package com.ixvivel.android.common.base;

import com.ixvivel.android.modules.profile.refresh.CircleRefreshLayout;

class RefreshHelperListener implements CircleRefreshLayout.RefreshListener {
    final RefreshHelper outer;

    RefreshHelperListener(RefreshHelper outer) {
        this.outer = outer;
    }

    @Override
    public void onRefresh() {
        RefreshHelper.handleRefresh(this.outer);
    }

    @Override
    public void onRefreshReset() {
        // The stop is dropped when the helper has no listener.
        if (this.outer.listener != null) {
            this.outer.listener.onRefreshAbort();
        }

    }
}
