package live.capture;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.io.File;
import java.nio.ByteBuffer;

/**
 * Receives encoded tracks and writes them to a recording file between startRecord and stopRecord.
 */
public interface FrameSink {
    boolean isReady();

    boolean startRecord(File file, int flags);

    void stopRecord();

    int addTrack(MediaFormat format);

    void writeSample(int track, ByteBuffer buffer, MediaCodec.BufferInfo info);
}
