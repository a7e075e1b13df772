/*
 * Wraps a ChatInputDialog so that running this Runnable calls the dialog's hideKeyboard.
 */
package com.ixvivel.android.modules.liveroom_game.chat_input.pay;

class ChatInputDialogRunnable implements Runnable {
    final ChatInputDialog dialog;

    ChatInputDialogRunnable(ChatInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.hideKeyboard();
    }
}
