package com.ixvivel.android.modules.gamelive.fw_ui;

import android.text.TextPaint;
import android.text.style.CharacterStyle;

import com.ixvivel.android.common.helper.LevelBadgeHelper;
import com.ixvivel.android.modules.liveroom.publicchat.ChatMessage;

/**
 * Colours a sender name of level 61 and above (picInfo.picWidth) with that level's colour.
 */
class MedalClickListener extends CharacterStyle {
    private final int color;

    MedalClickListener(LiveRoomChatTextBuilder owner, ChatMessage.PicInfo picInfo) {
        this.color = LevelBadgeHelper.getLevelBgColor(owner.context, picInfo.picWidth);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setColor(color);
    }
}
