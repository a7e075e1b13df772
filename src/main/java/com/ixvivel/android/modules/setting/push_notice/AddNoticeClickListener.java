/*
 * Handles the add button on the notice list screen. Every tap logs an analytics event first; the
 * editor then opens only while the list holds fewer than 30 notices, and otherwise a limit toast
 * appears.
 */
package com.ixvivel.android.modules.setting.push_notice;

import android.content.Intent;
import android.view.View;

import com.pribevel.android.R;

import app.session.UserSession;
import app.analytics.AppLogger;

class AddNoticeClickListener implements View.OnClickListener {
    final PushNoticeListActivity activity;

    AddNoticeClickListener(PushNoticeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppLogger.logEvent2(
            activity.getCurrentActivity(),
                String.valueOf(UserSession.getUserId()),
                "golive",
                "live_notification",
                "edit",
                null, null,
                "1",
                "1");
        // A null list counts as full. With 29 notices the editor opens, and with 30 or more the
        // toast is shown instead.
        if (activity.pushNotices == null || activity.pushNotices.size() >= 30) {
            activity.showLongToast(activity.getStringById(R.string.push_notice_30_limit));
        } else {
            activity.startActivity(new Intent(activity, EditPushNoticeActivity.class));
        }
    }
}
