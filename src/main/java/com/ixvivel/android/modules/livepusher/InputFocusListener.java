/*
 * On gaining focus, switches the window to resize for the soft keyboard and prepares the chat
 * input for typing; losing focus does nothing.
 */
package com.ixvivel.android.modules.livepusher;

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
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            this.chatInputDelegate.setSoftInputMode3(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            // The bottom margin is set to inputBarHeight, the emotion panel is hidden, and the
            // emotion button gets the show-emotion drawable, since the panel is now closed.
            this.chatInputDelegate.setBottomMargin(this.chatInputDelegate.inputBarHeight);
            RelativeLayout relativeLayout = this.chatInputDelegate.mEmotionContainer;
            if (relativeLayout != null) {
                relativeLayout.setVisibility(View.GONE);
            }
            this.chatInputDelegate.setSendEmotionIcon(R.drawable.nn_fansgroup_show_emotion_icon);
        }
    }
}
