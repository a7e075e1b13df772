package com.ixvivel.android.modules.liveroom.gift.multiguest;

import com.ixvivel.android.modules.liveroom.gift.ReceiveGiftInfo;

/**
 * A seat's gift player, as MultiGuestGiftManager drives it.
 */
public interface BaseCallback {
    void play(ReceiveGiftInfo gift);

    boolean isPlaying();

    void stop();
}
