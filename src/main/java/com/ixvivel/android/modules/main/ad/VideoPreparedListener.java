/*
 * Starts the ad video once MediaPlayer is prepared and stores its pixel width and height on the
 * delegate before calling onVideoReady, so that call sees them. It then sets the countdown to the
 * video's duration in milliseconds.
 */
package com.ixvivel.android.modules.main.ad;

import android.media.MediaPlayer;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final AdvertiseDelegate delegate;

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.start();
        this.delegate.videoWidth = mediaPlayer.getVideoWidth();
        this.delegate.videoHeight = mediaPlayer.getVideoHeight();
        AdvertiseDelegate.onVideoReady(this.delegate);
        long duration = (long) mediaPlayer.getDuration();
        AdvertiseDelegate.setCountdownDuration(this.delegate, duration);
    }

    VideoPreparedListener(AdvertiseDelegate delegate) {
        this.delegate = delegate;
    }
}
