/*
 * On each play event it restarts hint message 100 and slides out the current banner, unless the
 * activity is inactive. After the slide-out it shows the next face when that face is a Gift.
 * Otherwise, including when it is null, it hides the expression hint.
 */
package com.ixvivel.android.modules.livepusher.face_gift;

import com.ixvivel.facealignment.entity.Face;
import com.ixvivel.facealignment.entity.Gift;

class HostPlayListener implements FaceGiftController.PlayListener {

    final HostFaceGiftDelegate delegate;

    HostPlayListener(HostFaceGiftDelegate delegate) {
        this.delegate = delegate;
    }


    public void onFacePlay(Face last, Face current) {
        if (!delegate.isActivityActive()) {
            return;
        }

        delegate.hintHandler.removeMessages(100);
        delegate.hintHandler.sendEmptyMessage(100);
        delegate.faceGiftPresenter.hide(new GiftSlideView.SlideOutCallback() {
            @Override
            public void onComplete() {
                Face face = current;
                if (face == null || !(face instanceof Gift)) {
                    delegate.hideExpressionHint();
                } else {
                    delegate.showGift((Gift) face);
                }
            }
        });
    }
}
