/*
 * Plays a muted live preview for one home list item at a time, using one shared player and one
 * render view kept in a lazily created singleton. init binds a user, container, cover view and
 * list position, and picks the transfer host's room as the target when the user is transferring.
 * play then places the render view in the container, prepares the player and fetches a URL for the
 * target room. Player and fetch callbacks fall back once from the transfer target to the user's
 * own room before reporting completion or error to the registered PlayerCallback. Surface
 * callbacks move the player between on-screen and off-screen playback; stop and release unbind
 * everything, and release also drops the player.
 */
package com.ixvivel.android.modules.main.liveplayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.common.entity.FailEntity;
import com.ixvivel.android.global.entity.AutoCmodeConfig;
import com.ixvivel.android.modules.liveroom.LiveUrlFetcher;
import com.ixvivel.android.modules.main.home_v3.HomeFragmentV3;

import app.log.Logger;
import app.settings.RemoteConfig;
import app.nono.player.NonoLivePlayer;
import app.nono.player.VideoPlayer;

import java.lang.ref.WeakReference;

import tv.danmaku.ijk.media.nono.widget.VideoTextureRenderView;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.bandwith.v2.Hls;

public class HomeLivePlayerManager {
    /**
     * Made visible again by stop and hidden by hideCoverView; bound only between init and reset.
     */
    private View coverView;
    private Context context;
    /**
     * Created lazily by play and reused across items. stop keeps it; only release nulls it.
     */
    private NonoLivePlayer player;
    /**
     * -1 means nothing is bound. reset restores it, and play and hideCoverView refuse to act while
     * it is negative.
     */
    private int playPosition = -1;
    private PlayerCallback callback = null;
    private FrameLayout container;
    /**
     * The bound user's own id. targetRoomId starts as the transfer host's id when the user is
     * transferring and falls back to this id on end, error or fetch failure.
     */
    private int roomId;
    private String tag = "HomeLivePlayerManager";
    private VideoPlayer.PlayerListener playerListener = null;
    private UserEntity userEntity;
    private int targetRoomId;
    private int surfaceWidth = 0;
    private int surfaceHeight = 0;
    /**
     * Created by the first init and reused for every item, moving between containers.
     */
    private VideoTextureRenderView renderView;
    /**
     * Held weakly and cleared when the surface is destroyed.
     */
    private WeakReference<SurfaceTexture> surfaceRef = null;
    private final VideoTextureRenderView.SurfaceCallback surfaceListener = new VideoTextureRenderView.SurfaceCallback() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            Logger.debug(HomeLivePlayerManager.this.tag, "onSurfaceTextureAvailable playPosition:" + HomeLivePlayerManager.this.playPosition, null);
            if (HomeLivePlayerManager.this.player != null) {
                HomeLivePlayerManager.this.surfaceRef = new WeakReference(surface);
                HomeLivePlayerManager.this.surfaceWidth = width;
                HomeLivePlayerManager.this.surfaceHeight = height;
                HomeLivePlayerManager.this.player.resumeOffScreen();
                HomeLivePlayerManager.this.player.setSurfaceTexture(surface, width, height);
            }
        }

        @Override
        public void onSurfaceTextureDestroyed(SurfaceTexture surface) {
            Logger.debug(HomeLivePlayerManager.this.tag, "onSurfaceTextureDestroyed playPosition:" + HomeLivePlayerManager.this.playPosition, null);
            HomeLivePlayerManager.this.surfaceRef = null;
            if (HomeLivePlayerManager.this.player != null) {
                HomeLivePlayerManager.this.player.startOffScreen();
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            Logger.debug(HomeLivePlayerManager.this.tag, "onSurfaceTextureSizeChanged playPosition:" + HomeLivePlayerManager.this.playPosition, null);
            if (HomeLivePlayerManager.this.player != null) {
                HomeLivePlayerManager.this.surfaceRef = new WeakReference(surface);
                HomeLivePlayerManager.this.surfaceWidth = width;
                HomeLivePlayerManager.this.surfaceHeight = height;
                HomeLivePlayerManager.this.player.setVideoSize(width, height);
            }
        }
    };

    /**
     * Receives the player events of the bound item. It is set with setCallback and kept across
     * stop and reset.
     */
    public interface PlayerCallback {
        void onPrepared(IMediaPlayer mp);

        void onCompletion();

        void onError(int what, int extra);

        void onInfo(IMediaPlayer mp, int what, int extra, Object object);

        void onVideoSizeChanged(int width, int height);
    }

    /**
     * Bridges player events to the manager while holding it weakly; each event does nothing once
     * the manager is unreachable.
     */
    private static class PlayerListenerAdapter implements VideoPlayer.PlayerListener {
        private WeakReference<HomeLivePlayerManager> managerRef;

        public PlayerListenerAdapter(HomeLivePlayerManager pm) {
            this.managerRef = new WeakReference(pm);
        }

        private HomeLivePlayerManager getWeakReference() {
            if (this.managerRef != null) {
                return this.managerRef.get();
            }
            return null;
        }

        @Override
        public void onPrepared(IMediaPlayer mp) {
            // Mutes the preview before forwarding to the callback.
            HomeLivePlayerManager homeLivePlayerManager = getWeakReference();
            if (homeLivePlayerManager != null) {
                if (homeLivePlayerManager.player != null) {
                    homeLivePlayerManager.player.setVolume(0.0f, 0.0f);
                }
                if (homeLivePlayerManager.player != null) {
                    homeLivePlayerManager.getSurface();
                }
                if (homeLivePlayerManager.callback != null) {
                    homeLivePlayerManager.callback.onPrepared(mp);
                }
            }
        }

        @Override
        public void onCompletion(IMediaPlayer iMediaPlayer) {
            HomeLivePlayerManager homeLivePlayerManager = getWeakReference();
            if (homeLivePlayerManager != null) {
                // Example: init with user 100 transferring to host 200 sets the target to 200.
                // When 200's stream ends, the target becomes 100 and a new URL is fetched; only an
                // end with target equal to room reaches the callback.
                if (homeLivePlayerManager.targetRoomId != homeLivePlayerManager.roomId) {
                    homeLivePlayerManager.targetRoomId = homeLivePlayerManager.roomId;
                    homeLivePlayerManager.requestLiveUrl();
                } else if (homeLivePlayerManager.callback != null) {
                    homeLivePlayerManager.callback.onCompletion();
                }
            }
        }

        @Override
        public void onError(IMediaPlayer iMediaPlayer, int what, int extra) {
            HomeLivePlayerManager homeLivePlayerManager = getWeakReference();
            if (homeLivePlayerManager == null) {
                return;
            }
            // Same one-step fallback as onCompletion. A second error, with the target now equal to
            // the room, is forwarded.
            if (homeLivePlayerManager.targetRoomId != homeLivePlayerManager.roomId) {
                homeLivePlayerManager.targetRoomId = homeLivePlayerManager.roomId;
                homeLivePlayerManager.requestLiveUrl();
            } else if (homeLivePlayerManager.callback != null) {
                homeLivePlayerManager.callback.onError(what, extra);
            }
        }

        @Override
        public void onInfo(IMediaPlayer iMediaPlayer, int what, int extra, Object object) {
            HomeLivePlayerManager homeLivePlayerManager = getWeakReference();
            if (homeLivePlayerManager != null) {
                // The three cases are only logged; every info event is forwarded.
                switch (what) {
                    case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                        Logger.debug(homeLivePlayerManager.tag, " video render start", null);
                        break;
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                        Logger.debug(homeLivePlayerManager.tag, " video buffering start", null);
                        break;
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                        Logger.debug(homeLivePlayerManager.tag, " video buffering end", null);
                        break;
                }
                if (homeLivePlayerManager.callback != null) {
                    homeLivePlayerManager.callback.onInfo(iMediaPlayer, what, extra, object);
                }
            }
        }

        @Override
        public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height, int sar_num, int sar_den) {
            HomeLivePlayerManager homeLivePlayerManager = getWeakReference();
            if (homeLivePlayerManager != null) {
                Logger.debug(homeLivePlayerManager.tag, " onPlayerVideoSizeChanged", null);
                if (homeLivePlayerManager.callback != null) {
                    homeLivePlayerManager.callback.onVideoSizeChanged(width, height);
                }
            }
        }

        @Override
        public void onBufferingUpdate(int target) {
        }
    }

    private void requestLiveUrl() {
        // Defaults to 540p at 540. If remote config supplies a default low mode, its cmode and
        // pixel replace both values.
        String defaultBitrate = "540p";
        int defaultResolution = 540;
        AutoCmodeConfig config = RemoteConfig.getInstance().getAutoCmodeConfig();
        if (!(config == null || config.default_auto_low_cmode == null)) {
            defaultBitrate = config.default_auto_low_cmode.cmode;
            defaultResolution = config.default_auto_low_cmode.pixel;
        }
        // Captured so a late answer for an older target can be recognized. For example: request
        // 200, fall back to 100, and a URL for 200 arriving afterwards fails the check below.
        final int requestedRoomId = this.targetRoomId;
        LiveUrlFetcher.fetchPlayUrl(this.context, this.targetRoomId, defaultBitrate, defaultResolution, new LiveUrlFetcher.LiveUrlCallback() {
            @Override
            public void onUrl(String liveUrl) {
                Logger.debug(HomeLivePlayerManager.this.tag, "getLiveUrl success liveUrl:" + liveUrl, null);
                Logger.debug(HomeLivePlayerManager.this.tag, "getLiveUrl success playPosition:" + HomeLivePlayerManager.this.playPosition, null);
                // The player may have been released, stopped or bound to another room while the
                // request was in flight. In that case the URL is dropped.
                if (HomeLivePlayerManager.this.player != null && HomeLivePlayerManager.this.targetRoomId == requestedRoomId) {
                    HomeLivePlayerManager.this.player.startPlay(liveUrl);
                }
            }

            @Override
            public void onFail(FailEntity fail) {
                Logger.debug(HomeLivePlayerManager.this.tag, "getLiveUrl fail playPosition:" + HomeLivePlayerManager.this.playPosition, null);
                // A fetch failure follows the same fallback; once the target equals the room, the
                // callback gets onError(-1, -1).
                if (HomeLivePlayerManager.this.targetRoomId != HomeLivePlayerManager.this.roomId) {
                    HomeLivePlayerManager.this.targetRoomId = HomeLivePlayerManager.this.roomId;
                    HomeLivePlayerManager.this.requestLiveUrl();
                } else if (HomeLivePlayerManager.this.callback != null) {
                    HomeLivePlayerManager.this.callback.onError(-1, -1);
                }
            }
        });
    }

    // Reads the surface reference but always hands back null
    private SurfaceTexture getSurface() {
        if (this.surfaceRef != null) {
            this.surfaceRef.get();
        }
        return null;
    }

    /**
     * Unbinds the current item but keeps the player and the callback. The render view is removed
     * only when the container still has children.
     */
    private void reset() {
        Logger.debug(this.tag, "reset()", null);
        if (!(this.container == null || this.renderView == null || this.container.getChildCount() == 0)) {
            this.container.removeView(this.renderView);
        }
        if (this.renderView != null) {
            this.renderView.removeSurfaceCallback(this.surfaceListener);
        }
        if (!(this.playerListener == null || this.player == null)) {
            this.player.removePlayerListener(this.playerListener);
        }
        this.renderView = null;
        this.container = null;
        this.coverView = null;
        this.context = null;
        // Zeroing both room ids makes any URL still in flight fail the target check in
        // requestLiveUrl.
        this.roomId = 0;
        this.targetRoomId = 0;
        this.playPosition = -1;
        this.playerListener = null;
    }

    /**
     * The holder class delays creating the instance until the first getInstance call, and class
     * initialization makes that happen only once.
     */
    private static class InstanceHolder {
        private static final HomeLivePlayerManager INSTANCE = new HomeLivePlayerManager();

        private InstanceHolder() {
        }
    }

    private HomeLivePlayerManager() {
    }

    public static HomeLivePlayerManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void release() {
        // Unbinds first, then stops and resets the player and drops it, so the next play builds a
        // new one.
        reset();
        if (this.player != null) {
            this.player.stopAndReset();
            this.player.reset();
            if (this.playerListener != null) {
                this.player.removePlayerListener(this.playerListener);
                this.playerListener = null;
            }
            this.player = null;
        }
    }

    public int getRoomId() {
        return this.roomId;
    }

    public void hideCoverView() {
        // Acts only while an item is bound.
        if (this.playPosition >= 0 && this.coverView != null) {
            Logger.debug(this.tag, "invisibleCoverView", null);
            this.coverView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows the cover again, unbinds, and stops the player while keeping it for the next play;
     * synchronized on the manager.
     */
    public synchronized void stop() {
        if (this.coverView != null) {
            this.coverView.setVisibility(View.VISIBLE);
        }
        reset();
        if (this.player != null) {
            this.player.stopAndReset();
            Logger.debug(this.tag, "stopPlay()", null);
        }
    }

    public HomeLivePlayerManager init(Context context, UserEntity userEntity, FrameLayout container, View coverView, int playPosition) {
        // The render view is built with the first context given and reused afterwards.
        if (this.renderView == null) {
            this.renderView = new VideoTextureRenderView(context);
        }
        // A null user leaves the previous binding as it was.
        if (userEntity == null) {
            return this;
        }
        this.userEntity = userEntity;
        this.container = container;
        this.coverView = coverView;
        this.context = context;
        this.roomId = userEntity.user_id;
        this.playPosition = playPosition;
        // A transferring user is previewed through the host it transfers to, and roomId is kept
        // for the fallback.
        if (userEntity.isTransferLiving()) {
            this.targetRoomId = userEntity.transfer_live_info.to_host_info.user_id;
        } else {
            this.targetRoomId = this.roomId;
        }
        Logger.debug(this.tag, "init roomId:" + this.roomId, null);
        Logger.debug(this.tag, "playPosition:" + this.playPosition, null);
        return this;
    }

    public void play() {
        // An unbound or invalid state ends at once with onCompletion instead of playing.
        if (this.context == null || this.container == null || this.targetRoomId <= 0 || this.playPosition < 0) {
            if (this.callback != null) {
                this.callback.onCompletion();
            }
            return;
        }
        // Native libraries are loaded before the first player is created.
        if (this.player == null) {
            VideoPlayer.loadNativeLibs();
            this.player = new NonoLivePlayer(this.context, null, null, null, new Hls());
        }
        if (this.player != null) {
            this.renderView.addSurfaceCallback(this.surfaceListener);
            // The render view may still belong to another item's container. It is detached there
            // before being added, because a view can have only one parent.
            this.container.removeAllViews();
            if (this.renderView.getParent() != null) {
                ((ViewGroup) this.renderView.getParent()).removeView(this.renderView);
            }
            this.container.addView(this.renderView);
            // Preconnect settings are read from remote config on each play.
            this.player.setOption(RemoteConfig.getInstance().isPreConnSwitchOn(), RemoteConfig.getInstance().getPlayerPreConnPoolSize());
            if (this.playerListener == null) {
                this.playerListener = new PlayerListenerAdapter(this);
            }
            // Removing before setting keeps the listener from being registered twice when play is
            // called again.
            this.player.removePlayerListener(this.playerListener);
            this.player.setPlayerListener(this.playerListener);
            String playUrl = this.player.getCurrentUrl();
            Logger.debug(this.tag, "playUrl:" + playUrl, null);
            // An existing URL is restarted muted unless the player is already playing off-screen.
            // The fetch below then supplies the target room's URL.
            if (!this.player.isPlayingOffScreen() && !TextUtils.isEmpty(playUrl)) {
                Logger.debug(this.tag, "startPlay(playUrl)", null);
                this.player.startPlay(playUrl);
                this.player.setVolume(0.0f, 0.0f);
            }
        } else if (this.callback != null) {
            this.callback.onCompletion();
        }
        // Once the checks above pass, a fetch is always started.
        requestLiveUrl();
        // Rotation follows the bound user's device angle.
        this.renderView.setVideoRotation(this.userEntity.device_rotate_angle);
        Logger.debug(this.tag, "startPlay roomId:" + this.roomId + " " + this.targetRoomId, null);
        Logger.debug(this.tag, "playPosition:" + this.playPosition, null);
    }

    public void setCallback(PlayerCallback callback) {
        this.callback = callback;
    }

    public int getPlayPosition() {
        return this.playPosition;
    }
}
