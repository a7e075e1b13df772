/*
 * Reacts only when its view gains focus: it puts the delegate's window into adjust-resize soft
 * input mode, hides the emotion container when there is one and sets the emotion button back to
 * the show-emotion icon. Losing focus changes nothing.
 */
package com.ixvivel.android.modules.liveroom_game.chat_input;

import android.view.View;
import android.view.WindowManager;

import com.pribevel.android.R;

class EmotionFocusListener implements View.OnFocusChangeListener {

    final GameRoomChatInputDelegate delegate;

    EmotionFocusListener(GameRoomChatInputDelegate delegate) {

        this.delegate = delegate;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            GameRoomChatInputDelegate.applySoftInputMode(delegate, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            if (delegate.mEmotionContainer != null) {
                delegate.mEmotionContainer.setVisibility(View.GONE);
            }
            delegate.setEmotionIcon(R.drawable.nn_fansgroup_show_emotion_icon);
        }
    }
}
