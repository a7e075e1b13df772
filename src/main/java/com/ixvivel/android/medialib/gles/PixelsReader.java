package com.ixvivel.android.medialib.gles;

import com.ixvivel.android.medialib.entity.PixelsBuffer;

/**
 * Reads the RGBA pixels of a frame buffer (directly or through pixel buffer objects) for detectors.
 */
public interface PixelsReader {

    void config(int glVersion, int width, int height);

    void start();

    void stop();

    byte[] get();

    int currentIndex();

    boolean enablePBO();

    void showLog(boolean show);

    void readPixels(int fbo);

    int getWidth();

    int getHeight();

    PixelsBuffer getPixelsBuffer();

    void shoot(String path);

    void recycleBuffer();
}
