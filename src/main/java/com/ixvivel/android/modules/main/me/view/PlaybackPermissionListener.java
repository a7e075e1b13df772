/*
 * Adds a My Playbacks row to the host center menu when the loaded white user has playback
 * permission 1.
 */
package com.ixvivel.android.modules.main.me.view;

import com.ixvivel.android.modules.main.me.adapter.MeFuncListItem;
import com.ixvivel.android.modules.playback.PlaybackSwitchManager;
import com.ixvivel.android.modules.playback.WhiteUser;

import java.util.ArrayList;
import java.util.List;

class PlaybackPermissionListener implements PlaybackSwitchManager.PlaybackSwitchListener {
    final HostCenterActivity activity;

    PlaybackPermissionListener(HostCenterActivity hostCenterActivity) {
        this.activity = hostCenterActivity;
    }

    @Override
    public void onLoaded(WhiteUser whiteUser) {
        // whiteUser itself is dereferenced, so it must be non-null; a null playback or any other
        // permission value leaves the menu unchanged.
        if (whiteUser.getPlayback() != null && whiteUser.getPlayback().getPermissions() == 1) {
            // Builds a new list from the current rows plus the new one and hands it to setNewData;
            // the label matches case 4 of removeKeyListener.
            List<MeFuncListItem> dataList = new ArrayList<>();
            dataList.addAll(this.activity.adapter.getData());
            dataList.add(new MeFuncListItem(1, "My Playbacks", false));
            this.activity.adapter.setNewData(dataList);
        }
    }
}
