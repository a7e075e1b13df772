/*
 * Paste listener for the chat input field; each paste sets the delegate's isPasted flag to true,
 * and this class never clears it.
 */
package com.ixvivel.android.modules.liveroom_game.chat_input;

import com.ixvivel.android.common.view.PasteEditText;

class ChatInputPasteListener implements PasteEditText.OnPasteListener {
    final GameRoomChatInputDelegate freeChatPresenter;

    ChatInputPasteListener(GameRoomChatInputDelegate freeChatPresenter) {
        this.freeChatPresenter = freeChatPresenter;
    }

    @Override
    public void onPaste() {
        freeChatPresenter.isPasted = true;
    }
}
