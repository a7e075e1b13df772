/*
 * Ends the ad when its video finishes playing, by calling notifyAdFinished with true.
 */
package com.ixvivel.android.modules.main.ad;

import android.media.MediaPlayer;

class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    final AdvertiseDelegate delegate;

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        AdvertiseDelegate.notifyAdFinished(this.delegate, true);
    }

    VideoCompletionListener(AdvertiseDelegate delegate) {
        this.delegate = delegate;
    }
}
