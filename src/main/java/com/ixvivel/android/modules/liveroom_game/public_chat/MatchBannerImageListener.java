/*
 * Shows the match banner once its image loads and publishes the banner's height through the
 * fragment's payViewModel.
 */
package com.ixvivel.android.modules.liveroom_game.public_chat;

import android.graphics.Bitmap;
import android.view.View;

import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.imageloader.EmptyImageLoadingListener;

class MatchBannerImageListener extends EmptyImageLoadingListener {

    final GameRoomChatManagerFragment fragment;

    MatchBannerImageListener(GameRoomChatManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Skips everything if either view is gone or the bitmap is null or recycled.
        if (fragment.matchKvImage == null || fragment.matchH5OpenBtn == null
                || loadedImage == null || loadedImage.isRecycled()) {
            return;
        }
        fragment.matchKvImage.setVisibility(View.VISIBLE);
        fragment.matchH5OpenBtn.setVisibility(View.VISIBLE);
        fragment.matchKvImage.setImageBitmap(loadedImage);
        // Banner height scales with the screen width at a 375:80 ratio.
        int height = ScreenUtils.getScreenWidth(fragment.getBaseActivity()) * 80 / 375;
        // For a 1080-pixel-wide screen, 1080 * 80 / 375 = 230.4, which is truncated to 230 and
        // then set on the count LiveData.
        fragment.payViewModel.getCountLiveData().setValue(height);
    }
}
