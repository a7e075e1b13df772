/*
 * Reads a framebuffer at a reduced size: each frame is first drawn through a ScaleFilter, and the
 * pixels are then read by an inner PixelsReaderImpl from the filter's framebuffer. Both are sized
 * in the constructor so the shorter side equals maxSize and the aspect ratio is kept. The other
 * calls forward to the inner reader, and stop also destroys the filter.
 */
package com.ixvivel.android.medialib.gles.impl;

import com.ixvivel.android.medialib.entity.PixelsBuffer;
import com.ixvivel.android.medialib.gles.PixelsReader;
import com.ixvivel.android.medialib.util.ZLog;
import com.ixvivel.android.medialib.videofilter.ScaleFilter;

public class ScalePixelsReaderImpl implements PixelsReader {
    private PixelsReader reader;
    private ScaleFilter filter;

    private ScalePixelsReaderImpl(int glVersion, int sourceWidth, int sourceHeight, int maxSize) {
        int width, height;
        // The shorter side becomes maxSize, the other keeps the aspect ratio.
        if (sourceHeight > sourceWidth) {
            width = maxSize;
            height = (int) ((float) sourceHeight / sourceWidth * maxSize);
        } else {
            width = (int) ((float) sourceWidth / sourceHeight * maxSize);
            height = maxSize;
        }

        ZLog.i("ScalePixelsReaderImpl dest " + width + "x" + height);

        reader = PixelsReaderImpl.create(glVersion, width, height);
        // Logging is turned off in the inner reader so that only this reader reports timings,
        // which include the scale draw.
        reader.showLog(false);

        filter = ScaleFilter.create();
        filter.onInit(width, height);
    }

    public static PixelsReader create(int glVersion, int sourceWidth, int sourceHeight, int maxSize) {
        return new ScalePixelsReaderImpl(glVersion, sourceWidth, sourceHeight, maxSize);
    }

    @Override
    public void config(int glVersion, int width, int height) {
        // Only the inner reader takes the new size; the filter keeps the size set in the
        // constructor.
        reader.config(glVersion, width, height);
    }

    @Override
    public void start() {
        reader.start();
    }

    @Override
    public void stop() {
        reader.stop();
        if (filter != null) {
            filter.onDestroy();
        }
    }

    @Override
    public byte[] get() {
        return reader.get();
    }

    @Override
    public int currentIndex() {
        return reader.currentIndex();
    }

    @Override
    public boolean enablePBO() {
        return reader.enablePBO();
    }

    private int count = 0;
    private long timeCount = 0;
    private boolean show = true;

    @Override
    public void showLog(boolean show) {
        this.show = show;
    }

    @Override
    public void readPixels(int fbo) {
        long start = System.currentTimeMillis();
        filter.onDraw(fbo, 0, null, null);
        // The scaled frame is read from the filter's framebuffer, not from the fbo passed in.
        reader.readPixels(filter.getFrameBuffer()[0]);
        count++;
        timeCount += (System.currentTimeMillis() - start);
        if (show && count % 20 == 0) {
            ZLog.i(String.format("readPixels average cost(%d / %d) %.2f", timeCount, count, (float) timeCount / count));
        }
    }

    @Override
    public int getWidth() {
        return reader == null ? 0 : reader.getWidth();
    }

    @Override
    public int getHeight() {
        return reader == null ? 0 : reader.getHeight();
    }

    @Override
    public PixelsBuffer getPixelsBuffer() {
        return reader.getPixelsBuffer();
    }

    @Override
    public void shoot(String path) {
        reader.shoot(path);
    }

    @Override
    public void recycleBuffer() {
        reader.recycleBuffer();
    }
}
