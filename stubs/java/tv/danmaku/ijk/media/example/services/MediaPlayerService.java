package tv.danmaku.ijk.media.example.services;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Stand-in for the ijkplayer example's background-play holder: it keeps the player that may go on
 * playing while no screen shows it.
 */
public class MediaPlayerService {
    private static IMediaPlayer sMediaPlayer;

    public static void setMediaPlayer(IMediaPlayer mediaPlayer) {
        sMediaPlayer = mediaPlayer;
    }

    public static IMediaPlayer getMediaPlayer() {
        return sMediaPlayer;
    }
}
