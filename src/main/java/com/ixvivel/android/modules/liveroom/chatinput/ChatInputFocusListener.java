/*
 * When the chat input gains focus, this listener sets the window to adjust-resize soft-input mode
 * and restores the panel to the delegate's base bottom margin. It also hides the emotion container
 * and resets the emotion button icon. Losing focus changes nothing, and all state it touches lives
 * on the shared ChatInputDelegate.
 */
package com.ixvivel.android.modules.liveroom.chatinput;

import android.view.View;
import android.view.WindowManager;

import com.pribevel.android.R;

class ChatInputFocusListener implements View.OnFocusChangeListener {
    final ChatInputDelegate delegate;

    ChatInputFocusListener(ChatInputDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            this.delegate.setSoftInputMode4(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            this.delegate.setPanelBottomMargin(this.delegate.baseBottomMargin);
            if (this.delegate.mEmotionContainer != null) {
                this.delegate.mEmotionContainer.setVisibility(View.GONE);
            }
            this.delegate.setEmotionButtonIcon(R.drawable.nn_fansgroup_show_emotion_icon);
        }
    }
}
