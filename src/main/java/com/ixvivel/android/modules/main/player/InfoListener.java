/*
 * Maps ijk player info events onto ShortVideoPlayer states and logs each one. Rendering start sets
 * the player to playing and tells its listener the player is ready. Buffering start and end move
 * between the buffering states and playing or paused. Rotation also passes its angle to the first
 * texture controller, and other events are only logged. Every event returns true.
 */
package com.ixvivel.android.modules.main.player;

import app.log.Logger;
import app.util.common.AppUtils;

import com.ixvivel.android.modules.main.short_video_v2.interfaces.VideoSurfaceControl;
import com.ixvivel.android.modules.video.momentv2.view.ShowVideoPlayerListener;

import tv.danmaku.ijk.media.player.IMediaPlayer;

final class InfoListener implements IMediaPlayer.OnInfoListener {
    final ShortVideoPlayer owner;

    @Override
    public final boolean onInfo(IMediaPlayer player, int what, int extra, Object obj) {
        if (what != IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
                // A current state of 4 or 6 becomes 6, buffering while paused; any other state
                // becomes 5, buffering while playing. The new state is then notified.
                if (this.owner.getState() != 4 && this.owner.getState() != 6) {
                    Logger.debug("onInfo \u2014\u2014> MEDIA_INFO_BUFFERING_START\uff1aSTATE_BUFFERING_PLAYING", new Object[0]);
                    this.owner.setState(5);
                } else {
                    Logger.debug("onInfo \u2014\u2014> MEDIA_INFO_BUFFERING_START\uff1aSTATE_BUFFERING_PAUSED", new Object[0]);
                    this.owner.setState(6);
                }

                ShortVideoPlayer.notifyState(this.owner, this.owner.getState(), 0, 2);
            } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
                // Buffering end notifies the state from before buffering: 5 gives 3, playing, and
                // 6 gives 4, paused; other states notify nothing. The second check reads the state
                // again after the first notify.
                if (this.owner.getState() == 5) {
                    ShortVideoPlayer.notifyState(this.owner, 3, 0, 2);
                    Logger.debug("onInfo \u2014\u2014> MEDIA_INFO_BUFFERING_END\uff1a STATE_PLAYING", new Object[0]);
                }

                if (this.owner.getState() == 6) {
                    ShortVideoPlayer.notifyState(this.owner, 4, 0, 2);
                    Logger.debug("onInfo \u2014\u2014> MEDIA_INFO_BUFFERING_END\uff1a STATE_PAUSED", new Object[0]);
                }
            } else {
                VideoSurfaceControl textureController;
                // extra carries the rotation angle of the video
                if (what == IMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED) {
                    // Only the first controller in the collection is updated. An empty collection
                    // skips the call, and the angle is still logged.
                    if (!ShortVideoPlayer.getTextureControllers(owner).isEmpty()) {
                        textureController = kotlin.collections.CollectionsKt.first(ShortVideoPlayer.getTextureControllers(owner));
                        textureController.setVolume((float) extra);
                    }
                    Logger.debug(AppUtils.concatStringInt("\u89c6\u9891\u65cb\u8f6c\u89d2\u5ea6\uff1a", extra), new Object[0]);
                } else {
                    if (what == IMediaPlayer.MEDIA_INFO_NOT_SEEKABLE) {
                        Logger.debug("\u89c6\u9891\u4e0d\u80fdseekTo\uff0c\u4e3a\u76f4\u64ad\u89c6\u9891", new Object[0]);
                    } else {
                        Logger.debug(AppUtils.concatStringInt("onInfo \u2014\u2014> what\uff1a", what), new Object[0]);
                    }
                }
            }
        } else {
            // A non-null listener must be a ShowVideoPlayerListener, because the cast below throws
            // ClassCastException for any other StateListener.
            ShortVideoPlayer.setStateAndNotify(owner, 3, 3);
            ShortVideoPlayer.StateListener publicFeedListener = ShortVideoPlayer.getListener(owner);
            if (publicFeedListener != null) {
                ((ShowVideoPlayerListener) publicFeedListener).onPlayerReady();
            }

            Logger.debug("onInfo \u2014\u2014> MEDIA_INFO_VIDEO_RENDERING_START\uff1aSTATE_PLAYING", new Object[0]);
        }

        return true;
    }

    InfoListener(ShortVideoPlayer owner) {
        this.owner = owner;
    }
}
