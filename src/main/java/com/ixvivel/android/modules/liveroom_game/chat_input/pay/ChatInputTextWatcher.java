package com.ixvivel.android.modules.liveroom_game.chat_input.pay;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Re-renders pasted text with emotion spans, then trims every change to the dialog's length limit.
 */
class ChatInputTextWatcher implements TextWatcher {
    final ChatInputDialog dialog;

    ChatInputTextWatcher(ChatInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        dialog.applyPastedText();
        dialog.limitTextLength(s);
    }
}
