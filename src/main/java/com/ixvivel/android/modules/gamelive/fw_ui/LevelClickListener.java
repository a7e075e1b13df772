package com.ixvivel.android.modules.gamelive.fw_ui;

import app.util.text.span.CustomCharacterStyle;

/**
 * Draws a sender name of level 61 and above in fake bold, beside MedalClickListener's colour.
 */
class LevelClickListener extends CustomCharacterStyle {
    LevelClickListener(LiveRoomChatTextBuilder owner) {
    }
}
