/*
 * Passes each new video width and height from the ijk player to the first of the player's texture
 * controllers and ignores the aspect-ratio values. Nothing happens when no controller is attached.
 */
package com.ixvivel.android.modules.main.player;


import tv.danmaku.ijk.media.player.IMediaPlayer;

final class VideoSizeListener implements IMediaPlayer.OnVideoSizeChangedListener {
    final ShortVideoPlayer owner;

    @Override
    public final void onVideoSizeChanged(IMediaPlayer player, int width, int height, int sarNum, int sarDen) {
        if (!ShortVideoPlayer.getTextureControllers(this.owner).isEmpty()) {
            kotlin.collections.CollectionsKt.first(ShortVideoPlayer.getTextureControllers(this.owner))
                    .setSurfaceSize(width, height);
        }
    }

    VideoSizeListener(ShortVideoPlayer owner) {
        this.owner = owner;
    }
}
