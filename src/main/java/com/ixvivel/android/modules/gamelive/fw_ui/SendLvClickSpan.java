/*
 * Builds level badge images for chat text; SponsorClickSpan also uses levelBadge, with a different
 * level field.
 */
package com.ixvivel.android.modules.gamelive.fw_ui;

import android.graphics.drawable.BitmapDrawable;
import android.text.style.ImageSpan;

import com.pribevel.common.utils.VerticalImageSpan;
import com.ixvivel.android.common.helper.LevelBadgeHelper;
import com.ixvivel.android.modules.liveroom.publicchat.ChatMessage;

/**
 * Shows the winner's level badge (badges.level) in place of the "[sendLv]" token, sized like
 * LiveRoomChatTextBuilder.createLevelSpan.
 */
class SendLvClickSpan extends VerticalImageSpan {
    SendLvClickSpan(LiveRoomChatTextBuilder owner, ChatMessage.Badges badges, int lineHeight) {
        super(levelBadge(owner, badges.level, lineHeight), ImageSpan.ALIGN_CENTER);
    }

    static BitmapDrawable levelBadge(LiveRoomChatTextBuilder owner, int level, int lineHeight) {
        BitmapDrawable drawable = new BitmapDrawable(owner.context.getResources(), LevelBadgeHelper.getCachedLevelBadge(owner.context, level));
        // The badge is 0.8 of the line high and 64/30 as wide as high: lineHeight 40 gives 32 high
        // and 32 * 64 / 30 = 68 wide after integer division.
        int levelHeight = (int) (lineHeight * 0.8);
        drawable.setBounds(0, 0, levelHeight * 64 / 30, levelHeight);
        return drawable;
    }
}
