/*
 * Receives the live-match configuration, stores it on the fragment, and either hides the banner
 * views or starts loading the banner image through MatchBannerImageListener.
 */
package com.ixvivel.android.modules.liveroom_game.public_chat;

import android.text.TextUtils;
import android.view.View;

import com.pribevel.common.entity.FailEntity;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.protocols.LiveMatchProtocol;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.ixvivel.android.protocols.entity.LiveMatchConfigEntity;

class MatchConfigCallback implements LiveMatchProtocol.ConfigCallback {

    final GameRoomChatManagerFragment fragment;

    MatchConfigCallback(GameRoomChatManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(LiveMatchConfigEntity entity) {
        // Stored before the guard, so a null config is recorded even when the views are missing.
        fragment.matchConfig = entity;
        if (entity == null || fragment.matchKvImage == null || fragment.matchH5OpenBtn == null) {
            return;
        }
        // Without both a banner picture and a detail link, the banner and its open button are
        // hidden.
        if (TextUtils.isEmpty(entity.banner_pic) || TextUtils.isEmpty(entity.detail_link)) {
            fragment.matchKvImage.setVisibility(View.GONE);
            fragment.matchH5OpenBtn.setVisibility(View.GONE);
            return;
        }
        // The banner path is turned into a full file URL, and the listener shows the views only
        // after the image arrives.
        String url = DispatcherUrls.resolveFileUrl(entity.banner_pic);
        AppInitHelper.getImageLoader().loadImage(url, new MatchBannerImageListener(fragment));
    }

    @Override
    public void onFailure(FailEntity errEntity) {

    }
}
