/*
 * Declares the listener through which playback reports play-state, speed, quality and loaded
 * playback info, and forwards ijkplayer IMediaPlayer events such as prepare, completion, error,
 * info and video-size changes.
 */
package com.ixvivel.android.modules.playback.player_v2;

import com.pribevel.base.protocol.entity.PlayBackEntity;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public interface PlaybackPlayerCallbacks {

  interface PlayerListener {

    void onPlayStateChanged();

    void onSpeedChanged(float speed);

    void onQualityChanged(int currentQuality);

    void onPlaybackInfoLoaded(PlayBackEntity results);

    void onCompletion(IMediaPlayer mp);

    void onError(IMediaPlayer mp, int what, int extra);

    void onInfo(IMediaPlayer mp, int what, int extra, Object pcm);

    void onPrepared(IMediaPlayer mp);

    void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den);
  }
}
