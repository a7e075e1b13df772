/*
 * Provides one PixelsReader for the whole process, created lazily through a holder class and
 * wrapping an inner PixelsReaderImpl. config creates the inner reader only when none exists, so
 * later configs are ignored until stop discards it. Every other call is forwarded; when there is
 * no inner reader, calls do nothing or return null, -1 or false.
 */
package com.ixvivel.android.medialib.gles.impl;

import com.ixvivel.android.medialib.entity.PixelsBuffer;
import com.ixvivel.android.medialib.gles.PixelsReader;

public class SinglePixelsReader implements PixelsReader {
    /**
     * The instance is created when the holder class is first initialised by instance(), and JVM
     * class initialisation runs this only once.
     */
    private static class SinglePixelsReaderHolder {
        static SinglePixelsReader instance = new SinglePixelsReader();
    }

    private PixelsReader pixelsReaderImpl;
    private int width;
    private int height;

    public static SinglePixelsReader instance() {
        return SinglePixelsReaderHolder.instance;
    }

    @Override
    public void config(int glVersion, int width, int height) {
        if (pixelsReaderImpl == null) {
            pixelsReaderImpl = PixelsReaderImpl.create(glVersion, width, height);
            this.width = width;
            // These sizes are kept after stop, so getWidth and getHeight report the last
            // configured size even without an inner reader.
            this.height = height;
        }
    }

    @Override
    public void start() {
        if (pixelsReaderImpl == null) {
            return;
        }
        pixelsReaderImpl.start();
    }

    @Override
    public void stop() {
        if (pixelsReaderImpl == null) {
            return;
        }
        pixelsReaderImpl.stop();
        // The inner reader is dropped so that the next config creates a new one, possibly with a
        // different size.
        pixelsReaderImpl = null;
    }

    @Override
    public byte[] get() {
        if (pixelsReaderImpl == null) {
            return null;
        }
        return pixelsReaderImpl.get();
    }

    @Override
    public int currentIndex() {
        if (pixelsReaderImpl == null) {
            return -1;
        }
        return pixelsReaderImpl.currentIndex();
    }

    @Override
    public boolean enablePBO() {
        if (pixelsReaderImpl == null) {
            return false;
        }
        return pixelsReaderImpl.enablePBO();
    }

    @Override
    public void showLog(boolean show) {
        if (pixelsReaderImpl == null) {
            return;
        }
        pixelsReaderImpl.showLog(show);
    }

    @Override
    public void readPixels(int fbo) {
        if (pixelsReaderImpl == null) {
            return;
        }
        pixelsReaderImpl.readPixels(fbo);
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public PixelsBuffer getPixelsBuffer() {
        if (pixelsReaderImpl == null) {
            return null;
        }
        return pixelsReaderImpl.getPixelsBuffer();
    }

    @Override
    public void shoot(String path) {
        if (pixelsReaderImpl == null) {
            return;
        }
        pixelsReaderImpl.shoot(path);
    }

    @Override
    public void recycleBuffer() {
        if (pixelsReaderImpl == null) {
            return;
        }
        pixelsReaderImpl.recycleBuffer();
    }

    private SinglePixelsReader() {
    }
}
