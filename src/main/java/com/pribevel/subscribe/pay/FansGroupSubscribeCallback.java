/*
 * Receives the result of the cancel-subscription request sent by SubscribeCancelListener. While
 * the dialog's view exists, a success posts event 8331, toasts success and re-requests the host's
 * page info with a PageInfoReloadCallback; a failure only toasts the server message.
 */
package com.pribevel.subscribe.pay;

import com.pribevel.android.R;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.subscribe.SubscribeProtocol;

class FansGroupSubscribeCallback implements SubscribeProtocol.CancelListener {
    final FansGroupBuyDialog dialog;

    FansGroupSubscribeCallback(FansGroupBuyDialog paramSubcribeDialog) {
        this.dialog = paramSubcribeDialog;
    }

    @Override
    public void onSuccess() {
        if(this.dialog.isViewReady()) {
            this.dialog.postEvent(8331);
            this.dialog.showToast(this.dialog.resolveString(R.string.cmm_success));
            this.dialog.protocol.requestPageInfo(String.valueOf(this.dialog.hostId),
                    new PageInfoReloadCallback(this.dialog));
        }
    }

    @Override
    public void onFail(FailEntity fail) {
        if(this.dialog.isViewReady()) {
            this.dialog.showToast(fail.message);
        }
    }
}
