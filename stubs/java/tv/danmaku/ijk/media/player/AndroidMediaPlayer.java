// Stand-in for ijkplayer (tv.danmaku.ijk.media.player), a native media player no registry serves:
// the player the app picks when it asks for the system decoder. It behaves as the stand-in
// IjkMediaPlayer does (see AbstractMediaPlayer).
package tv.danmaku.ijk.media.player;

public class AndroidMediaPlayer extends AbstractMediaPlayer {
}
