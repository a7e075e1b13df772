/*
 * Plays back a recorded clip for editing and turns the edit into a final MP4. Three players share
 * the fragment: a video player drawing onto the texture view, an audio player for the recorded
 * sound and one for the background music. All three are started, paused, rewound and released
 * together under per-player locks, and the volatile playing flag decides whether a freshly
 * prepared player keeps running. Picking a track, from the quick list or from the library screen,
 * updates the MediaModel and restarts playback. processAndExport then runs four FFmpeg steps in
 * order, each reading files the step before it wrote.
 */
package com.ixvivel.android.modules.video.record;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Surface;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.base.BaseModuleFragment;
import com.ixvivel.android.common.base.annotation.ViewPagerAware;
import com.ixvivel.android.common.utils.CommonHelper;
import com.ixvivel.android.firebase.DeviceConfigManager;
import com.ixvivel.android.modules.video.music.MusicPickerActivity;
import com.ixvivel.android.modules.video.music.MusicResult;
import com.ixvivel.android.modules.video.record.fast_music.FastMusicPresenter;
import com.ixvivel.android.modules.video.record.fast_music.data.MusicItem;
import com.ixvivel.android.modules.video.record.stats.MomentStatsHelper;
import com.ixvivel.android.protocols.entity.DeviceCustomConfigEntity;
import com.ixvivel.videoeditor.ffmpegcmd.FFmpegBox;
import com.ixvivel.videoeditor.ffmpegcmd.command.AbstractCommand;
import com.ixvivel.videoeditor.ffmpegcmd.command.ExtractCommand;
import com.ixvivel.videoeditor.ffmpegcmd.command.MuxCommand;
import com.ixvivel.videoeditor.ffmpegcmd.command.ScaleCommand;
import com.ixvivel.videoeditor.ffmpegcmd.command.TrimCommand;
import com.ixvivel.videoeditor.model.MediaModel;
import com.ixvivel.videoeditor.mp4.Mp4FastStart;

import app.log.Logger;
import app.analytics.AppLogger;
import app.util.CommonUtils;
import com.pribevel.common.utils.FileUtils;

import java.io.File;

import tv.danmaku.ijk.media.example.widget.NonoRotateVideoView;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

