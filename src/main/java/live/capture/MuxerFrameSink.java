/*
 * Holds at most one MediaMuxer at a time. Every method that touches it is synchronized on the
 * instance, so calls from the encoder and recorder threads do not interleave. The required order
 * is startRecord, then addTrack for each track, then writeSample, then stopRecord. The first
 * writeSample freezes the track list.
 */
package live.capture;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import live.recorder.RecorderHandler;

import java.io.File;
import java.nio.ByteBuffer;

/**
 * FrameSink writing MP4 through MediaMuxer. The handler gets message 2 with the path when a file
 * opens, 3 when it is completed and 4 when it cannot be opened or written. The muxer starts with
 * the first sample, once the tracks are added.
 */
public class MuxerFrameSink implements FrameSink {
    private final int type;
    private final RecorderHandler handler;
    private MediaMuxer muxer;
    private String path;
    private boolean muxerStarted;

    public MuxerFrameSink(int type, RecorderHandler handler) {
        this.type = type;
        this.handler = handler;
    }

    public int getType() {
        return type;
    }

    @Override
    public synchronized boolean isReady() {
        return muxer != null;
    }

    @Override
    public synchronized boolean startRecord(File file, int flags) {
        // Any open file is finished first, so the handler can get 3 for the old path before 2 for
        // the new one.
        stopRecord();
        try {
            muxer = new MediaMuxer(file.getAbsolutePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        } catch (Exception e) {
            e.printStackTrace();
            post(4, null);
            return false;
        }
        path = file.getAbsolutePath();
        muxerStarted = false;
        post(2, path);
        return true;
    }

    @Override
    public synchronized void stopRecord() {
        if (muxer == null) {
            return;
        }
        try {
            // The muxer is stopped only if a sample started it. A file that received no sample is
            // just released, yet is still reported as completed with 3.
            if (muxerStarted) {
                muxer.stop();
            }
            muxer.release();
            post(3, path);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                muxer.release();
            } catch (Exception ignored) {
            }
            post(4, null);
        }
        muxer = null;
        muxerStarted = false;
    }

    @Override
    public synchronized int addTrack(MediaFormat format) {
        // Tracks are accepted only while a file is open and before its first sample; otherwise
        // this returns -1, which writeSample then ignores.
        if (muxer == null || muxerStarted) {
            return -1;
        }
        return muxer.addTrack(format);
    }

    @Override
    public synchronized void writeSample(int track, ByteBuffer buffer, MediaCodec.BufferInfo info) {
        // A negative track, such as -1 from a refused addTrack, is dropped without any report.
        if (muxer == null || track < 0) {
            return;
        }
        try {
            if (!muxerStarted) {
                muxer.start();
                muxerStarted = true;
            }
            muxer.writeSampleData(track, buffer, info);
        } catch (Exception e) {
            e.printStackTrace();
            // A failed write reports 4 but leaves the muxer open, so later samples are still
            // tried.
            post(4, null);
        }
    }

    private void post(int what, Object obj) {
        if (handler != null) {
            handler.obtainMessage(what, obj).sendToTarget();
        }
    }
}
