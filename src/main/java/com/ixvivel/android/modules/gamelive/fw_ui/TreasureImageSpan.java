/*
 * Wraps a gift bitmap in a drawable sized from one width; SendImageSpan uses the same sizing.
 */
package com.ixvivel.android.modules.gamelive.fw_ui;

import android.graphics.drawable.BitmapDrawable;
import android.text.style.ImageSpan;

import com.pribevel.common.utils.VerticalImageSpan;
import com.ixvivel.android.modules.liveroom.publicchat.ChatMessage;

/**
 * The gift picture of a chat-tab gift line, iconWidth wide and 106/138 of that high.
 */
class TreasureImageSpan extends VerticalImageSpan {
    TreasureImageSpan(LiveRoomChatTextBuilder owner, ChatMessage.GiftInfo giftInfo, int iconWidth) {
        super(sized(owner, giftInfo, iconWidth), ImageSpan.ALIGN_CENTER);
    }

    static BitmapDrawable sized(LiveRoomChatTextBuilder owner, ChatMessage.GiftInfo giftInfo, int iconWidth) {
        BitmapDrawable drawable = new BitmapDrawable(owner.context.getResources(), giftInfo.bitmap);
        // Height keeps the 138:106 picture ratio with integer division: iconWidth 60 gives 60 *
        // 106 / 138 = 46.
        drawable.setBounds(0, 0, iconWidth, iconWidth * 106 / 138);
        return drawable;
    }
}