@ViewPagerAware
public class MomentEditPreviewFragment extends BaseModuleFragment
        implements View.OnClickListener, FastMusicPresenter.PresenterCallback {

    @BindView(R.id.texture_view) NonoRotateVideoView textureView;
    @BindView(R.id.sound_vol_img) ImageView soundVolImageView;
    @BindView(R.id.sound_seekbar) SeekBar soundSeekBar;
    @BindView(R.id.sound_seek_layout) RelativeLayout soundSeekLayout;
    @BindView(R.id.music_vol_img) ImageView musicVolImageView;
    @BindView(R.id.music_seek_layout) RelativeLayout musicSeekLayout;
    @BindView(R.id.music_seekbar) SeekBar musicSeekBar;
    @BindView(R.id.delete_music_img) ImageView deleteMusicImg;
    @BindView(R.id.preview_root_view) RelativeLayout previewRootView;
    @BindView(R.id.music_seek_ll) RelativeLayout musicSeekRootView;
    @BindView(R.id.select_music_layout) RelativeLayout musicSelectRootView;
    @BindView(R.id.music_select_recyclerview) RecyclerView musicSelectRecyclerView;
    @BindView(R.id.music_name_text) TextView musicNameTextView;
    @BindView(R.id.music_info_layout) RelativeLayout musicInfoLayout;
    @BindView(R.id.music_opt_layout) RelativeLayout musicOptView;

    /**
     * Quick-pick track list bound to the RecyclerView; this fragment receives its callbacks for
     * picking a track and for opening the library.
     */
    private FastMusicPresenter musicSelectAdapter;

    private MediaModel mediaModel;

    /**
     * The video player and its lock. The fragment monitor is taken by the synchronized methods,
     * while playerLock, recordLock and musicLock guard each player field. Player callbacks come in
     * on other threads and take only the matching lock.
     */
    IjkMediaPlayer ijkPlayer;
    final Object playerLock = new Object();
    private Surface videoSurface;

    /**
     * Recorded-sound player with its own lock; it stays null when the model has no sound for
     * editing.
     */
    IMediaPlayer recordPlayer;
    private final Object recordLock = new Object();
    /**
     * Background-music player with its own lock; it stays null when no music is chosen.
     */
    IMediaPlayer musicPlayer;
    private final Object musicLock = new Object();


    /**
     * Set only when pauseAllPlayers actually paused a running video player. resumePlayers restarts
     * nothing unless it is set, so a clip that never began playing is not started by onResume.
     */
    private boolean pausedByEditor = false;
    /**
     * Whether the page should be playing. It is volatile because each onPrepared callback reads it
     * on a player thread and pauses again when it is false.
     */
    volatile boolean playing = false;
    /**
     * The options panel starts out visible, so the first toggle hides it.
     */
    private boolean musicOptVisible = true;

    /**
     * True while a quick-pick track is being cut in the background. It blocks further picks and
     * makes processAndExport return -21.
     */
    private volatile boolean musicSelecting = false;

    private BgMusicSelector musicCutter;

    /**
     * The single running cut task. A new pick cancels the old one before starting its own.
     */
    private AsyncTask<Integer,Integer,Boolean> musicCutTask;

    /**
     * Flips the panel with a 200 ms fade and posts the new visibility as a Boolean event, so
     * listeners elsewhere can follow the panel's state.
     */
    private void toggleMusicOptions() {
        musicOptVisible = !musicOptVisible;
        CommonHelper.fadeView(musicOptView, musicOptVisible, 200L);
        postEvent(new EventWrapper<>(40983, Boolean.valueOf(musicOptVisible)));
    }

    @Override
    public int getLayoutResId() {
        return R.layout.nn_moment_edit_preview_fragment;
    }

    @Override
    public void onDestroy() {
        // All three players are stopped and released before the view goes away, so no callback is
        // left touching a dead surface.
        releaseVideoPlayer();
        releaseRecordPlayer();
        releaseMusicPlayer();

        // A running cut is cancelled, and its onPostExecute then skips its work because
        // isCancelled is true.
        if (musicCutTask != null) {
            musicCutTask.cancel(true);
            musicCutTask = null;
            musicSelecting = false;
        }

        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing here sets pausedByEditor when the video was running, which lets onResume pick up
        // again.
        pauseAllPlayers();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug("onResume", new Object[0]);
        // Restarts only when playback was paused by pauseAllPlayers and the page is still marked
        // as playing.
        resumePlayers();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Sizes the texture view to fit the clip. Landscape clips span the full width above a 120
        // dp bottom area. Portrait clips fill the screen and are cropped through negative margins.
        if (mediaModel != null ) {
            int screenWidth = ScreenUtils.getScreenWidth((Context) getBaseActivity());
            int screenHeight = ScreenUtils.getScreenHeight((Context) getBaseActivity());

            int mediaW = mediaModel.videoWidth;
            int mediaH = mediaModel.videoHeight;
            // A rotation of 90 or 270 degrees means the stored frame is sideways, so width and
            // height are swapped to get the displayed shape.
            if (mediaModel.videoOrientation == 90 || mediaModel.videoOrientation ==270) {
                mediaW = mediaModel.videoHeight;
                mediaH = mediaModel.videoWidth;
            }

            // Any zero size would divide by zero or give an empty view, so the layout is left
            // unchanged in that case.
            if (mediaW != 0 && mediaH != 0 && screenWidth != 0 && screenHeight != 0) {
                RelativeLayout.LayoutParams lp;
                if (mediaW > mediaH) { // 横屏
                    // Example: a 1920x1080 clip on a 1080x1920 screen gives a height of
                    // 1080*1080/1920 = 607. It is centred in the screen height minus 120 dp.
                    int textureViewH = (int)(screenWidth * mediaH * 1.0f / mediaW);
                    lp = new RelativeLayout.LayoutParams(screenWidth, textureViewH);
                    lp.topMargin = (screenHeight - ScreenUtils.dp2px(getBaseActivity(), 120.0f) - textureViewH) / 2;
                } else {
                    double ratioMedia = mediaW * 1.0 / mediaH;
                    double rateScreen = screenWidth * 1.0 / screenHeight;
                    // Example: a 720x1280 clip (0.5625) on a 1080x2340 screen (0.4615) is wider
                    // than the screen. Width = 720*2340/1280 = 1316, and each side is cropped by
                    // (1316-1080)/2 = 118 px.
                    if (ratioMedia > rateScreen) {
                        int textureViewW = mediaW * screenHeight / mediaH;
                        int padding = (textureViewW - screenWidth) / 2;
                        lp = new RelativeLayout.LayoutParams(textureViewW, screenHeight);
                        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                        lp.setMargins(-padding, 0, -padding, 0);
                    } else {
                        // Example: a 720x1440 clip (0.5) on a 1080x1920 screen (0.5625) is taller.
                        // Height = 1440*1080/720 = 2160, and the top and bottom are cropped by
                        // (2160-1920)/2 = 120 px.
                        int textureViewH = mediaH * screenWidth / mediaW;
                        int textureViewW = screenWidth;
                        int padding = (textureViewH - screenHeight) / 2;
                        lp = new RelativeLayout.LayoutParams(textureViewW, textureViewH);
                        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                        lp.setMargins(0, -padding, 0, -padding);
                    }
                }
                textureView.setLayoutParams(lp);
            }
        }

        if (mediaModel != null) {
            // Rotated clips get a different music-panel background and info background than
            // upright ones. The selection list uses the same color either way.
            if (mediaModel.videoOrientation == 90 || mediaModel.videoOrientation == 270) {
                musicSeekRootView.setBackgroundColor(Color.parseColor("#804c4b4b"));
                musicSelectRootView.setBackgroundColor(Color.parseColor("#cc4d4d4d"));
                musicInfoLayout.setBackgroundResource(R.drawable.nn_moment_music_info_h_bg);
            } else {
                musicSeekRootView.setBackgroundColor(Color.parseColor("#cc252525"));
                musicSelectRootView.setBackgroundColor(Color.parseColor("#cc4d4d4d"));
                musicInfoLayout.setBackgroundResource(R.drawable.nn_moment_music_info_v_bg);
            }
        }

        previewRootView.setOnClickListener(this);

        // The listener receives the SurfaceTexture; playback cannot start until one exists.
        textureView.setSurfaceTextureListener(new PreviewSurfaceListener(this));
        textureView.setOnClickListener(this);
        deleteMusicImg.setOnClickListener(this);

        // Shows or hides the track name according to whether the model already carries background
        // music.
        updateMusicInfo();

        musicOptView.setOnClickListener(this);

        // The sound slider is enabled at half volume only when the model has recorded sound to
        // edit.
        if (mediaModel != null && mediaModel.hasSoundWhenEdit()) {
            setSoundEnabled(true);
        } else {
            setSoundEnabled(false);
        }

        soundSeekBar.setOnSeekBarChangeListener(new SoundVolumeSeekListener(this));

        // Sets the music slider to match whether music is present, the same way as the sound
        // slider.
        refreshMusicSwitch();

        musicSeekBar.setOnSeekBarChangeListener(new MusicVolumeSeekListener(this));

        musicSelectAdapter = new FastMusicPresenter(getBaseActivity());
        musicSelectAdapter.attach(musicSelectRecyclerView, this);

        // The cutter is used by onTrackPicked's background task to trim a picked track to the clip
        // length.
        musicCutter = new BgMusicSelector();
    }

    private void setMusicEnabled(boolean enable) {
        // The bound views can be null once the view is gone, so the call becomes a no-op then.
        if (musicSeekBar == null || musicVolImageView == null) return;

        if (enable) {
            // Enabling always resets the volume to 50, which is 0.5 once divided by 100. A volume
            // the user set earlier is lost each time music is switched on.
            musicSeekBar.setProgress(50);
            musicSeekBar.setEnabled(true);
            musicVolImageView.setImageResource(R.drawable.nn_moment_edit_music_on);
        } else {
            musicSeekBar.setProgress(0);
            musicSeekBar.setEnabled(false);
            musicVolImageView.setImageResource(R.drawable.nn_moment_edit_music_disable);
        }
    }

    private void setSoundEnabled(boolean enable) {
        // Same shape as setMusicEnabled, but for the recorded-sound slider and icon.
        if (soundSeekBar == null || soundVolImageView == null) return;

        if (enable) {
            soundSeekBar.setProgress(50);
            soundSeekBar.setEnabled(true);
            soundVolImageView.setImageResource(R.drawable.nn_moment_edit_mic_on);
        } else {
            soundSeekBar.setProgress(0);
            soundSeekBar.setEnabled(false);
            soundVolImageView.setImageResource(R.drawable.nn_moment_edit_mic_disable);
        }
    }

    /**
     * Called by the host when this page becomes active or inactive. If no video player exists yet,
     * all three players are built, but only once a SurfaceTexture has been stored. Otherwise
     * nothing starts until one arrives.
     */
    public void setPlaying(boolean playing) {
        this.playing = playing;
        if (playing) {
            if (ijkPlayer != null) {
                resumePlayers();
            } else {
                // The field is read once into a local so that it cannot change between the null
                // check and its use.
                SurfaceTexture st = surfaceTexture;
                if (st != null) {
                    startVideoPlayer(st);
                    initMusicPlayer();
                    initRecordPlayer();
                }
            }
        } else {
            pauseAllPlayers();
        }
    }

    public void setMediaModel(MediaModel mediaModel) {
        this.mediaModel = mediaModel;
    }

    /**
     * Releases any earlier video player and Surface, then builds a software-decoding player that
     * does not start on its own. onPrepared decides whether to keep it running. Any exception is
     * only printed, which leaves ijkPlayer possibly non-null but unprepared.
     */
    synchronized void startVideoPlayer(SurfaceTexture surfaceTexture) {
        releaseVideoPlayer();

        try {
            ijkPlayer = new IjkMediaPlayer();
            IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_SILENT);
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "conn-pool-enabled", 0L);
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 0L); //0-使用软解，1-使用硬解。
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", (long) 842225234);
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 0L);
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 0L);
            // Auto-start is off; onPrepared starts the player and pauses it again when the page is
            // not playing.
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0L);
            // Probe size and analyze duration come from the device config, and only when that
            // config is present.
            DeviceCustomConfigEntity.PlayerCommonConfig playerCommonConfig = DeviceConfigManager.getInstance().getPlayerCommonConfig();
            if (playerCommonConfig != null) {
                ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", playerCommonConfig.getProbeSizeLive());
                ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration", playerCommonConfig.getAnalyzeDurationLive());
            }
            ijkPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer mp) {
                    // ijkPlayer may already have been released and nulled by the time preparation
                    // finishes, hence the check under playerLock.
                    synchronized (playerLock) {
                        if (ijkPlayer != null) {
                            try {
                                ijkPlayer.start();
                                if (!playing) {
                                    ijkPlayer.pause();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });

            ijkPlayer.setOnVideoSizeChangedListener(new IMediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
                    Logger.error("video width=" + width + ",height=" + height);
                }
            });

            ijkPlayer.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra, Object o) {

                    // Only rotation changes are acted on; the player's reported angle is passed to
                    // the view. Every info event returns true.
                    synchronized (playerLock) {
                        switch (what) {
                            case IMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED:
                                // apply the rotation reported by the player to the view
                                textureView.setVideoRotation(extra);
                                break;
                        }
                        return true;
                    }

                }
            });

            // The video player does not loop (see setLooping(false)). Looping is done here
            // instead: all three players are rewound together so music and sound restart in step
            // with the picture. Each audio player is touched under its own lock, taken inside
            // playerLock.
            ijkPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(IMediaPlayer iMediaPlayer) {
                    Logger.error("video player onComplet");
                    synchronized (playerLock) {
                        if (ijkPlayer != null) {
                            try {
                                ijkPlayer.seekTo(0L);
                                ijkPlayer.start();

                                synchronized (musicLock) {
                                    if (musicPlayer != null) {
                                        musicPlayer.seekTo(0L);
                                        musicPlayer.start();
                                    }
                                }

                                synchronized (recordLock) {
                                    if (recordPlayer != null) {
                                        recordPlayer.seekTo(0L);
                                        recordPlayer.start();
                                    }
                                }
                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });

            // The Surface is kept in videoSurface so releaseVideoPlayer can free it along with the
            // player.
            Surface surface = new Surface(surfaceTexture);
            videoSurface = surface;

            ijkPlayer.setSurface(surface);
            // Plays the merged video track; its audio is handled separately by the record and
            // music players.
            ijkPlayer.setDataSource(mediaModel.recordMergeVideoPath);
            ijkPlayer.setLooping(false);
            ijkPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when there is no music path. An existing music player is not released in that
     * case, so the delete-music click releases it itself. Otherwise it replaces the old player
     * with a platform-backed one that prepares asynchronously.
     */
    final synchronized void initMusicPlayer() {
        if (mediaModel == null || !mediaModel.hasBackgroundMusicWhenEdit()) return;
        String musicPath = mediaModel.getEditBackgroundMusic();
        if (CommonUtils.isEmpty(musicPath)) {
            return;
        }
        releaseMusicPlayer();
        Logger.debug("MomentEditPreviewFragment initMusicMediaPlayer:" + musicPath, new Object[0]);
        try {
            musicPlayer = new tv.danmaku.ijk.media.player.AndroidMediaPlayer();
            musicPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer mediaPlayer) {
                    synchronized (musicLock) {
                        if (musicPlayer != null) {
                            try {
                                musicPlayer.start();
                                // The slider value becomes the player volume only while the slider
                                // is enabled. Example: progress 50 gives setVolume(0.5, 0.5).
                                if (musicSeekBar != null && musicSeekBar.isEnabled()) {
                                    float volume = musicSeekBar.getProgress() * 1.0f / 100;
                                    musicPlayer.setVolume(volume, volume);
                                }
                                // As with the video player, the player is started and paused again
                                // at once when the page is not playing.
                                if (!playing) {
                                    musicPlayer.pause();
                                }
                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
            musicPlayer.setDataSource(musicPath);
            musicPlayer.setLooping(false);
            musicPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the recorded-sound player in the same way as the music player. Its volume comes from
     * the sound slider, and it is skipped when the model has no sound for editing.
     */
    final synchronized void initRecordPlayer() {
        if (mediaModel == null || !mediaModel.hasSoundWhenEdit()) return;
        releaseRecordPlayer();

        Logger.debug("MomentEditPreviewFragment initRecordMediaPlayer", new Object[0]);

        try {
            recordPlayer = new tv.danmaku.ijk.media.player.AndroidMediaPlayer();
            recordPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer mediaPlayer) {
                    synchronized (recordLock) {
                        if (recordPlayer != null) {
                            try {
                                recordPlayer.start();
                                if (soundSeekBar != null && soundSeekBar.isEnabled()) {
                                    float volume = soundSeekBar.getProgress() * 1.0f / 100;
                                    recordPlayer.setVolume(volume, volume);
                                }
                                if (!playing) {
                                    recordPlayer.pause();
                                }
                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
            // Reads the merged audio file that goes with recordMergeVideoPath.
            recordPlayer.setDataSource(mediaModel.recordMergeAudioPath);
            recordPlayer.setLooping(false);
            recordPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pauses each player that is currently playing, taking each player's own lock in turn. Only
     * the video player's pause records pausedByEditor.
     */
    private synchronized void pauseAllPlayers() {

        synchronized (playerLock) {
            if (ijkPlayer != null && ijkPlayer.isPlaying()) {
                try {
                    ijkPlayer.pause();
                    pausedByEditor = true;
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }

        synchronized (recordLock) {
            if (recordPlayer != null && recordPlayer.isPlaying()) {
                try {
                    recordPlayer.pause();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }

        synchronized (musicLock) {
            if (musicPlayer != null && musicPlayer.isPlaying()) {
                try {
                    musicPlayer.pause();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * stop can throw IllegalStateException for a player that never finished preparing. The finally
     * block still resets, releases and nulls it, so the field never points at a released player.
     */
    final synchronized void releaseMusicPlayer() {
        synchronized (musicLock) {
            try {
                if (musicPlayer != null) {
                    musicPlayer.stop();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } finally {
                if (musicPlayer != null) {
                    musicPlayer.reset();
                    musicPlayer.release();
                    musicPlayer = null;
                }
            }
        }
    }

    /**
     * Same release sequence as releaseMusicPlayer, applied to the recorded-sound player.
     */
    final synchronized void releaseRecordPlayer() {
        synchronized (recordLock) {
            try {
                if (recordPlayer != null) {
                    recordPlayer.stop();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } finally {
                if (recordPlayer != null) {
                    recordPlayer.reset();
                    recordPlayer.release();
                    recordPlayer = null;
                }
            }
        }
    }

    /**
     * Only playerLock is taken here, not the fragment monitor. The player is released before its
     * Surface, so decoding stops before the surface goes away.
     */
    final void releaseVideoPlayer() {
        synchronized (playerLock) {
            try {
                if (ijkPlayer != null) {
                    ijkPlayer.reset();
                    ijkPlayer.release();
                    ijkPlayer = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (videoSurface != null) {
                videoSurface.release();
                videoSurface = null;
            }
        }
    }

    /**
     * Called after the music track changes. It builds a new music player for the new path, and if
     * the video and sound are running it rewinds them to 0 so all three start together. Its last
     * step resets the music slider to 50.
     */
    private synchronized void restartPlayback() {
        if (!isViewCreated()) return;

        initMusicPlayer();

        synchronized (playerLock) {
            // A paused player is not rewound here, so after a pick made while paused the music
            // starts from 0 but the video continues from where it stopped.
            if (ijkPlayer != null && ijkPlayer.isPlaying()) {
                ijkPlayer.seekTo(0);
            }
        }
        synchronized (recordLock) {
            if (recordPlayer != null && recordPlayer.isPlaying()) {
                recordPlayer.seekTo(0);
            }
        }

        refreshMusicSwitch();
    }

    /**
     * Each player is started only if it exists. An exception on one player does not stop the
     * others from starting.
     */
    private synchronized void resumePlayers() {
        if (pausedByEditor && playing) {
            if (ijkPlayer != null) {
                synchronized (playerLock) {
                    try {
                        ijkPlayer.start();
                        pausedByEditor = false;
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
            }

            if (recordPlayer != null) {
                synchronized (recordLock) {
                    try {
                        recordPlayer.start();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
            }

            if (musicPlayer != null) {
                synchronized (musicLock) {
                    try {
                        musicPlayer.start();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * The info row is hidden when there is no music. Otherwise it shows the name stored in the
     * model.
     */
    private synchronized void updateMusicInfo() {
        if (mediaModel == null || !mediaModel.hasBackgroundMusicWhenEdit()) {
            musicInfoLayout.setVisibility(View.GONE);
        } else {
            musicInfoLayout.setVisibility(View.VISIBLE);
            musicNameTextView.setText(mediaModel.editBackgroundMusicName);
            musicNameTextView.setSelected(true);
        }
    }

    /**
     * Ties the music slider to whether background music is present in the model.
     */
    private void refreshMusicSwitch() {
        if (mediaModel != null && mediaModel.hasBackgroundMusicWhenEdit()) {
            setMusicEnabled(true);
        } else {
            setMusicEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Tapping the backdrop or the video toggles the options panel. The delete icon drops the
        // music.
        if (id != R.id.preview_root_view) {
            if (id == R.id.texture_view) {
                toggleMusicOptions();
            } else if (id == R.id.delete_music_img) {
                //取消背景音乐
                if (mediaModel != null) {
                    // The music player is released first so nothing keeps playing the old track.
                    // The model's music is then deleted and the list's highlighted item is
                    // cleared.
                    releaseMusicPlayer();
                    setMusicEnabled(false);
                    mediaModel.deleteEditBackgroundMusic();
                    updateMusicInfo();
                    if (musicSelectAdapter != null) {
                        musicSelectAdapter.resetSelection();
                    }
                }
                MomentStatsHelper.getInstance().clearMusic();
                AppLogger.logEvent6(getBaseActivity(), "editpage", "cancel", null, null);
            }
        } else {
            toggleMusicOptions();
        }
    }

    /**
     *
     * @return 0 - success, < 0: error
     */
    public int processAndExport() {
        // Export steps run in a fixed order and stop at the first negative code: convert music to
        // WAV, apply the slider volumes, mix sound with music, then mux with video and fast-start.
        // Codes -2x to -6x tell which step failed.
        Logger.debug("onNextClick start",new Object[0]);
        // Export is refused while a picked track is still being cut, since the model's music paths
        // are not final yet.
        if (mediaModel == null || musicSelecting) return -21;

        // do convert mp3 to wav
        int ret = doConvertMp3ToWav();
        Logger.debug("doConvertMp3ToWav ret=" + ret, new Object[0]);
        if (ret < 0) return ret;

        // do update volume of music or sound
        ret = doUpdateAudioVolume();
        Logger.debug("doUpdateAudioVolume ret=" + ret, new Object[0]);
        if (ret < 0) return ret;

        // do mix music and sound
        ret = doMixSoundAndMusic();
        Logger.debug("doMixSoundAndMusic ret=" + ret, new Object[0]);
        if (ret < 0) return ret;

        // do mix audio and video
        ret = doMixAudioAndVideo();
        Logger.debug("doMixAudioAndVideo ret=" + ret, new Object[0]);
        if (ret < 0) return ret;

        // success
        return 0;
    }

    /**
     * Clears any old converted file, then decodes the music, when present, to 16 kHz stereo 16-bit
     * PCM WAV, trimmed to the clip duration. With no music it returns 0 and leaves no converted
     * file, and doUpdateAudioVolume checks for that.
     */
    private int doConvertMp3ToWav() {
        int ret = 0;

        if (mediaModel == null || CommonUtils.isEmpty(mediaModel.editConvertPath)) {
            return -60;
        }
        // An old WAV is removed even when there is no music now, so the next step cannot pick up a
        // stale file.
        FileUtils.deleteFile(mediaModel.editConvertPath);

        if (mediaModel.hasBackgroundMusicWhenEdit()) {
            String musicFilePath = mediaModel.getEditBackgroundMusic();
            // The path goes unquoted into the command string, and a path containing a space is
            // rejected with -61.
            if (CommonUtils.isEmpty(musicFilePath) || musicFilePath.contains(" ")) {
                return -61;
            }
            long totalDuration = mediaModel.getTotalDuration();
            if (totalDuration <= 0) {
                return -62;
            }

            String outputPath = mediaModel.editConvertPath;
            FileUtils.createParentDirs(outputPath);
            FileUtils.deleteFile(outputPath);

            String startTime = String.valueOf(0);
            // The duration is in milliseconds and is cut to whole seconds. Example: 15500 ms gives
            // "-t 15".
            String endTime = String.valueOf(totalDuration / 1000L);

            FFmpegBox box1 = FFmpegBox.getInstance();
            String cmd3 = AbstractCommand.format("ffmpeg -ss %s -t %s -i %s -acodec pcm_s16le -ac 2 -ar %s -f wav %s", startTime, endTime, musicFilePath, 16000, outputPath);
            Logger.info("cmd=" + cmd3);
            if (!box1.execute(new ExtractCommand(cmd3))) {
                return -63;
            }
        }

        return ret;
    }

    /**
     * Writes volume-scaled copies of the recorded sound and the converted music, using the slider
     * values divided by 100. A sound failure returns -31 at once. A music failure records -32 but
     * still returns normally.
     */
    private int doUpdateAudioVolume() {
        int ret = 0;

        if (mediaModel == null || soundSeekBar == null || musicSeekBar == null) {
            return -30;
        }

        // sound volume
        String inputVideoAudioPath;
        String outputVideoAudioPath;
        // The output is deleted before the check, so when there is no sound, no file is left for
        // doMixSoundAndMusic to find.
        FileUtils.deleteFile(mediaModel.editRecordVolumePath);
        if (mediaModel.hasSoundWhenEdit() && CommonUtils.isNotEmpty(mediaModel.editRecordVolumePath)) {
            inputVideoAudioPath = mediaModel.recordMergeAudioPath;
            outputVideoAudioPath = mediaModel.editRecordVolumePath;

            // Example: sound slider at 80 gives "volume=0.8". A disabled slider sits at 0, which
            // would give silence.
            float soundVolume = soundSeekBar.getProgress() * 1.0f / 100;
            String volumeA = String.valueOf(soundVolume);

            FileUtils.deleteFile(outputVideoAudioPath);
            FileUtils.createParentDirs(outputVideoAudioPath);

            FFmpegBox box = FFmpegBox.getInstance();
            String cmd = AbstractCommand.format("ffmpeg -y -i %s -af volume=%s %s", inputVideoAudioPath, volumeA, outputVideoAudioPath);
            Logger.info("cmd=" + cmd);
            if (!box.execute(new TrimCommand(cmd))) {
                return -31;
            }
        }

        // music volume
        String inputMusicPath;
        String outputMusicPath;
        FileUtils.deleteFile(mediaModel.editMusicVolumePath);
        // The music step runs only if doConvertMp3ToWav actually produced the WAV.
        if (FileUtils.fileExists(mediaModel.editConvertPath) && CommonUtils.isNotEmpty(mediaModel.editMusicVolumePath)) {
            inputMusicPath = mediaModel.editConvertPath;
            outputMusicPath = mediaModel.editMusicVolumePath;

            float musicVolume = musicSeekBar.getProgress() * 1.0f / 100;
            String volumeB = String.valueOf(musicVolume);

            FileUtils.deleteFile(outputMusicPath);
            FileUtils.createParentDirs(outputMusicPath);

            FFmpegBox box = FFmpegBox.getInstance();
            String cmd = AbstractCommand.format("ffmpeg -y -i %s -af volume=%s %s", inputMusicPath, volumeB, outputMusicPath);
            Logger.info("cmd=" + cmd);
            if (!box.execute(new TrimCommand(cmd))) {
                ret = -32;
            }
        }

        return ret;
    }

    /**
     * Builds mixAudioPath from whichever volume-scaled files exist. With both present they are
     * mixed with amix, keeping the first input's length. With one present it is copied. With
     * neither, no file is written and 0 is returned, so the next step keeps the video's own
     * stream.
     */
    private int doMixSoundAndMusic() {
        int ret = 0;

        if (mediaModel == null || CommonUtils.isEmpty(mediaModel.mixAudioPath)) {
            return ret = -40;
        }
        FileUtils.deleteFile(mediaModel.mixAudioPath);

        // File existence, rather than model flags, decides the case, which works because the
        // previous step deleted its outputs before writing them.
        boolean hasSound = FileUtils.fileExists(mediaModel.editRecordVolumePath);
        boolean hasMusic = FileUtils.fileExists(mediaModel.editMusicVolumePath);
        if (hasSound && hasMusic) {
            final String audio1;
            final String audio2;
            final String mixAudioPath;

            audio1 = mediaModel.editRecordVolumePath;
            audio2 = mediaModel.editMusicVolumePath;
            mixAudioPath = mediaModel.mixAudioPath;

            FileUtils.deleteFile(mixAudioPath);
            FileUtils.createParentDirs(mixAudioPath);

            FFmpegBox ffBox = FFmpegBox.getInstance();
            String cmdMix2 = null;
            // The choice rests only on the sound file's extension. An .mp3 sound mixes to MP3;
            // anything else mixes to WAV, with both output channels summing both inputs.
            if (!TextUtils.isEmpty(audio1) && audio1.toLowerCase().endsWith(".mp3")) {
                cmdMix2 = AbstractCommand.format("ffmpeg -i %s -i %s -filter_complex amix=inputs=2:duration=first:dropout_transition=2 -f mp3 %s", audio1, audio2, mixAudioPath);
            } else {
                cmdMix2 = AbstractCommand.format("ffmpeg -i %s -i %s -filter_complex amix=inputs=2:duration=first:dropout_transition=2,pan=stereo:c0=c0+c1:c1=c0+c1 -f wav %s", audio1, audio2, mixAudioPath);
            }
            Logger.info("cmd=" + cmdMix2);
            boolean ffmixaudio2 = ffBox.execute(new ScaleCommand(cmdMix2));

            if (!ffmixaudio2) {
                ret = -41;
            }
        } else {
            if (hasSound) {
                if (!FileUtils.copyFile(new File(mediaModel.editRecordVolumePath), new File(mediaModel.mixAudioPath))) {
                    ret = -42;
                }
            } else if (hasMusic) {
                if (!FileUtils.copyFile(new File(mediaModel.editMusicVolumePath), new File(mediaModel.mixAudioPath))) {
                    ret = -43;
                }
            }
        }

        return ret;
    }

    /**
     * Muxes the video track with the mixed audio into a temporary MP4 in outputDir, or copies the
     * video as-is when there is no mixed audio. It then rewrites the temporary file into
     * finalVideoPath with fast-start.
     */
    private int doMixAudioAndVideo() {
        int ret = 0;

        if (mediaModel == null || CommonUtils.isEmpty(mediaModel.outputDir) || CommonUtils.isEmpty(mediaModel.finalVideoPath)) {
            return -50;
        }

        // A missing mixed-audio file is normal when the clip has neither sound nor music.
        boolean hasMixAudio = FileUtils.fileExists(mediaModel.mixAudioPath);
        boolean hasVideo = FileUtils.fileExists(mediaModel.recordMergeVideoPath);
        if (!hasVideo) {
            return -51;
        }
        boolean b;
        String tmpVideoPath = mediaModel.outputDir + "/temp_mix_v.mp4";
        FileUtils.deleteFile(tmpVideoPath);
        if (hasMixAudio) {
            String inputVideo = mediaModel.recordMergeVideoPath;
            String inputAudio = mediaModel.mixAudioPath;
            String outputMp4Path = tmpVideoPath;

            FFmpegBox box = FFmpegBox.getInstance();
            // The video stream is copied without re-encoding, and only audio is encoded to AAC.
            // -shortest ends the output at the shorter of the two streams.
            String cmd = AbstractCommand.format("ffmpeg -y -i %s -i %s -shortest -vcodec copy -acodec libfdk_aac -map 0:v:0 -map 1:a:0 %s",
                    inputVideo, inputAudio, outputMp4Path);
            Logger.info("cmd=" + cmd);
            b = box.execute(new MuxCommand(cmd));

            if (!b) {
                ret = -52;
            }
        } else {
            if (!FileUtils.copyFile(new File(mediaModel.recordMergeVideoPath), new File(tmpVideoPath))) {
                ret = -53;
            }
        }

        // Fast-start runs only when the temporary file was written. Any exception it throws is
        // treated as a failure and reported as -54.
        if (ret == 0) {
            FileUtils.deleteFile(mediaModel.finalVideoPath);
            b = false;
            try {
                b = Mp4FastStart.fastStart(tmpVideoPath, mediaModel.finalVideoPath);
            } catch (Exception ignore) {
                ignore.printStackTrace();
            }

            if (!b) {
                ret = -54;
            }
        }

        return ret;
    }

    public void saveVolumes() {
        // pause playback and hand the current sound and music volume to the stats helper
        pauseAllPlayers();
        if (soundSeekBar != null) {
            MomentStatsHelper.getInstance().setSoundVolume(soundSeekBar.getProgress());
        }
        if (musicSeekBar != null) {
            MomentStatsHelper.getInstance().setMusicVolume(musicSeekBar.getProgress());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug("onActivityResult fragment " + requestCode + "," + resultCode + ",data=" + data, new Object[0]);
        // Request code 20 matches the one used in onLibraryOpened, and only a RESULT_OK with a
        // MusicResult extra is used.
        if (requestCode == 20 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                MusicResult musicResult = (MusicResult) data.getSerializableExtra("musicResult");
                if (musicResult != null) {
                    Logger.info("music result=" + musicResult.getMusicName());
                    // The library screen has already cut the track, so its cut path is stored
                    // directly and no background cut is needed. Stats record this source as 1.
                    mediaModel.editBackgroundMusicCutPath = musicResult.getMusicCutedPath();
                    mediaModel.editBackgroundMusicPath = musicResult.getMusicPath();
                    mediaModel.editBackgroundMusicName = musicResult.getMusicName();
                    mediaModel.editBackgroundMusicId = musicResult.getMusicID();
                    MomentStatsHelper.getInstance().setMusicInfo(1, musicResult.getMusicID(), musicResult.getCategorId(), musicResult.getMusicName());
                    // Playback restarts with the new music before the name row and list highlight
                    // are refreshed.
                    restartPlayback();
                    updateMusicInfo();
                    if (musicSelectAdapter != null) {
                        musicSelectAdapter.resetSelection();
                    }
                }
            }
        }
    }

    /**
     * Opens the music library with a target cut path and the clip length, so the picked track can
     * be trimmed to the clip. The result comes back to onActivityResult under code 20.
     */
    @Override
    public void onLibraryOpened() {
        if (mediaModel != null) {
            String outputCutPath = mediaModel.buildEditCutMusicPath();
            long totalDuration = mediaModel.getTotalDuration();
            startActivityForResult(MusicPickerActivity.createIntent(activity,outputCutPath,totalDuration),
                    20);
        }
    }

    /**
     * The surface for the video player, read by setPlaying. It stays null until a surface is
     * stored here.
     */
    SurfaceTexture surfaceTexture = null;

    /**
     * Starts a background cut of the picked quick-list track. A pick is ignored while another cut
     * is in progress. The model is updated before the cut, so on failure onPostExecute clears it
     * again. Stats record this source as 2.
     */
    @Override
    public void onTrackPicked(final MusicItem musicItem) {
        if (isViewCreated() && mediaModel != null && musicCutter != null && musicItem != null && !musicSelecting) {
            musicSelecting = true;

            mediaModel.editBackgroundMusicName = musicItem.name;
            mediaModel.editBackgroundMusicId = musicItem.musicId;
            mediaModel.editBackgroundMusicCutPath = mediaModel.buildEditCutMusicPath();
            mediaModel.editBackgroundMusicPath = musicItem.url;

            MomentStatsHelper.getInstance().setMusicInfo(2, musicItem.musicId, musicItem.categoryId, musicItem.name);

            // Any earlier task is cancelled so that only one result can land.
            if (musicCutTask != null) {
                musicCutTask.cancel(true);
                musicCutTask = null;
            }

            musicCutTask = new AsyncTask<Integer, Integer, Boolean>() {

                @Override
                protected void onPreExecute() {

                }

                @Override
                protected Boolean doInBackground(Integer... params) {
                    // The task returns false early when it was cancelled or the view is gone
                    // before work began.
                    if (isCancelled() || !isViewCreated()) {
                        return false;
                    }

                    boolean ok = false;
                    long start = System.currentTimeMillis();
                    if (musicCutter != null) {
                        // Cuts the track from 0 to the clip's total duration into the cut path
                        // built above.
                        ok = musicCutter.selectBgMusic(musicItem.url, mediaModel.editBackgroundMusicCutPath, 0, mediaModel.getTotalDuration());
                    }
                    Logger.info("music select time = " + (System.currentTimeMillis() - start));

                    return ok;
                }

                @Override
                protected void onPostExecute(Boolean ok) {
                    // A cancelled task, or one whose view is gone, changes nothing and leaves
                    // musicSelecting as it was.
                    if (!isCancelled() && isViewCreated()) {
                        if (ok) {
                            restartPlayback();
                        } else {
                            // A failed cut undoes the model fields, stats and music player set for
                            // the pick, then shows a merge-failed message.
                            mediaModel.editBackgroundMusicId = 0;
                            mediaModel.editBackgroundMusicName = null;
                            mediaModel.editBackgroundMusicCutPath = null;
                            mediaModel.editBackgroundMusicPath = null;
                            MomentStatsHelper.getInstance().clearMusic();
                            releaseMusicPlayer();
                            showToast(getResString(R.string.moment_video_merge_failed));
                        }
                        updateMusicInfo();
                        musicSelecting = false;
                    }
                }
            };
            musicCutTask.execute();
        }
    }

}
