package com.ixvivel.android.modules.liveroom.gift.multiguest;

/**
 * Passes each seat click to the owning manager along with the seat index.
 */
public final class FrameCallbackAdapter implements SvgaGiftView.SeatListener {
    final MultiGuestGiftManager owner;

    FrameCallbackAdapter(MultiGuestGiftManager multiGuestGiftManager) {
        this.owner = multiGuestGiftManager;
    }

    public void onSeatClick(int i) {
        MultiGuestGiftManager.flushSeatOf(owner, i);
    }
}
