/*
 * Keeps the chat-setting dialog's interval text in step with the time dialog. On each time change
 * it asks that dialog to refresh, and skips the refresh when the dialog or its Dialog is absent.
 */
package com.ixvivel.android.modules.livepusher.banchat;

import com.ixvivel.android.modules.liveroom.banchat.ChatSettingChooseTimeDialog;

class ChooseTimeCallback implements ChatSettingChooseTimeDialog.TimeChangeListener {
    final BanChatDelegate delegate;

    ChooseTimeCallback(BanChatDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onTimeChanged(Long timeLong) {
        if (delegate.chatSettingDialog != null
                && delegate.chatSettingDialog.getDialog() != null) {
            delegate.chatSettingDialog.refreshIntervalText();
        }
    }
}
