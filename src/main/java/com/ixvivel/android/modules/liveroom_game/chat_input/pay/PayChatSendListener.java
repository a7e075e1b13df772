/*
 * Takes text sent from the chat input dialog and copies it into both the delegate's pay-chat popup
 * and its view model, but only while that popup exists and is showing.
 */
package com.ixvivel.android.modules.liveroom_game.chat_input.pay;

class PayChatSendListener implements ChatInputDialog.ChatInputCallback {
    final PayChatDelegate delegate;

    PayChatSendListener(PayChatDelegate delegate) {
        this.delegate = delegate;
    }

    public void onSend(String content) {
        // When the popup is missing or hidden, the sent text is dropped and the view model's input
        // text stays unchanged.
        if (delegate.payChatPopup != null && delegate.payChatPopup.isShowing()) {
            delegate.payChatPopup.setInputContent(content);
            delegate.viewModel.setInputText(content);
        }
    }
}
