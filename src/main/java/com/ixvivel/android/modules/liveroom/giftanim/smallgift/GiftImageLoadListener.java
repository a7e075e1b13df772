/*
 * Bridges the async image load to SmallGiftAnimator. A drawable bitmap starts particle playback
 * for the stored gift. A null, recycled or failed load ends the run through finishAnimation, so
 * the callback still gets finish.
 */
package com.ixvivel.android.modules.liveroom.giftanim.smallgift;

import android.graphics.Bitmap;
import android.view.View;

import com.ixvivel.android.common.imageloader.EmptyImageLoadingListener;
import com.ixvivel.android.modules.liveroom.gift.ReceiveGiftInfo;

class GiftImageLoadListener extends EmptyImageLoadingListener {
    final SmallGiftAnimator owner;
    final ReceiveGiftInfo gift;

    GiftImageLoadListener(SmallGiftAnimator owner, ReceiveGiftInfo gift) {
        this.owner = owner;
        this.gift = gift;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        // A recycled bitmap cannot be drawn, so it is handled like a missing image.
        if (bitmap == null || bitmap.isRecycled()) {
            owner.finishAnimation();
        } else {
            owner.playGift(bitmap, gift);
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, String failReason) {
        owner.finishAnimation();
    }
}
