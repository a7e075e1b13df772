/*
 * Reacts to edits of the chat input. After a paste flagged by PasteListener, it rewrites the whole
 * input as a span with emotion images. It then passes every change to the delegate's input-limit
 * check. The emotionPending flag is the state shared with the paste listener: it is set there and
 * cleared here.
 */
package com.ixvivel.android.modules.gamelive.mobile_game;

import android.text.Editable;
import android.text.TextWatcher;

import app.util.text.span.SpannableBuilder;

import com.pribevel.subscribe.FansGroupStore;
import com.pribevel.subscribe.emotion.EmotionListManager;
import com.ixvivel.android.modules.liveroom.chatinput.emotion.EmotionHelper;

class EmotionTextWatcher implements TextWatcher {
    final ChatInputDelegate chatInputDelegate;

    EmotionTextWatcher(ChatInputDelegate chatInputDelegate) {
        this.chatInputDelegate = chatInputDelegate;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (chatInputDelegate.inputEdit == null) {
            return;
        }
        // pasted text: re-render emotion codes as images
        if (chatInputDelegate.emotionPending) {
            // The flag is cleared before setText because setText fires this watcher again. With
            // the flag already false, that nested call skips the re-render and only applies the
            // limit.
            chatInputDelegate.emotionPending = false;
            String input = chatInputDelegate.inputEdit.getEditableText().toString();
            // Emotion images are sized to 1.4 times the line height, with the int cast dropping
            // the fraction; for example, a 41 px line gives 57 px.
            SpannableBuilder ssb = EmotionHelper.toSpannableFiltered(chatInputDelegate.getActivity(), input,
                    (int) (chatInputDelegate.inputEdit.getLineHeight() * 1.4), FansGroupStore.getInstance().getFansGroupType(),
                    true, false, EmotionListManager.INSTANCE.getAllEmotions());
            chatInputDelegate.inputEdit.setText(ssb);
            if (chatInputDelegate.inputEdit.getText() != null) {
                // Puts the cursor after the last character of the re-rendered text.
                chatInputDelegate.inputEdit.setSelection(chatInputDelegate.inputEdit.getText().length());
            }
        }
        ChatInputDelegate.applyInputLimit(chatInputDelegate, s);
    }
}
