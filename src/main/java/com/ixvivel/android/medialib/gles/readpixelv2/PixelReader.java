/*
 * Returns the current framebuffer as RGBA bytes. It chooses once, at construction, between the
 * pipelined pack buffer reader and a direct glReadPixels into a reusable buffer.
 */
package com.ixvivel.android.medialib.gles.readpixelv2;

import android.content.Context;
import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class PixelReader {

    private GlPboReader mGlPboReader = null;
    private ByteBuffer mPixelBuf = null;
    private int mHeight = 0;
    private int mWidth = 0;

    private final boolean mGlPboSupported;

    public PixelReader(Context context, int width, int height) {

        // Support is decided from the device's reported GLES version, not from the current
        // context.
        mGlPboSupported = GlPboReader.isPboSupport(context);
        if (mGlPboSupported) {
            mGlPboReader = new GlPboReader(width, height);
        }
        mWidth = width;
        mHeight = height;
        mPixelBuf = ByteBuffer.allocateDirect(width * height * 4);    //RGBA
        mPixelBuf.order(ByteOrder.nativeOrder());
    }

    /**
     * Only the pack buffers hold GL resources, so this must run with their context current.
     */
    public void destroy() {
        if (mGlPboReader != null) {
            mGlPboReader.deinitPBO();
            mGlPboReader = null;
        }
    }

    public ByteBuffer getPixels() {

        if (mGlPboSupported && mGlPboReader != null) {
            // The field is replaced by a new buffer on each PBO frame, so it holds data from the
            // previous call.
            mPixelBuf = mGlPboReader.downloadGpuBufferWithPbo();
            if (mPixelBuf == null) {
                // the first frames are not yet available from the PBOs
                return null;
            }
        } else {

            ((Buffer) mPixelBuf).clear();
            // Clearing first resets the position to 0, so each frame overwrites the buffer from
            // its start.
            GLES20.glReadPixels(0, 0, mWidth, mHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, mPixelBuf);
        }

        return mPixelBuf;
    }

}
