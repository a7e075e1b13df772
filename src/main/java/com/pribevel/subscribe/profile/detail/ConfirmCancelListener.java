/*
 * Runs when the user confirms the cancel-renewal dialog: it asks SubscribeProtocol to cancel the
 * subscription for the activity's current host id and fans group type, and SubscribeCallback
 * receives the outcome.
 */
package com.pribevel.subscribe.profile.detail;

import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog;

class ConfirmCancelListener implements ConfirmDialog.OnConfirmListener {
    final FansGroupDetailActivity activity;

    ConfirmCancelListener(FansGroupDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        SubscribeCallback subscribeCallback = new SubscribeCallback(activity);
        // The join entity is read at confirm time, not when the dialog opened.
        activity.subscribeProtocol.cancelGoogleSub(
                String.valueOf(activity.fansGroupJoinEntity.getHost_id()),
                String.valueOf(activity.fansGroupJoinEntity.getFans_group_type()),
                subscribeCallback);
    }
}
