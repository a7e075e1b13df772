/*
 * Marks a paste by setting the delegate's keyboardVisible flag, which EmotionTextWatcher checks on
 * the next text change to rebuild emotion spans.
 */
package com.ixvivel.android.modules.livepusher;

import com.ixvivel.android.common.view.PasteEditText;

class PasteListener implements PasteEditText.OnPasteListener {
    final ChatInputDelegate chatInputDelegate;

    PasteListener(ChatInputDelegate chatInputDelegate) {
        this.chatInputDelegate = chatInputDelegate;
    }

    @Override
    public void onPaste() {
        this.chatInputDelegate.keyboardVisible = true;
    }
}
