/*
 * Handles the response to the app-init request made for a GuestInit. A failure is passed on
 * unchanged. A success body is parsed into an AppInitEntity, and a valid entity updates the shared
 * GuestInfoManager singleton and then calls the GuestInit callback's onSuccess. Every other
 * outcome is reported as failure code -1.
 */
package com.ixvivel.android.protocols;

import android.text.TextUtils;

import com.pribevel.common.entity.FailEntity;
import com.pribevel.network.protocol.GuestInfoManager;
import com.pribevel.network.protocol.RequestCallback;
import com.pribevel.network.protocol.ResultEntity;
import com.ixvivel.android.protocols.entity.AppInitEntity;

import app.util.CommonUtils;

class AppInitCallback implements RequestCallback {
    final GuestInit guestInit;

    AppInitCallback(GuestInit guestInit) {
        this.guestInit = guestInit;
    }

    /**
     * cancelTimer runs first on both failure and success, before any parsing.
     */
    @Override
    public void onFail(FailEntity entity) {
        this.guestInit.cancelTimer();
        this.guestInit.notifyFailure(entity);
    }

    @Override
    public void onResult(ResultEntity resultEntity) {
        this.guestInit.cancelTimer();
        AppInitEntity appInitEntity = this.guestInit.parseEntity(resultEntity.getBody(), AppInitEntity.class);
        // A body that fails to parse, or has an empty guest_id, becomes a failure with code -1 and
        // an empty message, and nothing is stored.
        if (appInitEntity == null || !CommonUtils.isNotEmpty((CharSequence) appInitEntity.guest_id)) {
            this.guestInit.notifyFailure(new FailEntity(-1, ""));
            return;
        }
        // only store the guest identity if none is saved yet
        if (TextUtils.isEmpty(GuestInfoManager.getInstance().getGuestId())) {
            GuestInfoManager.getInstance().setGuestId(appInitEntity.guest_id);
            GuestInfoManager.getInstance().setGuestName(appInitEntity.guestname);
        }
        // The i18n data is stored on every valid response, even when an existing guest id is kept.
        GuestInfoManager.getInstance().setH5Protocols(appInitEntity.i18n);
        // A null callback makes a valid response end silently, after the stores above.
        if (this.guestInit.callback != null) {
            this.guestInit.callback.onSuccess();
        }
    }
}
