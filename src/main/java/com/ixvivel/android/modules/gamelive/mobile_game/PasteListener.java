/*
 * Marks a paste by setting the delegate's emotionPending flag, which the text watcher reads once
 * to re-render emotion codes and then clears.
 */
package com.ixvivel.android.modules.gamelive.mobile_game;

import com.ixvivel.android.common.view.PasteEditText;

class PasteListener implements PasteEditText.OnPasteListener {
    final ChatInputDelegate chatInputDelegate;

    PasteListener(ChatInputDelegate chatInputDelegate) {
        this.chatInputDelegate = chatInputDelegate;
    }

    @Override
    public void onPaste() {
        chatInputDelegate.emotionPending = true;
    }
}
