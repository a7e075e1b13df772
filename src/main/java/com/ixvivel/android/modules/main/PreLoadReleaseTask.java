/*
 * Runnable that releases the player's preconnections and QUIC resources, printing any exception or
 * error instead of throwing, then logs the teardown.
 */
package com.ixvivel.android.modules.main;

import app.log.Logger;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

class PreLoadReleaseTask implements Runnable {

    PreLoadReleaseTask(PreLoadLiveRoomDelegate delegate) {
    }

    @Override
    public void run() {
        try {
            IjkMediaPlayer.releasePreConn();
            IjkMediaPlayer.releaseQuic();
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        Logger.error("PreLoadLiveRoomDelegate onDestroy quit!");
    }
}
