/*
 * Handles the reply to a cover image update. On success it records the new URL in liveParams.pic
 * and loads it into the cover view; on failure it shows the error with a generic fallback text.
 * Both paths do nothing once the activity is inactive, and success also stops if liveParams or the
 * cover view is gone.
 */
package com.ixvivel.android.modules.gamelive.mobile_game;

import com.pribevel.android.R;
import com.pribevel.common.entity.FailEntity;
import com.ixvivel.android.common.helper.AppHelper;
import com.ixvivel.android.protocols.live.GameLiveProtocol;

class CoverUploadCallback implements GameLiveProtocol.LiveInfoCallback {
    final LiveInfoDelegate delegate;
    final String coverUrl;

    CoverUploadCallback(LiveInfoDelegate delegate, String coverUrl) {
        this.delegate = delegate;
        this.coverUrl = coverUrl;
    }

    @Override
    public void onSuccess() {
        if (!delegate.isActivityActive()) {
            return;
        }
        if (delegate.liveParams == null || delegate.coverImg == null) {
            return;
        }
        delegate.liveParams.pic = coverUrl;
        AppHelper.getImageLoader().loadImage(coverUrl, delegate.coverImg, 0);
    }

    @Override
    public void onFailure(FailEntity entity) {
        if (!delegate.isActivityActive()) {
            return;
        }
        delegate.showFailMessage(entity, delegate.getString(R.string.cmm_fail));
    }
}
