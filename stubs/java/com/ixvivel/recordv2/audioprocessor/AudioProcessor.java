package com.ixvivel.recordv2.audioprocessor;

/**
 * Stand-in for the native audio processing library (noise suppression, echo cancellation,
 * automatic gain). Plain: once initialised, each call hands back a copy of the samples unchanged.
 */
public class AudioProcessor {
    private int sampleRate;

    public boolean isInitialized() {
        return sampleRate > 0;
    }

    public void init(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void release() {
        sampleRate = 0;
    }

    public short[] suppressNoise(short[] data, int size) {
        return copy(data, size);
    }

    public short[] cancelEcho(short[] near, short[] processed, int size) {
        return copy(processed, size);
    }

    public short[] applyGain(short[] data, int size) {
        return copy(data, size);
    }

    private short[] copy(short[] data, int size) {
        if (!isInitialized() || data == null) {
            return null;
        }
        short[] out = new short[Math.min(size, data.length)];
        System.arraycopy(data, 0, out, 0, out.length);
        return out;
    }
}
