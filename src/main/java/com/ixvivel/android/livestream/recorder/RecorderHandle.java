package com.ixvivel.android.livestream.recorder;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Stand-in for the stream recorder (the real one muxes the encoder's output into segment files):
 * it writes the raw encoded samples it is given into one file per start, named by index and
 * extension in the folder passed to start, and reports prepared, started and stopped through its
 * handler.
 */
public class RecorderHandle extends Recorder {
    private int mode;
    private FileOutputStream output;

    public RecorderHandle(RecordConfig config) {
        super(null, config);
        if (config != null) {
            this.audioEnabled = config.audio;
        }
    }

    public static RecorderHandle create(boolean audio) {
        return new RecorderHandle(new RecordConfig(audio, true));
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

    /** The recorder that samples are fed to (this one). */
    public Recorder getObserver() {
        return this;
    }

    /** Starts a new file in dir; false when it cannot be created. */
    public synchronized boolean start(String dir) {
        if (started) {
            return true;
        }
        if (handler != null) {
            handler.notifyPrepared();
        }
        String path = new File(dir, index + extension).getPath();
        if (!open(path, 0)) {
            return false;
        }
        index++;
        return true;
    }

    @Override
    public synchronized boolean open(String path, int flags) {
        try {
            File file = new File(path);
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            output = new FileOutputStream(file);
        } catch (IOException e) {
            if (handler != null) {
                handler.notifyStopped(e, path);
            }
            return false;
        }
        outputPath = path;
        started = true;
        if (handler != null) {
            handler.notifyStarted(path);
        }
        return true;
    }

    @Override
    public synchronized void writeSampleData(int track, ByteBuffer bb, MediaCodec.BufferInfo info) {
        if (!started || paused || output == null || bb == null || info == null) {
            return;
        }
        byte[] data = new byte[info.size];
        ByteBuffer copy = bb.duplicate();
        copy.position(info.offset);
        copy.get(data, 0, info.size);
        try {
            output.write(data);
        } catch (IOException e) {
            stopWith(e);
        }
    }

    @Override
    public void writeFormat(int track, MediaFormat format, byte[] sps, byte[] pps) {
    }

    @Override
    public synchronized void stop() {
        stopWith(null);
    }

    public void release() {
        stop();
    }

    private synchronized void stopWith(Exception error) {
        if (!started) {
            return;
        }
        started = false;
        Exception result = error;
        try {
            output.close();
        } catch (IOException e) {
            if (result == null) {
                result = e;
            }
        }
        output = null;
        if (handler != null) {
            handler.notifyStopped(result, outputPath);
        }
    }
}
