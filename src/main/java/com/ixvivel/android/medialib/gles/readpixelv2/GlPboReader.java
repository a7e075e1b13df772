/*
 * Reads back the current framebuffer as RGBA bytes through two OpenGL ES 3.0 pixel pack buffers
 * used in ping-pong order. The constructor allocates both buffers, each sized for one full frame.
 * Each download call starts a read into one buffer and maps the other, which was filled on the
 * previous call. The result therefore trails the read by one call, and the first calls return
 * null. deinitPBO releases both buffers and must run with the same GL context current.
 */
package com.ixvivel.android.medialib.gles.readpixelv2;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.opengl.GLES30;
import android.os.Build;
import android.util.Log;

import com.ixvivel.android.medialib.gles.utils.GlUtil;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
class GlPboReader {

    private static final String TAG = "GlPboReader";

    /**
     * Number of pack buffers rotated through; the ping-pong indexing below assumes at least two.
     */
    private static final int DEFUALT_NUMBER_PBOS = 2;
    private static final int mPboNumember = DEFUALT_NUMBER_PBOS;

    private AtomicBoolean mIsInit = new AtomicBoolean(false);
    private int mPboIds[];
    private int mPboIndex = 0;

    private int mWidth;
    private int mHeight;
    private int mPboBufferSize;
    private int mPboDownloadCount;

	/**
	 * Each buffer holds width * height * 4 bytes, for example 1280 x 720 -> 3,686,400 bytes.
	 */
	GlPboReader(int width, int height) {

		mWidth = width;
		mHeight = height;
		mPboBufferSize = mWidth * mHeight * 4;   //RGBA
		initPBO();
	}

	private void initPBO() {

        Log.i(TAG, "initPBO");
        mPboIds = new int[DEFUALT_NUMBER_PBOS];
        GLES30.glGenBuffers(DEFUALT_NUMBER_PBOS, mPboIds, 0);

        for (int i = 0; i < DEFUALT_NUMBER_PBOS; i++) {
            GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, mPboIds[i]);
            // Passing null reserves storage without uploading data; unbinding afterwards keeps
            // later plain glReadPixels calls writing to client memory.
            GLES30.glBufferData(GLES30.GL_PIXEL_PACK_BUFFER, mPboBufferSize, null, GLES30.GL_STREAM_DRAW);
        }

        GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, 0);
        mIsInit.set(true);
    }

    /**
     * reqGlEsVersion keeps the major version in its upper 16 bits, so the check passes for OpenGL
     * ES 3.0 or newer; any exception is printed and reported as unsupported.
     */
    static boolean isPboSupport(Context context) {
        boolean bResult = false;
        try {
            final ActivityManager activityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager != null) {
                ConfigurationInfo configInfo = activityManager
                        .getDeviceConfigurationInfo();
                bResult = (configInfo != null && configInfo.reqGlEsVersion >= 0x30000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bResult;
    }

    public void deinitPBO() {
        GLES30.glDeleteBuffers(mPboNumember, mPboIds, 0);
    }

    public ByteBuffer downloadGpuBufferWithPbo() {

        ByteBuffer byteBuffer = null;

        // Trace from index 0: call 1 reads into 1, call 2 reads into 0, call 3 reads into 1 and
        // maps 0, which call 2 filled.
        mPboIndex = (mPboIndex + 1) % mPboNumember;
        final int nextIndex = (mPboIndex + 1) % mPboNumember;

        // The first two calls only start reads and return null.
        if (mPboDownloadCount < mPboNumember) {
            // asynchronously download from GPU mem to PBO
            GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, mPboIds[mPboIndex]);
            GlUtil.glReadPixels(0, 0, mWidth, mHeight, GLES30.GL_RGBA, GLES30.GL_UNSIGNED_BYTE);
        } else {
            // asynchronously download from GPU mem to PBO
            GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, mPboIds[mPboIndex]);
            GlUtil.glReadPixels(0, 0, mWidth, mHeight, GLES30.GL_RGBA, GLES30.GL_UNSIGNED_BYTE);

            // sync download from PBO mem
            GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, mPboIds[nextIndex]);
            // Mapping waits for the earlier read into nextIndex to finish, and the map check runs
            // before the buffer is used.
            Buffer buffer = GLES30.glMapBufferRange(GLES30.GL_PIXEL_PACK_BUFFER, 0, mPboBufferSize, GLES30.GL_MAP_READ_BIT);

            GlUtil.checkNoGLES2Error("glMapBufferRange");

            if (buffer instanceof ByteBuffer) {
                ByteBuffer mapped = (ByteBuffer) buffer;
                // The mapped memory is invalid after glUnmapBuffer, so it is copied into a new
                // direct buffer with the same byte order on every call.
                byteBuffer = ByteBuffer.allocateDirect(mapped.remaining()).order(mapped.order());
                byteBuffer.put(mapped);
                byteBuffer.rewind();
            }
            GLES30.glUnmapBuffer(GLES30.GL_PIXEL_PACK_BUFFER);
            GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, 0);

        }

        mPboDownloadCount++;
        // Wrapping to the buffer count instead of overflowing keeps the counter in the ready
        // branch indefinitely.
        if (mPboDownloadCount == Integer.MAX_VALUE) {
            mPboDownloadCount = mPboNumember;
        }
        // back to conventional pixel operation
        GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, 0);

        return byteBuffer;
    }

}
