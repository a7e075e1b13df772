/*
 * Process-wide singleton that plays one audio source through a single static MediaPlayer and
 * records its state in a Status value. initPlayer creates the player on first use with error and
 * prepared listeners, or resets it on later calls, then sets the source and starts asynchronous
 * preparation. When preparation finishes, a set prepared callback is used as a
 * BaseMusicPage.PlaybackStarter to start playback and refresh that page's item. play, pause, stop
 * and release wrap MediaPlayer calls, turn exceptions into STATUS_ERROR and return whether the
 * call succeeded.
 */
package com.ixvivel.android.modules.video.music;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;

import com.ixvivel.android.database.entity.MusicEntity;

import app.log.Logger;

public class AudioPlayerManager {
    private static final String TAG = AudioPlayerManager.class.getSimpleName();

    public enum Status {
        STATUS_NONE,
        STATUS_PREPARING,
        STATUS_PREPARED,
        STATUS_PLAYING,
        STATUS_PAUSE,
        STATUS_ERROR
    }

    public interface PlaybackCallback {
    }

    private static final AudioPlayerManager instance = new AudioPlayerManager();
    /**
     * Synchronizes the listeners' updates to status and their use of the callbacks.
     */
    private static final Object lock = new Object();
    private static MediaPlayer mediaPlayer;

    private Status status = Status.STATUS_NONE;

    /**
     * onPrepared casts this to BaseMusicPage.PlaybackStarter, so only that type may be set.
     */
    private PlaybackCallback preparedCallback;
    private MediaPlayer.OnErrorListener errorListener;

    public static AudioPlayerManager getInstance() {
        return instance;
    }

    /**
     * Returns false when there is no player or start throws, e.g. when called before preparation
     * has finished.
     */
    public boolean play() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.start();
                status = Status.STATUS_PLAYING;
                return true;
            } catch (Exception e) {
                status = Status.STATUS_ERROR;
            }
        }
        return false;
    }

    public boolean release() {
        if (mediaPlayer != null) {
            try {
                try {
                    // stop throws IllegalStateException in states that disallow it; ignoring it
                    // lets reset and release still run.
                    mediaPlayer.stop();
                } catch (IllegalStateException ignored) {
                }
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer.setOnCompletionListener(null);
                mediaPlayer.setOnErrorListener(null);
                // Dropping the reference makes the next initPlayer build a new player with fresh
                // listeners.
                mediaPlayer = null;
                status = Status.STATUS_NONE;
                return true;
            } catch (Exception e) {
                status = Status.STATUS_ERROR;
            }
        }
        return false;
    }

    public boolean stop() {
        // Status becomes NONE even when nothing was playing and false is returned.
        status = Status.STATUS_NONE;
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            try {
                mediaPlayer.stop();
                // Reset returns the player to its idle state so initPlayer can give it a new
                // source.
                mediaPlayer.reset();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                status = Status.STATUS_ERROR;
            }
        }
        return false;
    }

    public boolean pause() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.pause();
                status = Status.STATUS_PAUSE;
                return true;
            } catch (Exception e) {
                status = Status.STATUS_ERROR;
            }
        }
        return false;
    }

    public MediaPlayer initPlayer(Context context, String srcPath) {
        if (TextUtils.isEmpty(srcPath) || context == null) {
            Logger.debug(TAG, "srcPath and context can't be null", null);
            status = Status.STATUS_NONE;
            return null;
        }
        try {
            Uri uri = Uri.parse(srcPath);
            // Listeners are attached only when the player is created; a reused player is reset to
            // idle, which setDataSource requires.
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(final MediaPlayer mp, final int what, final int extra) {
                        synchronized (lock) {
                            AudioPlayerManager.this.status = Status.STATUS_ERROR;
                            if (AudioPlayerManager.this.errorListener != null) {
                                AudioPlayerManager.this.errorListener.onError(mp, what, extra);
                            }
                        }
                        // Returning false lets MediaPlayer go on to call its completion listener,
                        // if any.
                        return false;
                    }
                });
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(final MediaPlayer mp) {
                        synchronized (lock) {
                            AudioPlayerManager.this.status = Status.STATUS_PREPARED;
                            if (AudioPlayerManager.this.preparedCallback != null) {
                                BaseMusicPage.PlaybackStarter playbackStarter = (BaseMusicPage.PlaybackStarter) AudioPlayerManager.this.preparedCallback;
                                // Music status becomes playing only if play succeeds, but the
                                // page's item is refreshed either way.
                                if (playbackStarter.page.audioPlayerManager.play()) {
                                    playbackStarter.music.setStatus(MusicEntity.Status.STATUS_PLAYING);
                                }
                                playbackStarter.page.updateMusicItemPlayingStatus(playbackStarter.position);
                            }
                        }
                    }
                });
            } else {
                mediaPlayer.reset();
            }
            mediaPlayer.setDataSource(context, uri);
            // Returns at once; STATUS_PREPARED is set later by the prepared listener.
            mediaPlayer.prepareAsync();
            status = Status.STATUS_PREPARING;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.debug(TAG, "initMediaPlayer error " + e, null);
            status = Status.STATUS_ERROR;
            return null;
        }
        return mediaPlayer;
    }

    public void setLooping(boolean looping) {
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(looping);
        }
    }

    public Status getStatus() {
        // Reports PLAYING whenever the player says so, otherwise the last recorded status.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                status = Status.STATUS_PLAYING;
            }
        }
        return status;
    }

    public void setErrorListener(final MediaPlayer.OnErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setPreparedCallback(final PlaybackCallback preparedCallback) {
        this.preparedCallback = preparedCallback;
    }
}
