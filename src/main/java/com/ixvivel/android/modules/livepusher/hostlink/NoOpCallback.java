/*
 * Refresh hook for the friend list whose onRefresh does nothing; the dialog argument is ignored.
 */
package com.ixvivel.android.modules.livepusher.hostlink;

import com.pribevel.base.common.RefreshLoadMoreController;

class NoOpCallback implements RefreshLoadMoreController.RefreshListener {
    NoOpCallback(LinkFriendListDialog dialog) {
    }

    @Override
    public void onRefresh() {
    }
}
