/*
 * Receives the square and side image paths reported by a face-gift resource load. Only when both
 * look usable does it queue the gift and its resource entry on the host delegate. The three fields
 * are fixed at construction and passed through unchanged.
 */
package com.ixvivel.android.modules.livepusher.face_gift;

import com.pribevel.common.utils.FileUtils;
import com.ixvivel.android.common.helper.giftres.GiftResEntity;
import com.ixvivel.android.websocket.room_im.entity.GiftEntity;

class CoverLoadTarget implements FaceGiftResLoader.ImagesLoadedListener {
    final GiftEntity entity;
    final GiftResEntity giftRes;
    final HostFaceGiftDelegate delegate;

    CoverLoadTarget(HostFaceGiftDelegate delegate, GiftEntity entity, GiftResEntity giftRes) {
        this.delegate = delegate;
        this.entity = entity;
        this.giftRes = giftRes;
    }

    @Override
    public void onValidated(String square, String side) {
        // Both paths must be non-empty and pass isNonEmptyFile; otherwise the callback does
        // nothing.
        if (!square.isEmpty() && FileUtils.isNonEmptyFile(square)
                && !side.isEmpty() && FileUtils.isNonEmptyFile(side)) {
            delegate.queueFaceGift(entity, giftRes, square, side);
        }
    }
}
