/*
 * Paints the text it spans in the shared gold colour.
 */
package com.ixvivel.android.modules.gamelive.fw_ui;

import android.text.TextPaint;
import android.text.style.CharacterStyle;

/**
 * Colours a sender name below level 61 gold.
 */
class NameClickListener extends CharacterStyle {
    /**
     * The owner is not kept; the colour comes from the static goldColor.
     */
    NameClickListener(LiveRoomChatTextBuilder owner) {
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setColor(LiveRoomChatTextBuilder.goldColor);
    }
}
