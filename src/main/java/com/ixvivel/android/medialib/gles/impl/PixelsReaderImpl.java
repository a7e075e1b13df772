/*
 * Copies the RGBA pixels of a GL framebuffer into a reused byte array, either with a direct
 * glReadPixels into a PixelsBuffer or through two pixel pack buffers used in turn. config sets the
 * size, allocates the buffers and, when PBOs are supported, may create a PBOTester; start must
 * come after config and creates the PBOs. While a tester exists, readPixels sends each frame to
 * testPBO, which keeps the faster method once the test ends. readPixels skips work while the
 * PixelsBuffer is still valid, and recycleBuffer invalidates it so the next frame is read. get
 * exposes the bytes, and shoot writes a copy of them as a JPEG.
 */
package com.ixvivel.android.medialib.gles.impl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLES30;

import com.ixvivel.android.medialib.entity.PixelsBuffer;
import com.ixvivel.android.medialib.gles.PixelsReader;
import com.ixvivel.android.medialib.gles.utils.GlUtil;
import com.ixvivel.android.medialib.util.PBOTester;
import com.ixvivel.android.medialib.util.ZLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public class PixelsReaderImpl implements PixelsReader {

    private static final int PBO_COUNT = 2;

    public static PixelsReaderImpl create(int GLVersion, int width, int height) {
        return new PixelsReaderImpl(GLVersion, width, height);
    }

    private int width;
    private int height;

    private PixelsReaderImpl(int GLVersion, int width, int height) {
        config(GLVersion, width, height);
    }

    private boolean supportPBO = false;
    private boolean enablePBO = false;

    private PBOTester pboTester;

    private PixelsBuffer pixelsBuffer;
    private byte[] data;

    /**
     * Packs each group of 4 bytes, big-endian, into one int, adding 256 to negative bytes so each
     * is read as unsigned; for example, bytes 0xFF,0x10,0x20,0x30 give 0xFF102030. Returns null
     * when the length is not a multiple of 4.
     */
    private int[] btoi(byte[] data) {
        if (data.length % 4 != 0) {
            return null;
        }
        int[] dataInt = new int[data.length / 4];
        for (int i = 0, j = 0; i < dataInt.length; i++, j += 4) {
            int data0 = data[j];
            int data1 = data[j + 1];
            int data2 = data[j + 2];
            int data3 = data[j + 3];
            if (data0 < 0) {
                data0 += 256;
            }
            if (data1 < 0) {
                data1 += 256;
            }
            if (data2 < 0) {
                data2 += 256;
            }

            if (data3 < 0) {
                data3 += 256;
            }
            dataInt[i] = (data0 << 24) + (data1 << 16) + (data2 << 8)
                    + (data3 << 0);

        }
        return dataInt;
    }

    // Rotates each RGBA pixel into ARGB order in place.
    private void convertARGB(byte[] data) {
        for (int h = 0; h < height; h++) {
            for (int k = 0; k < width; k++) {
                // Each pixel takes 4 bytes in row order; for example, with width 640, row 1 and
                // column 2 give 1*640*4 + 2*4 = 2568.
                int index = h * width * 4 + k * 4;
                // The last byte is saved first because the shifts below overwrite it, so R,G,B,A
                // becomes A,R,G,B.
                byte temp = data[index + 3];
                data[index + 3] = data[index + 2];
                data[index + 2] = data[index + 1];
                data[index + 1] = data[index];
                data[index] = temp;
            }
        }
    }

    /**
     * index is the PBO that receives the next read, and nextIndex is the one mapped for output.
     * They start at 0 and 1 and advance together modulo PBO_COUNT, so with two buffers they never
     * match.
     */
    private int[] pbos;
    private int index = 0;
    private int nextIndex = 1;

    /**
     * Does nothing unless config found PBO support. Both buffers get width*height*4 bytes, and the
     * pack binding is reset to 0 afterwards so later plain reads go to client memory.
     */
    private void initPBOs() {
        if (!supportPBO) {
            return;
        }
        int dataSize = width * height * 4;
        pbos = new int[PBO_COUNT];
        GLES30.glGenBuffers(PBO_COUNT, pbos, 0);
        GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, pbos[0]);
        GLES30.glBufferData(GLES30.GL_PIXEL_PACK_BUFFER, dataSize, null, GLES30.GL_DYNAMIC_READ);

        GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, pbos[1]);
        GLES30.glBufferData(GLES30.GL_PIXEL_PACK_BUFFER, dataSize, null, GLES30.GL_DYNAMIC_READ);

        GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, 0);

        ZLog.e("initPBOs(" + pbos[0] + ", " + pbos[1] + ")");
    }

    private void readPixelsFromFBO(int fbo) {
        // Only runs when there is a buffer to fill; the buffer is cleared and, if its capacity no
        // longer matches the current size, replaced.
        if (pixelsBuffer == null || pixelsBuffer.getBuffer() == null) {
            return;
        }

        pixelsBuffer.clear();
        if (pixelsBuffer.getBuffer().capacity() != width * height * 4) {
            ZLog.e("readPixelsFromFBO allocate  , old capacity " + pixelsBuffer.getBuffer().capacity());
            pixelsBuffer = PixelsBuffer.allocate(width * height * 4);
        }
        try {
            // A GL error already pending, or one raised by binding the framebuffer, aborts the
            // read, so the buffer stays not valid and the next readPixels tries again.
            GlUtil.checkNoGLES2Error("bindFBO1");
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, fbo);
        try {
            GlUtil.checkNoGLES2Error("bindFBO2");
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        GLES20.glReadPixels(0, 0, width, height,
                GLES30.GL_RGBA, GLES30.GL_UNSIGNED_BYTE, pixelsBuffer.getBuffer());
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, 0);

        if (pixelsBuffer != null) {
            // valid marks the buffer as holding a frame, which makes readPixels skip frames until
            // recycleBuffer is called; shouldRead lets get copy it into data.
            pixelsBuffer.valid();
            shouldRead = true;
        }
        get();
    }

    /**
     * True when pixelsBuffer holds a frame that has not yet been copied into data.
     */
    private boolean shouldRead = true;

    // Reads into one PBO while mapping the other, which holds the previous frame.
    private void readPixelsFromPBO(int fbo) {
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, fbo);
        // pbos[index] is bound as the pack buffer before the read so that the read targets that
        // PBO.
        GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, pbos[index]);
        {
            GlUtil.glReadPixels(0, 0, width, height, GLES30.GL_RGBA, GLES30.GL_UNSIGNED_BYTE);
            GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, pbos[nextIndex]);
            {
                // The mapped buffer is the one filled by the previous call, so data lags the
                // framebuffer by one frame; on the first call it holds no frame yet.
                PixelsBuffer output = PixelsBuffer.wrap((ByteBuffer) GLES30.glMapBufferRange(GLES30.GL_PIXEL_PACK_BUFFER, 0, width * height * 4, GLES30.GL_MAP_READ_BIT));
                try {
                    output.getBuffer().get(data);
                } catch (Exception e) {
                    e.printStackTrace();
                    ZLog.e("PixelsReaderImpl PBO read data error");
                }
                GLES30.glUnmapBuffer(GLES30.GL_PIXEL_PACK_BUFFER);
            }
        }
        GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, 0);
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, 0);

        index = (index + 1) % PBO_COUNT;
        nextIndex = (nextIndex + 1) % PBO_COUNT;
        if (pixelsBuffer != null) {
            pixelsBuffer.valid();
            // shouldRead is cleared because data was already filled from the mapped PBO, and get
            // must not overwrite it with the contents of pixelsBuffer.
            shouldRead = false;
        }
        get();
    }

    /**
     * Does nothing when no PBOs were created; otherwise it deletes them and sets pbos to null.
     */
    private void releasePBO() {
        if (pbos == null) {
            return;
        }

        ZLog.e("releasePBO");

        if (pixelsBuffer != null) {
            pixelsBuffer.clear();
        }
        GLES20.glDeleteBuffers(pbos.length, pbos, 0);
        pbos = null;
    }

    @Override
    public boolean enablePBO() {
        return enablePBO;
    }

    @Override
    public void config(int glVersion, int width, int height) {
        this.width = width;
        this.height = height;

        // A tester is created only when PBOs are supported and PBO reading has not already been
        // chosen.
        supportPBO = GlUtil.supportPBO(glVersion);
        if (supportPBO && !enablePBO) {
            pboTester = PBOTester.test();
        }
        ZLog.e("OpenGL Version: " + Integer.toHexString(glVersion));
        // Every call reallocates both buffers at 4 bytes per pixel; for example, 1280x720 gives
        // 3,686,400 bytes.
        int dataSize = width * height * 4;
        pixelsBuffer = PixelsBuffer.allocate(dataSize);
        data = new byte[dataSize];
    }

    @Override
    public void start() {
        // config must have given a positive size and a buffer first; otherwise this throws.
        if (width < 1 || height < 1 || pixelsBuffer == null) {
            throw new RuntimeException("You must config before start!");
        }

        initPBOs();
    }

    @Override
    public void stop() {
        releasePBO();
        data = null;
    }

    /**
     * Copies pixelsBuffer into data at most once per direct read, rewinding first so the copy
     * starts at byte 0. The same array is returned on every call, so callers share it.
     */
    @Override
    public byte[] get() {
        if (shouldRead) {
            shouldRead = false;
            pixelsBuffer.getBuffer().rewind();
            try {
                pixelsBuffer.getBuffer().get(data);
            } catch (Exception e) {
                e.printStackTrace();
                ZLog.e("PixelsReaderImpl read data error");
            }
        }
        return data;
    }

    @Override
    public int currentIndex() {
        return index;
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
        // A buffer that is still valid means the last frame has not been recycled, so no new read
        // is made.
        if (pixelsBuffer != null && pixelsBuffer.getBuffer() != null && !pixelsBuffer.isInvalid()) {
            return;
        }
        long start = System.currentTimeMillis();
        // Once testing is over, or when no tester was made, enablePBO picks the method; until then
        // testPBO runs.
        if (pboTester == null || pboTester.testFinish()) {
            if (!enablePBO) {
                readPixelsFromFBO(fbo);
            } else {
                readPixelsFromPBO(fbo);
            }
        } else {
            testPBO(fbo);
        }

        if (pixelsBuffer != null && pixelsBuffer.getBuffer() != null) {
            pixelsBuffer.position(0);
            count++;
            timeCount += (System.currentTimeMillis() - start);
            // Logs the average read time every 20 calls; for example, 300 ms over 20 calls prints
            // 15.00.
            if (show && count % 20 == 0) {
                ZLog.i(String.format("readPixels average cost(%d / %d) %.2f", timeCount, count, (float) timeCount / count));
            }
        } else {
            ZLog.e("rgbaBuffer is null(" + pbos[0] + ", " + pbos[1] + ")");
        }
    }

    /**
     * The tester runs in phases: PBO reads while testPBOReadPixels holds, then direct reads while
     * testReadPixels holds. When testFinish reports the end, its choice is kept and the tester is
     * dropped, so readPixels stops routing here.
     */
    private void testPBO(int fbo) {
        if (pboTester.testPBOReadPixels()) {
            enablePBO = true;
            readPixelsFromPBO(fbo);
            ZLog.e("Testing PBO read pixel cost " + pboTester.countPBOTime());
        } else if (!pboTester.testPBOReadPixels() && pboTester.testReadPixels()) {
            enablePBO = false;
            readPixelsFromFBO(fbo);
            ZLog.e("Testing normal read pixel cost " + pboTester.countTime());

            if (pboTester.testFinish()) {
                enablePBO = pboTester.enablePBO();
                if (!enablePBO) {
                    stopPBO();
                }
                pboTester = null;
                ZLog.e("Selected " + (enablePBO ? "PBO read pixels" : "normal read pixels"));
            }
        }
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
        return pixelsBuffer;
    }

    @Override
    public void shoot(final String path) {
        // Copies the shared array first because save rearranges the bytes in place.
        byte[] src = get();
        byte[] dst = new byte[width * height * 4];
        System.arraycopy(src, 0, dst, 0, dst.length);
        save(dst, path);
    }

    @Override
    public void recycleBuffer() {
        if (pixelsBuffer != null && !pixelsBuffer.isInvalid()) {
            pixelsBuffer.invalid();
        }
    }

    private BitmapFactory.Options opts = new BitmapFactory.Options();

    private void save(byte[] buf, String path) {
        // The bytes are turned into ARGB ints for an ARGB_8888 bitmap, saved as JPEG at quality
        // 80, and the bitmap is recycled afterwards. An IOException is printed and not rethrown.
        convertARGB(buf);
        int[] colors = btoi(buf);
        Bitmap bitmap = Bitmap.createBitmap(colors, width, height, Bitmap.Config.ARGB_8888);
        try {
            FileOutputStream fos = new FileOutputStream(new File(path));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    private void stopPBO() {
    }
}
