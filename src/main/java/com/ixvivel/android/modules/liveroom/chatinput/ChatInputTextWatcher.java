/*
 * Watches the chat input text and, only after a paste, rebuilds the whole text as emotion spans;
 * every change then goes to the delegate's handleTextChanged. Emotion drawables are sized to 1.4
 * times the line height. They are filtered by the fans group type and by whether the room's user
 * is the logged-in user.
 */
package com.ixvivel.android.modules.liveroom.chatinput;

import android.text.Editable;
import android.text.TextWatcher;

import app.session.UserSession;
import app.util.text.span.SpannableBuilder;

import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.subscribe.FansGroupStore;
import com.pribevel.subscribe.emotion.EmotionListManager;
import com.ixvivel.android.modules.liveroom.chatinput.emotion.EmotionHelper;

class ChatInputTextWatcher implements TextWatcher {
    final ChatInputDelegate delegate;

    ChatInputTextWatcher(ChatInputDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (this.delegate.inputEdit == null) {
            return;
        }
        if (this.delegate.pastePending) {
            // The flag is cleared before setText below because setText fires this watcher again;
            // the nested call then skips the rebuild and only reaches handleTextChanged.
            this.delegate.pastePending = false;
            String editString = this.delegate.inputEdit.getEditableText().toString();
            UserEntity userEntity = this.delegate.getUserEntity();
            // True only when the room's user entity exists and its user_id equals the session's
            // user id.
            boolean isVip = userEntity != null && userEntity.user_id == UserSession.getUserId();
            // The size is truncated to int: a line height of 41 px gives 57.4, so 57 px.
            SpannableBuilder resultSpannable  = EmotionHelper.toSpannableFiltered(delegate.getActivity(), editString,(int)(this.delegate.inputEdit.getLineHeight() * 1.4), FansGroupStore.getInstance().getFansGroupType(), isVip, false, EmotionListManager.INSTANCE.getAllEmotions());
            this.delegate.inputEdit.setText(resultSpannable);
            if (this.delegate.inputEdit.getText() != null) {
                    // setText does not keep the cursor position, so the cursor is moved to the end
                    // of the rebuilt text.
                    this.delegate.inputEdit.setSelection(this.delegate.inputEdit.getText().length());
            }
        }
        this.delegate.handleTextChanged(s);
    }
}
