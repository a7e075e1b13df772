/*
 * Runs when the cover player is ready. It pauses the player on the frame at the fragment's
 * mergeDuration, sets the picker's length to the media duration, and hides the placeholder bitmap
 * view.
 */
package com.ixvivel.android.modules.video.record;

import android.view.View;

import tv.danmaku.ijk.media.player.IMediaPlayer;

class CoverPreparedListener implements IMediaPlayer.OnPreparedListener {
    final MomentEditCoverFragment fragment;

    CoverPreparedListener(MomentEditCoverFragment f) {
        this.fragment = f;
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        synchronized (this.fragment.playerLock) {
            if (this.fragment.mediaPlayer != null) {
                // A failed pause or seek is only printed, so the picker and placeholder are still
                // updated afterwards.
                try {
                    this.fragment.mediaPlayer.pause();
                    this.fragment.mediaPlayer.seekTo(this.fragment.mergeDuration);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The player's long duration in milliseconds is narrowed to int for the picker.
                this.fragment.coverPickerView.setDuration((int) iMediaPlayer.getDuration());
                this.fragment.textureBitmapView.setImageBitmap(null);
                this.fragment.textureBitmapView.setVisibility(View.GONE);
            }
        }
    }
}
