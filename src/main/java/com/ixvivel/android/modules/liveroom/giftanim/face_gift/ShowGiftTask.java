/*
 * A delayed task that hands one queued message back to FaceGiftPanel.showGift, which shows it and
 * rearms the hide timer.
 */
package com.ixvivel.android.modules.liveroom.giftanim.face_gift;

class ShowGiftTask implements Runnable
{
    final FaceGiftPanel                  panel;
    final FaceGiftMessageQueue.GiftMessage message;

    ShowGiftTask(FaceGiftPanel panel, FaceGiftMessageQueue.GiftMessage message)
    {
        this.panel = panel;
        this.message = message;
    }

    @Override
    public void run()
    {
        panel.showGift(message);
    }
}
