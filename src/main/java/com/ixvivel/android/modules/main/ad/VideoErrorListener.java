/*
 * Ends the ad when MediaPlayer reports an error. Returning true marks the error handled, so
 * MediaPlayer does not also call the completion listener.
 */
package com.ixvivel.android.modules.main.ad;

import android.media.MediaPlayer;

class VideoErrorListener implements MediaPlayer.OnErrorListener {
    final AdvertiseDelegate delegate;

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        AdvertiseDelegate.notifyAdFinished(this.delegate, true);
        return true;
    }

    VideoErrorListener(AdvertiseDelegate delegate) {
        this.delegate = delegate;
    }
}
