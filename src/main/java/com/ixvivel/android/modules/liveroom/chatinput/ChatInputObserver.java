/*
 * Receives a changed list and posts a ChatInputSnackBarTask with it onto chat_input_image, unless
 * the delegate's flagV asks to skip this change.
 */
package com.ixvivel.android.modules.liveroom.chatinput;

import android.widget.RelativeLayout;

import androidx.lifecycle.Observer;

import java.util.List;

class ChatInputObserver implements Observer {
    final ChatInputDelegate delegate;

    ChatInputObserver(ChatInputDelegate chatInputDelegate) {
        this.delegate = chatInputDelegate;
    }

    @Override
    public void onChanged(Object value) {
        // A value that is not a List throws ClassCastException here.
        List list = (List) value;
        // a set flag swallows this one change
        if (this.delegate.flagV) {
            this.delegate.flagV = false;
        } else {
            ChatInputDelegate chatInputDelegate = this.delegate;
            RelativeLayout relativeLayout = chatInputDelegate.chat_input_image;
            // When chat_input_image is null, for instance after unbind, the list is dropped; post
            // runs the task later on the main thread.
            if (relativeLayout != null) {
                relativeLayout.post(new ChatInputSnackBarTask(chatInputDelegate, list));
            }
        }
    }
}
