/*
 * Writes the encoder's output to an MP4 file through MediaMuxer. start names each file from a
 * running index, and open closes any current file before creating a muxer for the new path. Track
 * formats arrive through writeFormat and are kept across files, so each new file adds them again
 * at once. The muxer starts on the first sample that has a track. Opening and stopping are
 * reported through the RecordHandler, and release forgets the stored formats.
 */
package com.ixvivel.android.livestream.recorder;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * Records the pushed stream to numbered files in a directory through MediaMuxer. It joins the
 * RecordObserverHub as the observer that receives the encoder's formats and samples; the muxer
 * starts with the first sample after the tracks have arrived.
 */
public class RecorderHandle extends Recorder {
    private int mode;
    private MediaMuxer muxer;
    private boolean muxerStarted;
    /**
     * Maps encoder track ids to muxer track indexes for the current file only; cleared on every
     * open.
     */
    private final Map<Integer, Integer> trackIndexes = new HashMap<>();
    /**
     * Kept across files and cleared only by release.
     */
    private final Map<Integer, MediaFormat> formats = new HashMap<>();

    public RecorderHandle(RecordConfig config) {
        super(null, config);
        // audioEnabled and paused are inherited fields; a null config leaves their inherited
        // values.
        if (config != null) {
            this.audioEnabled = config.audioEnabled;
            this.paused = config.paused;
        }
    }

    public static RecorderHandle create(boolean audioEnabled) {
        return new RecorderHandle(new RecordConfig(audioEnabled, false));
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setHandler(RecordHandler handler) {
        this.handler = handler;
    }

    public Recorder getObserver() {
        return this;
    }

    /**
     * Opens the next file in dir, named by the running index.
     */
    public synchronized boolean start(String dir) {
        if (dir == null) {
            return false;
        }
        // Example: index 3 with extension ".mp4" opens dir/3.mp4 and moves index to 4, even if
        // opening then fails.
        String path = new File(dir, index + extension).getAbsolutePath();
        index++;
        return open(path, 0);
    }

    @Override
    public synchronized boolean open(String path, int flags) {
        // Any open file is finished first, which reports a stop for it.
        stop();
        try {
            // Missing directories are created; a failure here or in the muxer constructor is
            // reported as a stop with that exception, and open returns false.
            new File(path).getParentFile().mkdirs();
            muxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        } catch (Exception e) {
            if (handler != null) handler.notifyStopped(e, path);
            return false;
        }
        outputPath = path;
        muxerStarted = false;
        trackIndexes.clear();
        // Tracks must be added before the muxer starts, so the remembered formats are added right
        // away.
        for (Map.Entry<Integer, MediaFormat> entry : formats.entrySet()) {
            addTrack(entry.getKey(), entry.getValue());
        }
        started = true;
        // Prepared and started are posted in that order to the main thread.
        if (handler != null) {
            handler.notifyPrepared();
            handler.notifyStarted(path);
        }
        return true;
    }

    public void release() {
        stop();
        formats.clear();
    }

    @Override
    public synchronized void stop() {
        if (muxer == null) {
            return;
        }
        Exception error = null;
        try {
            // MediaMuxer.stop is valid only after start, so a file that never received a sample is
            // released without it.
            if (muxerStarted) {
                muxer.stop();
            }
            muxer.release();
        } catch (Exception e) {
            error = e;
        }
        // State is reset even if stop or release threw; the error, or null on a clean stop, goes
        // to the callback.
        muxer = null;
        muxerStarted = false;
        started = false;
        if (handler != null) handler.notifyStopped(error, outputPath);
    }

    @Override
    public synchronized void writeFormat(int track, MediaFormat format, byte[] sps, byte[] pps) {
        // When audio is off, audio formats are dropped, so no audio track and no audio samples
        // reach the file. A format without a MIME type counts as empty and is kept.
        if (format == null || (!audioEnabled && format.getString(MediaFormat.KEY_MIME, "").startsWith("audio/"))) {
            return;
        }
        // Stored even when no muxer is open, so the next open can add it.
        formats.put(track, format);
        addTrack(track, format);
    }

    private void addTrack(int track, MediaFormat format) {
        // A format that arrives after the muxer has started is not added to this file, only
        // remembered for the next one.
        if (muxer != null && !muxerStarted && !trackIndexes.containsKey(track)) {
            trackIndexes.put(track, muxer.addTrack(format));
        }
    }

    @Override
    public synchronized void writeSampleData(int track, ByteBuffer bb, MediaCodec.BufferInfo info) {
        // Samples on tracks without a muxer index are dropped, such as audio when audio is off.
        Integer index = trackIndexes.get(track);
        if (muxer == null || paused || !enabled || index == null) {
            return;
        }
        try {
            // The start is delayed until the first usable sample, so any track whose format came
            // earlier is included in the file.
            if (!muxerStarted) {
                muxer.start();
                muxerStarted = true;
            }
            muxer.writeSampleData(index, bb, info);
        } catch (Exception e) {
            // A failed write loses only that sample; recording goes on.
            e.printStackTrace();
        }
    }
}
