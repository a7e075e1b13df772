package com.ixvivel.android.modules.gamelive.fw_ui;

import android.text.style.ImageSpan;

import com.pribevel.common.utils.VerticalImageSpan;
import com.ixvivel.android.modules.liveroom.publicchat.ChatMessage;

/**
 * Shows the sponsor's level badge (badges.colorIndex) in place of the "[sponsorLv]" token.
 */
class SponsorClickSpan extends VerticalImageSpan {
    SponsorClickSpan(LiveRoomChatTextBuilder owner, ChatMessage.Badges badges, int lineHeight) {
        super(SendLvClickSpan.levelBadge(owner, badges.colorIndex, lineHeight), ImageSpan.ALIGN_CENTER);
    }
}
