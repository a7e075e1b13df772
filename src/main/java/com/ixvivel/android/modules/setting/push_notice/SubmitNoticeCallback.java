/*
 * Receives the server's answer to a notice submit from the editor. It records success or failure
 * as analytics events using the editor's live type and subtype. On success it shows the dialog
 * that finishes the editor, and on failure it shows a toast.
 */
package com.ixvivel.android.modules.setting.push_notice;

import android.text.TextUtils;

import com.pribevel.android.R;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.network.protocol.ResponseCallback;
import com.pribevel.network.protocol.ResultEntity;

import app.session.UserSession;
import app.analytics.AppLogger;

class SubmitNoticeCallback implements ResponseCallback {
    final EditPushNoticeActivity activity;

    SubmitNoticeCallback(EditPushNoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(FailEntity entity) {
        // The failure event is logged even if the editor was already destroyed; the toast needs a
        // live screen and a non-empty message.
        AppLogger.logEvent2(
            activity.getCurrentActivity(),
                String.valueOf(UserSession.getUserId()), "golive",
                "live_notification", "edit", "fail_submit", null,
            activity.liveType,
            activity.liveSubtype);
        if (activity.created && entity != null && !TextUtils.isEmpty(entity.message)) {
            activity.showFailToast(entity, activity.getStringById(R.string.cmm_fail));
        }
    }

    @Override
    public void onResult(ResultEntity entity) {
        // Code 0 means the server accepted the notice. Any other code counts as a failed submit.
        if (entity.getCode() == 0) {
            AppLogger.logEvent2(activity.getCurrentActivity(),
                    String.valueOf(UserSession.getUserId()),
                    "golive", "live_notification", "edit", "succeed_submit", null,
                    activity.liveType,
                    activity.liveSubtype);
            if (this.activity.created) {
                this.activity.showSuccessDialog();
                return;
            }
            return;
        }
        // A rejected submit shows the server message first and then logs the same fail_submit
        // event as a network failure.
        if (activity.created) {
            this.activity.showLongToast(entity.getMessage());
        }
        AppLogger.logEvent2(
                activity.getCurrentActivity(),
                String.valueOf(UserSession.getUserId()),
                "golive",
                "live_notification", "edit", "fail_submit", null,
                activity.liveType,
                activity.liveSubtype);
    }
}
