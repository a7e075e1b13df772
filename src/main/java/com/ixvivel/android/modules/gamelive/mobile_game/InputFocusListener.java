/*
 * When the input gains focus, switches the window to resize for the soft keyboard and shifts the
 * public chat by the input bar height. It also hides the emotion panel and resets the emotion
 * button icon, so the keyboard takes the panel's place. Losing focus changes nothing.
 */
package com.ixvivel.android.modules.gamelive.mobile_game;

import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.pribevel.android.R;

class InputFocusListener implements View.OnFocusChangeListener {
    final ChatInputDelegate chatInputDelegate;

    InputFocusListener(ChatInputDelegate chatInputDelegate) {
        this.chatInputDelegate = chatInputDelegate;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            ChatInputDelegate.setSoftInputMode(chatInputDelegate, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            chatInputDelegate.setPublicViewMargin(chatInputDelegate.inputBarHeight);
            RelativeLayout emotionContainer = chatInputDelegate.mEmotionContainer;
            if (emotionContainer != null) {
                emotionContainer.setVisibility(View.GONE);
            }
            chatInputDelegate.setEmotionIcon(R.drawable.nn_fansgroup_show_emotion_icon);
        }
    }
}
