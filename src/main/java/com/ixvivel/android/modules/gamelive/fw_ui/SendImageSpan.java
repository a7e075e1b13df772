package com.ixvivel.android.modules.gamelive.fw_ui;

import android.text.style.ImageSpan;

import com.pribevel.common.utils.VerticalImageSpan;
import com.ixvivel.android.modules.liveroom.publicchat.ChatMessage;

/**
 * The gift picture of a gift-tab line, sized like TreasureImageSpan.
 */
class SendImageSpan extends VerticalImageSpan {
    SendImageSpan(LiveRoomChatTextBuilder owner, ChatMessage.GiftInfo giftInfo, int iconWidth) {
        super(TreasureImageSpan.sized(owner, giftInfo, iconWidth), ImageSpan.ALIGN_CENTER);
    }
}
