/*
 * Rebuilds the chat input into emotion spans after a paste, then trims it. PasteListener sets the
 * delegate's keyboardVisible flag, and the next afterTextChanged consumes it by converting the
 * whole text and writing it back. truncateInput runs on every change, with or without that flag.
 */
package com.ixvivel.android.modules.livepusher;

import android.text.Editable;
import android.text.TextWatcher;

import com.pribevel.subscribe.FansGroupStore;
import com.pribevel.subscribe.emotion.EmotionListManager;
import com.ixvivel.android.modules.liveroom.chatinput.emotion.EmotionHelper;

import app.util.text.span.SpannableBuilder;

class EmotionTextWatcher implements TextWatcher {
    final ChatInputDelegate chatInputDelegate;

    EmotionTextWatcher(ChatInputDelegate chatInputDelegate) {
        this.chatInputDelegate = chatInputDelegate;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (this.chatInputDelegate.inputEdit != null) {
            if (this.chatInputDelegate.keyboardVisible) {
                // The flag is cleared before setText because setText fires this watcher again;
                // clearing it first keeps the nested call from converting the text a second time.
                this.chatInputDelegate.keyboardVisible = false;
                String inputText = this.chatInputDelegate.inputEdit.getEditableText().toString();
                // Emotion images are sized at 1.4 times the line height, truncated to an int; a 20
                // px line gives 28 px images.
                SpannableBuilder ssb = EmotionHelper.toSpannableFiltered(this.chatInputDelegate.getActivity(), inputText, (int) (this.chatInputDelegate.inputEdit.getLineHeight() * 1.4), FansGroupStore.getInstance().getFansGroupType(), true, false, EmotionListManager.INSTANCE.getAllEmotions());
                this.chatInputDelegate.inputEdit.setText(ssb);
                if (this.chatInputDelegate.inputEdit.getText() != null) {
                    this.chatInputDelegate.inputEdit.setSelection(this.chatInputDelegate.inputEdit.getText().length());
                }
            }
            this.chatInputDelegate.truncateInput(editable);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
