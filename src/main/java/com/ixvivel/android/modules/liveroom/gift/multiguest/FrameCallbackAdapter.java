package com.ixvivel.android.modules.liveroom.gift.multiguest;

/**
 * Passes each finished seat to the owning manager along with the seat index.
 */
public final class FrameCallbackAdapter implements SvgaGiftView.SeatListener {
    final MultiGuestGiftManager owner;

    FrameCallbackAdapter(MultiGuestGiftManager multiGuestGiftManager) {
        this.owner = multiGuestGiftManager;
    }

    public void onPlayFinish(int i) {
        owner.flushSeat(i);
    }
}
