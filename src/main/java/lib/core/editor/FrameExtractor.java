/*
 * Each load call starts its own background thread. That thread opens the file with
 * MediaMetadataRetriever, reads the duration in milliseconds, then takes count frames at equal
 * offsets. The volatile released flag can be set from any thread through release. It is checked
 * before each frame and again before the callback, so once release has been seen no further frames
 * are taken and the listener is not called.
 */
package lib.core.editor;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.util.ArrayList;

/**
 * Takes evenly spaced frames of a video on a worker thread (the cover picker's strip) and hands
 * them with the video's duration to the listener; release stops a running extraction.
 */
public class FrameExtractor {
    private volatile boolean released;

    public interface OnFramesListener {
        void onFramesExtracted(ArrayList<Bitmap> bitmaps, long duration);
    }

    public void load(final String path, final int count, final OnFramesListener listener) {
        new Thread(() -> {
            ArrayList<Bitmap> frames = new ArrayList<>();
            long duration = 0;
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                // A missing duration becomes 0, so every frame is then taken at time 0. A count of
                // zero or less takes no frames.
                duration = value == null ? 0 : Long.parseLong(value);
                for (int i = 0; i < count && !released; i++) {
                    // getFrameAtTime takes microseconds, hence the factor 1000, and multiplying
                    // before dividing keeps precision. With a duration of 10000 and a count of 5
                    // the offsets are 0, 2, 4, 6 and 8 seconds.
                    Bitmap frame = retriever.getFrameAtTime(duration * 1000 * i / count);
                    if (frame != null) {
                        frames.add(frame);
                    }
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
            // The listener runs on the worker thread. After a failure it still gets whatever
            // frames were taken, possibly none.
            if (!released && listener != null) {
                listener.onFramesExtracted(frames, duration);
            }
        }, "FrameExtractor").start();
    }

    public void release() {
        released = true;
    }
}
