package com.ixvivel.android.modules.liveroom.giftsend;

import android.view.View;
import android.widget.ImageView;

/**
 * When the button attaches to a window, starts the owner's selected animation only if checkOnAttach is
 * set and owner.visible is true. Detaching does nothing.
 */
class GiftButtonAttachListener implements View.OnAttachStateChangeListener {
    final GiftSendAdapter owner;
    final boolean checkOnAttach;
    final ImageView giftButton;

    GiftButtonAttachListener(GiftSendAdapter owner, boolean checkOnAttach, ImageView giftButton) {
        this.owner = owner;
        this.checkOnAttach = checkOnAttach;
        this.giftButton = giftButton;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        if (checkOnAttach && owner.visible) {
            GiftSendAdapter.startSelectedAnimation(owner, giftButton);
        }
    }
    @Override
    public void onViewDetachedFromWindow(View v) {
    }
}
