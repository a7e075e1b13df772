/*
 * Runs after every edit of the delegate's chat input. If the delegate flagged a paste, it
 * re-renders the whole text once through EmotionHelper with the full emotion list. It then hands
 * the edited text to the delegate's length limit. Nothing runs while inputEdit is null, and the
 * before and during callbacks are left empty.
 */
package com.ixvivel.android.modules.liveroom_game.chat_input;

import android.text.Editable;
import android.text.TextWatcher;

import com.pribevel.subscribe.FansGroupStore;
import com.pribevel.subscribe.emotion.EmotionListManager;
import com.ixvivel.android.modules.liveroom.chatinput.emotion.EmotionHelper;

import app.session.UserSession;
import app.util.text.span.SpannableBuilder;

class EmotionTextWatcher implements TextWatcher {

    final GameRoomChatInputDelegate delegate;

    EmotionTextWatcher(GameRoomChatInputDelegate delegate) {

        this.delegate = delegate;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (delegate.inputEdit != null) {
            // re-render pasted text so emotion codes are shown as images
            if (delegate.isPasted) {
                // The flag is cleared before setText because setText fires this watcher again, and
                // the nested call must skip the re-render.
                delegate.isPasted = false;
                String text = delegate.inputEdit.getEditableText().toString();
                // The third argument is 1.4 times the line height, truncated, so a 40 px line
                // gives 56.
                final SpannableBuilder spannableBuilder = EmotionHelper.toSpannableFiltered(delegate.getActivity(), text, (int) (delegate.inputEdit.getLineHeight() * 1.4), FansGroupStore.getInstance().getFansGroupType(),
                        delegate.getRoomMode() == UserSession.getUserId(), false, EmotionListManager.INSTANCE.getAllEmotions());
                delegate.inputEdit.setText(spannableBuilder);
                if (delegate.inputEdit.getText() != null) {
                    delegate.inputEdit.setSelection(delegate.inputEdit.getText().length());
                }
            }
            // The nested call from setText above also reaches this line.
            GameRoomChatInputDelegate.limitInputLength(delegate, s);
        }
    }
}
