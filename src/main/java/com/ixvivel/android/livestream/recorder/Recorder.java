/*
 * Abstract sink for encoded media tracks: subclasses open an output, take per-track formats and
 * sample buffers, and stop. Its state is held in public mutable fields, such as the enabled,
 * paused and started flags, quality and output path.
 */
package com.ixvivel.android.livestream.recorder;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

public abstract class Recorder {

    public boolean started = false, enabled = true, paused = false;
    public int quality = 2;
    public String extension = ".mp4";
    public int index = 0;
    public RecordHandler handler;

    public Recorder(RecordHandler handler, RecordConfig config) {
        this.handler = handler;
        // A null config leaves quality at 2 and extension at ".mp4".
        if (config != null) {
            this.quality = config.quality;
            this.extension = config.extension;
        }
    }

    public abstract boolean open(String path, int flags);

    public abstract void stop();

    public abstract void writeSampleData(int track, ByteBuffer bb, MediaCodec.BufferInfo info);

    /**
     * Does nothing by default, so subclasses that need no format data only override the sample and
     * stop methods.
     */
    public void writeFormat(int track, MediaFormat format, byte[] sps, byte[] pps) {
    }


    public boolean audioEnabled = true;

    public String outputPath;
}
