// Stand-in for ijkplayer (tv.danmaku.ijk.media.player), a native media player no registry serves:
// the ijk player with the options, statistics and connection-pool calls the app makes. Options
// are kept as set; the statistics report an idle stream (nothing cached, no frames); the native
// library calls do nothing, there being no native library. Playback is AbstractMediaPlayer's.
package tv.danmaku.ijk.media.player;

import java.util.HashMap;
import java.util.Map;

import tv.danmaku.ijk.media.player.bean.DynamicBufferInfo;

public class IjkMediaPlayer extends AbstractMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_SWS = 3;
    public static final int OPT_CATEGORY_PLAYER = 4;

    public static final int SDL_FCC_RV32 = 0x32335652;

    public static final int IJK_LOG_SILENT = 8;

    private final Map<String, Object> options = new HashMap<>();
    private final DynamicBufferInfo bufferInfo = new DynamicBufferInfo();

    public static void loadLibrariesOnce(Object libLoader) {
    }

    public static void native_setLogLevel(int level) {
    }

    public static void profileBegin(String libName) {
    }

    public static void profileEnd() {
    }

    public static void initPreconn(int connBufferSize, String preconnFile) {
    }

    public static void releasePreConn() {
    }

    public static void releaseQuic() {
    }

    public void setOption(int category, String name, String value) {
        options.put(category + ":" + name, value);
    }

    public void setOption(int category, String name, long value) {
        options.put(category + ":" + name, value);
    }

    /** The value last set for an option, or null. */
    public Object getOption(int category, String name) {
        return options.get(category + ":" + name);
    }

    public DynamicBufferInfo getDynamicBufferInfo() {
        return bufferInfo;
    }

    public long getAudioCachedDuration() {
        return 0;
    }

    public long getAudioCachedPackets() {
        return 0;
    }

    public long getVideoCachedPackets() {
        return 0;
    }

    public float getVideoOutputFramesPerSecond() {
        return 0f;
    }

    public float getVideoDecodeFramesPerSecond() {
        return 0f;
    }

    /** The state of the fragment being loaded, as JSON: nothing loaded of nothing. */
    public String getCurFragLoadState() {
        return "{\"loaded\":0,\"total\":0}";
    }

    public float getVideoNetworkFramesPerSecond() {
        return 0f;
    }

    public float getVideoLastTSFramesPerSecond() {
        return 0f;
    }

    /** The decoder in use: 1, the software decoder (the stand-in decodes nothing in hardware). */
    public int getVideoDecoder() {
        return 1;
    }

    public boolean isLastTSReadDone() {
        return false;
    }

    public boolean isUsedPreConn() {
        return false;
    }
}
