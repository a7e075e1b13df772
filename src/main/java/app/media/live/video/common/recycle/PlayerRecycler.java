package app.media.live.video.common.recycle;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Releases players that were stopped and detached, one at a time on a background thread, so that
 * a slow native release never blocks the caller.
 */
public class PlayerRecycler {
    private static final PlayerRecycler INSTANCE = new PlayerRecycler();

    private final ExecutorService releaser = Executors.newSingleThreadExecutor();

    public static PlayerRecycler getInstance() {
        return INSTANCE;
    }

    public void recycle(final IMediaPlayer player) {
        if (player == null) return;
        releaser.execute(() -> {
            try {
                player.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
}
