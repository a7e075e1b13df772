/*
 * Runs after a banner slide-out and shows the given face as the next gift. It does nothing when
 * the face is null or not a Gift.
 */
package com.ixvivel.android.modules.livepusher.face_gift;

import com.ixvivel.facealignment.entity.Face;
import com.ixvivel.facealignment.entity.Gift;

class GiftPlayTask implements GiftSlideView.SlideOutCallback {

    final HostGiftCallback owner;
    final Face face;

    GiftPlayTask(HostGiftCallback owner, Face face) {
        this.owner = owner;
        this.face = face;
    }

    @Override
    public void onComplete() {
        if (face != null && face instanceof Gift) {
            owner.delegate.showGift((Gift) face);
        }
    }
}
