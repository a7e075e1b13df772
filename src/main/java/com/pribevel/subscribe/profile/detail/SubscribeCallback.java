/*
 * Reports the outcome of cancelling automatic renewal from ConfirmCancelListener. On success it
 * posts event 8331, marks the local join state as not auto-renewing and requests fresh join info
 * through JoinCallback; failure only shows the message.
 */
package com.pribevel.subscribe.profile.detail;

import com.pribevel.android.R;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.subscribe.SubscribeProtocol;

class SubscribeCallback implements SubscribeProtocol.CancelListener {
    final FansGroupDetailActivity activity;

    SubscribeCallback(FansGroupDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(FailEntity failEntity) {
        if (activity.isCreated()) {
            activity.showToast(failEntity.message);
        }
    }

    @Override
    public void onSuccess() {
        if (activity.isCreated()) {
            activity.postEventCode(8331);
            activity.showToast(activity.getStringRes(R.string.cmm_success));
            // Set locally first so a tap before the reload finishes opens the subscribe path, not
            // another cancel dialog.
            activity.fansGroupJoinEntity.setAuto_renew(0);
            // Reload the join state unless a request is already running
            if (!activity.joinRequesting) {
                activity.joinRequesting = true;
                JoinCallback joinCallback = new JoinCallback(activity);
                activity.subscribeProtocol.requestJoinInfo(activity.hostId, joinCallback);
            }
        }
    }
}
