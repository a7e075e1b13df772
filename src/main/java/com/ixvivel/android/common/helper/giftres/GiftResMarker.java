package com.ixvivel.android.common.helper.giftres;

import com.ixvivel.android.modules.liveroom.giftsend.GiftItem;

/**
 * Listener of the gift panel: a gift was selected, the panel closed. Both default to doing
 * nothing, so a listener overrides only what it needs.
 */
public interface GiftResMarker {

    default void selectGiftItem(GiftItem giftItem) {
    }

    default void closePanel() {
    }
}
