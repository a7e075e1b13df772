/*
 * Listens for confirmation from a ConfirmDialog and passes it to the fragment given at
 * construction, which then handles opening the notification settings.
 */
package com.ixvivel.android.modules.liveroom_game.room_tab.host_info;

import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog;

class FragmentCallback implements ConfirmDialog.ConfirmListener {
    final GameRoomHostInfoFragment fragment;

    FragmentCallback(GameRoomHostInfoFragment fragment) {

        this.fragment = fragment;
    }

    /**
     * openNotificationSettings runs only when the user confirms the dialog.
     */
    @Override
    public void onConfirm() {
        fragment.openNotificationSettings();
    }
}
