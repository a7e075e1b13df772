/*
 * Handles the option picked in the chat-setting dialog. Option 1 opens a time-picking dialog, and
 * option 2 opens the host ban dialog and logs an analytics event; any other type does nothing.
 * Each new dialog is stored back into the matching BanChatDelegate field, so the delegate can
 * dismiss it later.
 */
package com.ixvivel.android.modules.livepusher.banchat;

import android.os.Bundle;

import com.ixvivel.android.modules.liveroom.banchat.BanChatDialog_V2;
import com.ixvivel.android.modules.liveroom.banchat.ChatSettingChooseTimeDialog;
import com.ixvivel.android.modules.liveroom.banchat.ChatSettingDialog;

import app.session.UserSession;
import app.analytics.AppLogger;

class ChatSettingCallback implements ChatSettingDialog.ChatSettingListener {
    final BanChatDelegate delegate;

    ChatSettingCallback(BanChatDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onOptionSelected(int type) {
        if (type == 1) {
            // A new dialog is built only when none is currently showing, so repeated selections do
            // not stack copies.
            if (delegate.chooseTimeDialog == null
                    || delegate.chooseTimeDialog.getDialog() == null
                    || !delegate.chooseTimeDialog.getDialog().isShowing()) {
                delegate.chooseTimeDialog = new ChatSettingChooseTimeDialog();
                // ChooseTimeCallback refreshes the settings dialog's interval text whenever the
                // chosen time changes.
                delegate.chooseTimeDialog.setListener(new ChooseTimeCallback(delegate));
                // The fragment was just created, so isAdded is false and the show branch is the
                // one taken.
                if (!delegate.chooseTimeDialog.isAdded()) {
                    delegate.chooseTimeDialog
                            .show(delegate.getActivity()
                                            .getSupportFragmentManager(),
                                    "ChatSettingChooseTimeDialog");
                } else {
                    delegate.chooseTimeDialog.dismissAllowingStateLoss();
                }
            }
        } else if (type == 2) {

            if (delegate.hostBanDialog == null
                    || delegate.hostBanDialog.getDialog() == null
                    || !delegate.hostBanDialog.getDialog().isShowing()) {
                delegate.hostBanDialog = new BanChatDialog_V2();
                Bundle bundle = new Bundle();
                // The ban dialog gets the current user's id as a fragment argument under the
                // HOST_USER_ID key.
                bundle.putInt("HOST_USER_ID", UserSession.getUserId());
                delegate.hostBanDialog.setArguments(bundle);
                if (!delegate.hostBanDialog.isAdded()) {
                    delegate.hostBanDialog.show(delegate.getActivity().getSupportFragmentManager(), "TAG_HOST");
                } else {
                    delegate.hostBanDialog.dismissAllowingStateLoss();
                }
            }

            // Logged on every option-2 selection, including when a ban dialog was already showing
            // and no new one opened.
            AppLogger.logEvent(delegate.getActivity(), String.valueOf(UserSession.getUserId()), "golive", "banned", null, null, null);
        }
    }
}
