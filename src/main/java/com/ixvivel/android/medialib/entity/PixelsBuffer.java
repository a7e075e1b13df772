package com.ixvivel.android.medialib.entity;

import java.nio.ByteBuffer;

/**
 * A direct byte buffer of RGBA pixels read from a frame buffer, marked valid once a read filled it.
 */
public class PixelsBuffer {

    private final ByteBuffer buffer;
    private boolean invalid = true;

    private PixelsBuffer(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    public static PixelsBuffer allocate(int size) {
        return new PixelsBuffer(ByteBuffer.allocateDirect(size));
    }

    public static PixelsBuffer wrap(ByteBuffer buffer) {
        PixelsBuffer pixels = new PixelsBuffer(buffer);
        pixels.invalid = buffer == null;
        return pixels;
    }

    public ByteBuffer getBuffer() {
        return buffer;
    }

    public void clear() {
        if (buffer != null) {
            buffer.clear();
        }
        invalid = true;
    }

    public void valid() {
        invalid = false;
    }

    public void invalid() {
        invalid = true;
    }

    public boolean isInvalid() {
        return invalid;
    }

    public void position(int position) {
        if (buffer != null) {
            buffer.position(position);
        }
    }
}
