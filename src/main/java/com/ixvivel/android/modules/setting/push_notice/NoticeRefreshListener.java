/*
 * Reloads the notice list when the user pulls to refresh, using a new list callback for each
 * request.
 */
package com.ixvivel.android.modules.setting.push_notice;

import com.pribevel.base.common.RefreshLoadMoreController;

import app.session.UserSession;

class NoticeRefreshListener implements RefreshLoadMoreController.RefreshListener {
    final PushNoticeListActivity activity;

    NoticeRefreshListener(PushNoticeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.protocol.fetchPushNotices(UserSession.getUserId(),
                new NoticeListCallback(activity));
    }
}
