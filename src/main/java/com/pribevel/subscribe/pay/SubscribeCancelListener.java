/*
 * Sends the cancel-subscription request when the user confirms in the dialog opened by
 * onJoinAlreadyClick, passing the host and the user's current level, and
 * FansGroupSubscribeCallback handles the reply.
 */
package com.pribevel.subscribe.pay;

import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog;

class SubscribeCancelListener implements ConfirmDialog.ConfirmListener {
    final FansGroupBuyDialog dialog;

    SubscribeCancelListener(FansGroupBuyDialog paramSubcribeDialog) {
        this.dialog = paramSubcribeDialog;
    }

    @Override
    public void onConfirm() {
        // user_fans_group is not checked here; onJoinAlreadyClick required it before showing the
        // confirm dialog.
        if(this.dialog.pageInfoEntity != null) {
            this.dialog.protocol.cancelGoogleSub(String.valueOf(this.dialog.hostId),
                    String.valueOf(this.dialog.pageInfoEntity.user_fans_group.fans_group_type),
                    new FansGroupSubscribeCallback(this.dialog));
        }
    }
}
