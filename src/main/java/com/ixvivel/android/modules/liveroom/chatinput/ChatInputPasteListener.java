/*
 * Only sets pastePending on the shared delegate; ChatInputTextWatcher clears it on its next
 * afterTextChanged and rebuilds the pasted text as emotion spans.
 */
package com.ixvivel.android.modules.liveroom.chatinput;

import com.ixvivel.android.common.view.PasteEditText;

class ChatInputPasteListener implements PasteEditText.OnPasteListener {
    final ChatInputDelegate delegate;

    ChatInputPasteListener(ChatInputDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onPaste() {
        this.delegate.pastePending = true;
    }
}
