/*
 * Fans one stream of encoded samples out to any number of child recorders, so several outputs can
 * record at once. Each format and sample call is passed on to every child in the order they were
 * added. The latest track-11 format is cached so that a child added mid-stream can still get it.
 * The composite has no output of its own.
 */
package com.ixvivel.android.livestream.recorder;

import android.media.MediaCodec;
import android.media.MediaFormat;

import com.ixvivel.android.medialib.util.ZLog;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class CompositeRecorder extends Recorder {

    private List<Recorder> recorders = new ArrayList<>();
    // Last format received for track 11, replayed to recorders added later
    private MediaFormat format;

    @Override
    @Deprecated
    public boolean open(String path, int flags) {
        // The composite opens no file of its own and reports failure; each child has to be opened
        // separately.
        return false;
    }

    public CompositeRecorder() {
        // With a null config the base class keeps its defaults of quality 2 and ".mp4".
        super(null, null);
    }

    public void addRecorder(Recorder recorder) {
        recorders.add(recorder);
        MediaFormat format = this.format;
        if (format != null) {
            // A late child gets the cached format at once, but with null sps and pps, because
            // those are not cached.
            recorder.writeFormat(11, format, null, null);
        }
    }

    public void removeRecorder(Recorder recorder) {
        recorders.remove(recorder);
    }

    public void clearRecorders() {
        recorders.clear();
    }

    @Override
    public void stop() {
        // Stop is only passed on to the children; the list is not cleared, so they stay attached.
        for (Recorder recorder : recorders) {
            recorder.stop();
        }
    }

    @Override
    public void writeFormat(int track, MediaFormat format, byte[] sps, byte[] pps) {
        if (track == 11) {
            this.format = format;
        }
        for (Recorder recorder : recorders) {
            if (track == 11) {
                // For track 11, this.format was just set to the incoming format, so both branches
                // pass the same object.
                recorder.writeFormat(track, this.format, sps, pps);
            } else {
                recorder.writeFormat(track, format, sps, pps);
            }
        }
    }

    @Override
    public void writeSampleData(int track, ByteBuffer bb, MediaCodec.BufferInfo info) {
        for (Recorder recorder : recorders) {
            recorder.writeSampleData(track, bb, info);
            if (11 == track) {
                // This is logged once per child, so with three children each track-11 sample is
                // logged three times.
                ZLog.e("writeSampleData: " + info.presentationTimeUs);
            }
        }
    }
}
