// Stand-in for ijkplayer (tv.danmaku.ijk.media.player), a native media player no registry serves.
// A player is a renderer, so this one decodes nothing: it walks through the states a real player
// reports, on the main looper, so that the app's player code runs. prepareAsync() reports
// prepared and a placeholder video size; start() reports rendering started and plays the clock;
// a file (an address ending in a media file name, or a local path) lasts a placeholder length and
// then completes, or starts over when looping; an HLS playlist (.m3u8) is read, as a player reads it,
// and lasts its segments' sum if it has ended (#EXT-X-ENDLIST), else is live; one that cannot be
// read is an I/O error; any other address is a live stream that plays on.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;

public abstract class AbstractMediaPlayer implements IMediaPlayer {
    static final int PLACEHOLDER_WIDTH = 1280;
    static final int PLACEHOLDER_HEIGHT = 720;
    static final long PLACEHOLDER_FILE_DURATION_MS = 10_000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;
    private OnTransferListener onTransferListener;

    private String dataSource;
    private boolean prepared;
    private boolean playing;
    private boolean renderStarted;
    private boolean looping;
    private long positionMs;
    private long durationMs;
    private long playStartedAt;
    private float speed = 1f;
    private int generation;

    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            if (!playing) {
                return;
            }
            if (looping) {
                positionMs = 0;
                playStartedAt = SystemClock.uptimeMillis();
                scheduleCompletion();
                return;
            }
            positionMs = getDuration();
            playing = false;
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(AbstractMediaPlayer.this);
            }
        }
    };

    public String getDataSource() {
        return dataSource;
    }

    @Override
    public void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        dataSource = path;
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        dataSource = uri == null ? null : uri.toString();
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        setDataSource(context, uri);
    }

    /** A source that ends: a local path or an address whose name ends in a media file's. */
    boolean isFileSource() {
        if (dataSource == null) {
            return false;
        }
        String path = Uri.parse(dataSource).getPath();
        if (!dataSource.contains("://") || dataSource.startsWith("file:") || dataSource.startsWith("content:")) {
            return true;
        }
        if (path == null) {
            return false;
        }
        String lower = path.toLowerCase(Locale.ROOT);
        return lower.endsWith(".mp4") || lower.endsWith(".mp3") || lower.endsWith(".m4a") || lower.endsWith(".aac")
                || lower.endsWith(".wav") || lower.endsWith(".mov") || lower.endsWith(".3gp");
    }

    @Override
    public void prepareAsync() {
        if (dataSource == null) {
            throw new IllegalStateException("no data source");
        }
        final int token = ++generation;
        final String source = dataSource;
        String path = Uri.parse(source).getPath();
        if (source.contains("://") && path != null && path.toLowerCase(Locale.ROOT).endsWith(".m3u8")) {
            new Thread(() -> { // the playlist is read off the main thread, as a player's own thread reads it
                long length;
                try {
                    length = playlistDuration(source);
                } catch (IOException e) {
                    length = -1;
                }
                final long read = length;
                handler.post(() -> {
                    if (token != generation) {
                        return;
                    }
                    if (read < 0) {
                        if (onErrorListener != null) {
                            onErrorListener.onError(this, MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO);
                        }
                        return;
                    }
                    prepared(read);
                });
            }, "stand-in player").start();
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (token == generation) {
                    prepared(isFileSource() ? PLACEHOLDER_FILE_DURATION_MS : 0);
                }
            }
        });
    }

    /** An HLS playlist's length: the sum of its segments (#EXTINF seconds) once it has ended, 0 while it is live. */
    static long playlistDuration(String address) throws IOException {
        double seconds = 0;
        boolean ended = false;
        try (java.io.BufferedReader in = new java.io.BufferedReader(new java.io.InputStreamReader(
                new java.net.URL(address).openStream(), java.nio.charset.StandardCharsets.UTF_8))) {
            if (!"#EXTM3U".equals(String.valueOf(in.readLine()).trim())) {
                throw new IOException("not a playlist: " + address);
            }
            for (String line; (line = in.readLine()) != null; ) {
                if (line.startsWith("#EXTINF:")) {
                    seconds += Double.parseDouble(line.substring(8).split(",")[0].trim());
                } else if (line.startsWith("#EXT-X-ENDLIST")) {
                    ended = true;
                }
            }
        } catch (NumberFormatException e) {
            throw new IOException("bad playlist: " + address, e);
        }
        return ended ? Math.round(seconds * 1000) : 0;
    }

    private void prepared(long duration) {
        durationMs = duration;
        prepared = true;
        if (playing) { // started while preparing: the clock now knows when the file ends
            scheduleCompletion();
        }
        if (onVideoSizeChangedListener != null) {
            onVideoSizeChangedListener.onVideoSizeChanged(this, PLACEHOLDER_WIDTH, PLACEHOLDER_HEIGHT, 1, 1);
        }
        if (onPreparedListener != null) {
            onPreparedListener.onPrepared(this);
        }
    }

    @Override
    public void start() {
        if (playing) {
            return;
        }
        playing = true;
        playStartedAt = SystemClock.uptimeMillis();
        scheduleCompletion();
        if (!renderStarted && prepared) {
            renderStarted = true;
            final int token = generation;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (token != generation || onInfoListener == null) {
                        return;
                    }
                    onInfoListener.onInfo(AbstractMediaPlayer.this, MEDIA_INFO_AUDIO_RENDERING_START, 0, null);
                    onInfoListener.onInfo(AbstractMediaPlayer.this, MEDIA_INFO_VIDEO_RENDERING_START, 0, null);
                }
            });
        }
    }

    private void scheduleCompletion() {
        handler.removeCallbacks(completion);
        if (getDuration() > 0) {
            long left = Math.max(0, getDuration() - positionMs);
            handler.postDelayed(completion, (long) (left / speed));
        }
    }

    private void freezeClock() {
        if (playing) {
            positionMs = getCurrentPosition();
        }
        handler.removeCallbacks(completion);
    }

    @Override
    public void pause() {
        freezeClock();
        playing = false;
    }

    @Override
    public void stop() {
        freezeClock();
        playing = false;
    }

    @Override
    public void reset() {
        generation++;
        handler.removeCallbacks(completion);
        playing = false;
        prepared = false;
        renderStarted = false;
        positionMs = 0;
        dataSource = null;
    }

    @Override
    public void release() {
        reset();
        onPreparedListener = null;
        onCompletionListener = null;
        onBufferingUpdateListener = null;
        onSeekCompleteListener = null;
        onVideoSizeChangedListener = null;
        onErrorListener = null;
        onInfoListener = null;
        onTransferListener = null;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    public boolean isRenderStarted() {
        return renderStarted;
    }

    @Override
    public void seekTo(long msec) {
        long duration = getDuration();
        positionMs = duration > 0 ? Math.max(0, Math.min(msec, duration)) : 0;
        playStartedAt = SystemClock.uptimeMillis();
        if (playing) {
            scheduleCompletion();
        }
        final int token = generation;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (token == generation && onSeekCompleteListener != null) {
                    onSeekCompleteListener.onSeekComplete(AbstractMediaPlayer.this);
                }
            }
        });
    }

    @Override
    public long getCurrentPosition() {
        if (!playing) {
            return positionMs;
        }
        long now = positionMs + (long) ((SystemClock.uptimeMillis() - playStartedAt) * speed);
        long duration = getDuration();
        return duration > 0 ? Math.min(now, duration) : now;
    }

    /** 0 for a live stream, as a real player reports it. */
    @Override
    public long getDuration() {
        return prepared ? durationMs : 0;
    }

    @Override
    public int getVideoWidth() {
        return prepared ? PLACEHOLDER_WIDTH : 0;
    }

    @Override
    public int getVideoHeight() {
        return prepared ? PLACEHOLDER_HEIGHT : 0;
    }

    /**
     * The sample aspect ratio is always 1:1 here, in this method and in getVideoSarDen, whereas
     * ijkplayer reports the stream's own ratio once the video size is known.
     */
    @Override
    public int getVideoSarNum() {
        return 1;
    }

    @Override
    public int getVideoSarDen() {
        return 1;
    }

    public void setSpeed(float speed) {
        if (speed <= 0) {
            return;
        }
        freezeClock();
        this.speed = speed;
        playStartedAt = SystemClock.uptimeMillis();
        if (playing) {
            scheduleCompletion();
        }
    }

    public float getSpeed(float defaultSpeed) {
        return speed;
    }

    @Override
    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    @Override
    public boolean isLooping() {
        return looping;
    }

    /**
     * The holder is ignored here and nothing is drawn, whereas ijkplayer draws the video onto the
     * holder's surface and keeps the holder for screen-on handling.
     */
    @Override
    public void setDisplay(SurfaceHolder sh) {
    }

    /**
     * The surface is ignored, whereas ijkplayer renders the decoded frames onto it.
     */
    @Override
    public void setSurface(Surface surface) {
    }

    /**
     * This is ignored, whereas ijkplayer keeps the screen on through the display's SurfaceHolder
     * while it plays.
     */
    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
    }

    @Override
    public void setAudioStreamType(int streamtype) {
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    @Override
    public void setOnTransferListener(OnTransferListener listener) {
        onTransferListener = listener;
    }

    @Override
    public int urlSwitch(String url) {
        if (url == null) {
            return -1;
        }
        dataSource = url;
        return 0;
    }

    /** Recording needs the native encoder, which the stand-in has not: it is never set up. */
    @Override
    public int shootInit(String dir, long startIndex, long segmentMillis, long checkIntervalMillis) {
        return 0;
    }

    @Override
    public int shootStart() {
        return 0;
    }

    @Override
    public void shootStop() {
    }

    @Override
    public void shootReset() {
    }

    @Override
    public int shootGetMedia() {
        return 0;
    }
}
