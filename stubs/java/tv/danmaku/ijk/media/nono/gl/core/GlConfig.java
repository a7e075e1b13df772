package tv.danmaku.ijk.media.nono.gl.core;

/**
 * Stand-in for the player library's GL settings: enhanceMode 1 asks the renderer for the video
 * enhancement pass, 0 for plain drawing.
 */
public class GlConfig {
    public static int enhanceMode = 0;
}
