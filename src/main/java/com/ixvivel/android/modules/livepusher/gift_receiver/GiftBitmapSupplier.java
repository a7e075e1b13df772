/*
 * Yields an image span on demand for a gift message's bitmap, scaled by the size given at
 * construction, when SpannableBuilder asks its supplier for the span.
 */
package com.ixvivel.android.modules.livepusher.gift_receiver;

import com.pribevel.common.utils.CommonUtil;
import com.ixvivel.android.modules.liveroom.publicchat.ChatMessage;

import app.util.text.span.SpannableBuilder;

class GiftBitmapSupplier implements SpannableBuilder.SpanSupplier {
    final int size;
    final ChatMessage.GiftInfo giftEntity;

    GiftBitmapSupplier(GiftReceiverAdapter adapter, ChatMessage.GiftInfo giftEntity, int size) {
        this.giftEntity = giftEntity;
        this.size = size;
    }

    @Override
    public Object get() {
        // Builds a new span on each call from whatever bitmap the message holds at that moment.
        return CommonUtil.createImageSpan(giftEntity.bitmap, size);
    }
}
