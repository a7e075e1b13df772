/*
 * Receives skin-loading results for night-mode switches in both directions; only success acts,
 * posting event code 8352 on the default EventBus.
 */
package com.ixvivel.android.modules.liveroom_game.room_shield.nightmode;

import app.util.common.AppUtils;

import org.greenrobot.eventbus.EventBus;

class NightModeCallback implements skin.support.SkinCompatManager.SkinLoaderListener {
    NightModeCallback(NightModeManager manager) {
    }

    @Override
    public void onStart() {
    }

    // Notifies subscribers once the theme has been switched
    @Override
    public void onSuccess() {
        AppUtils.postEvent(8352, EventBus.getDefault());
    }

    @Override
    public void onFailed(String msg) {
    }
}
