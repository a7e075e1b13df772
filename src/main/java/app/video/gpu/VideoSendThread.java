/*
 * Thread that drains encoded output from a MediaCodec and hands each sample to a FrameSink. pause
 * makes the loop wait on the lock before its next pass, wakeUp releases it, and shutdown wakes it,
 * marks it stopped and interrupts it. Within a pass the codec is polled until it reports no ready
 * buffer. A format change registers a track with the sink, and later samples are written under
 * that track index.
 */
package app.video.gpu;

import android.media.MediaCodec;
import android.media.MediaFormat;

import live.capture.FrameSink;
import live.push.config.CameraSettings;
import live.push.engine.EngineStateListener;
import app.log.Logger;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

public class VideoSendThread extends Thread {
    VideoSendThread(String name, MediaCodec codec, EngineStateListener handler, FrameSink sink) {
        super(name);
        this.codec = codec;
        CameraSettings.ensureInitialized();
        this.sink = sink;
    }

    void pause() {
        readyFlag = false;
    }

    void wakeUp() {
        if (readyFlag) {
            return;
        }
        // The flag is set and waiters are notified under the same lock that run waits on, so a
        // paused loop resumes.
        synchronized (lock) {
            readyFlag = true;
            lock.notifyAll();
        }
    }

    void shutdown() {
        // Waking first lets a paused loop leave its wait and then see the stopped flag.
        wakeUp();
        stopped.set(true);
        interrupt();
    }

    @Override
    public void run() {
        while (!stopped.get() && codec != null && bufferInfo != null) {
            synchronized (lock) {
                // The flag is checked only at the start of each pass, so a pause takes effect once
                // the inner loop breaks on a negative index.
                if (!readyFlag) {
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Output buffers are fetched again on each pass, and the inner loop indexes into this
            // array.
            ByteBuffer[] outputBuffers = codec.getOutputBuffers();
            while (true) {
                int outputBufferIndex = MediaCodec.INFO_TRY_AGAIN_LATER;
                try {
                    // Waits up to 10000 microseconds (10 ms) for output; if dequeue throws, the
                    // index stays INFO_TRY_AGAIN_LATER and the inner loop exits.
                    outputBufferIndex = codec.dequeueOutputBuffer(bufferInfo, 10000l);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    try {
                        MediaFormat newFormat = codec.getOutputFormat();

                        if (sink != null) {
                            // trackIndex stays -1 until this runs, so any sample written before a
                            // format change carries -1.
                            trackIndex = sink.addTrack(newFormat);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Logger.logDebug("videoSernder INFO_OUTPUT_FORMAT_CHANGED");
                } else if (outputBufferIndex < 0) {
                    break;
                } else {
                    try {
                        ByteBuffer outputBuffer = outputBuffers[outputBufferIndex];

                        if (sink != null) {
                            sink.writeSample(trackIndex, outputBuffer, bufferInfo);
                        }

                        // The buffer is returned to the codec without rendering once its sample
                        // has been written, or straight away when there is no sink.
                        codec.releaseOutputBuffer(outputBufferIndex, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        bufferInfo = null;
        Logger.logError("Hard VideoSendThread quit success------>");
    }

    private MediaCodec codec;

    private final Object lock = new Object();

    private boolean readyFlag = true;

    private FrameSink sink;

    private int trackIndex = -1;
    private AtomicBoolean stopped = new AtomicBoolean(false);
    private MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
}
