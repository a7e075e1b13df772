package com.ixvivel.android.modules.liveroom_game.room_tab.host_info;

import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog;

class FragmentCallback implements ConfirmDialog.ConfirmListener {
    final GameRoomHostInfoFragment fragment;

    FragmentCallback(GameRoomHostInfoFragment fragment) {

        this.fragment = fragment;
    }

    /**
     * access$3500 runs only when the user confirms the dialog.
     */
    @Override
    public void onConfirm() {
        GameRoomHostInfoFragment.access$3500(fragment);
    }
}
