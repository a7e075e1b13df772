/*
 * Builds the fixed pieces that the camera drawing passes share: quad geometry as direct
 * native-order buffers, two shader programs (one sampling the camera's external OES texture, one
 * sampling a 2D texture through a matrix), vertex attribute setup, and colour frame buffers with
 * or without depth. The delegate creates the programs once, reuses the vertex buffers on every
 * frame, and calls enableVertex and disableVertex around each draw. It also reports the device's
 * GLES major version from the device configuration.
 */
package com.ixvivel.android.medialib.videocapture.gl;

import android.app.ActivityManager;
import android.content.Context;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.ixvivel.android.medialib.gles.utils.GlUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Shared quad geometry, camera programs and frame buffers of the camera pipeline.
 */
public class GLHelper {

    /**
     * Two triangles, 0-1-2 and 0-2-3, covering the four corners below.
     */
    private static final short[] DRAW_INDICES = {0, 1, 2, 0, 2, 3};
    /**
     * Clip-space corners, two floats each: top-left, bottom-left, bottom-right, top-right, filling
     * the whole viewport.
     */
    private static final float[] SHAPE_VERTICES = {-1f, 1f, -1f, -1f, 1f, -1f, 1f, 1f};
    /**
     * Texture coordinates in the same corner order; t = 1 at the top matches GL's bottom-up
     * texture space, so the quad samples its source upright.
     */
    private static final float[] CAMERA_TEXTURE_VERTICES = {0f, 1f, 0f, 0f, 1f, 0f, 1f, 1f};

    private static final String VERTEX_SHADER = ""
            + "attribute vec4 aPosition;\n"
            + "attribute vec2 aTextureCoord;\n"
            + "varying vec2 vTextureCoord;\n"
            + "void main() {\n"
            + "  gl_Position = aPosition;\n"
            + "  vTextureCoord = aTextureCoord;\n"
            + "}\n";
    /**
     * Like VERTEX_SHADER, but the coordinate passes through uTextureMatrix; it is declared vec4 so
     * the matrix can apply, with z and w taking GL's defaults of 0 and 1 for the two floats
     * supplied.
     */
    private static final String VERTEX_SHADER_MATRIX = ""
            + "attribute vec4 aPosition;\n"
            + "attribute vec4 aTextureCoord;\n"
            + "uniform mat4 uTextureMatrix;\n"
            + "varying vec2 vTextureCoord;\n"
            + "void main() {\n"
            + "  gl_Position = aPosition;\n"
            + "  vTextureCoord = (uTextureMatrix * aTextureCoord).xy;\n"
            + "}\n";
    /**
     * The extension directive and samplerExternalOES are required to sample a SurfaceTexture's OES
     * texture.
     */
    private static final String FRAGMENT_SHADER_OES = ""
            + "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "uniform samplerExternalOES uTexture;\n"
            + "varying vec2 vTextureCoord;\n"
            + "void main() {\n"
            + "  gl_FragColor = texture2D(uTexture, vTextureCoord);\n"
            + "}\n";
    private static final String FRAGMENT_SHADER_2D = ""
            + "precision mediump float;\n"
            + "uniform sampler2D uTexture;\n"
            + "varying vec2 vTextureCoord;\n"
            + "void main() {\n"
            + "  gl_FragColor = texture2D(uTexture, vTextureCoord);\n"
            + "}\n";

    public static ShortBuffer getDrawIndecesBuffer() {
        // Two bytes per short, in native byte order because GL reads the direct buffer as is; a
        // new buffer is made on each call, with its position reset to 0 so GL reads from the
        // start.
        ShortBuffer buffer = ByteBuffer.allocateDirect(DRAW_INDICES.length * 2)
                .order(ByteOrder.nativeOrder()).asShortBuffer();
        buffer.put(DRAW_INDICES);
        buffer.position(0);
        return buffer;
    }

    public static FloatBuffer getShapeVerticesBuffer() {
        return floatBuffer(SHAPE_VERTICES);
    }

    public static FloatBuffer getCameraTextureVerticesBuffer() {
        return floatBuffer(CAMERA_TEXTURE_VERTICES);
    }

    /**
     * Texture coordinates of the 2D camera copy: bit 0 of directionFlag mirrors horizontally, bit 1
     * flips vertically; cropRatio (0 to 1) trims that share of the height, half at each edge.
     */
    public static FloatBuffer getCamera2DTextureVerticesBuffer(int directionFlag, float cropRatio) {
        // cropRatio splits evenly between the edges: 0.2 gives top 0.9 and bottom 0.1, trimming a
        // tenth at each.
        float top = 1f - cropRatio / 2f;
        float bottom = cropRatio / 2f;
        float left = 0f;
        float right = 1f;
        // The >= 0 test matters because the filters' default flag is -1, whose bits are all set;
        // without it -1 would both mirror and flip.
        if (directionFlag >= 0 && (directionFlag & 0x01) != 0) {
            left = 1f;
            right = 0f;
        }
        // With flag 3 and crop 0.2 the result is left 1, right 0, top 0.1 and bottom 0.9: mirrored
        // and flipped.
        if (directionFlag >= 0 && (directionFlag & 0x02) != 0) {
            float swap = top;
            top = bottom;
            bottom = swap;
        }
        // Corners follow SHAPE_VERTICES order, so each coordinate lines up with its position on
        // the quad.
        return floatBuffer(new float[]{left, top, left, bottom, right, bottom, right, top});
    }

    private static FloatBuffer floatBuffer(float[] values) {
        // Four bytes per float, native order, position rewound so GL reads from the first value.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values);
        buffer.position(0);
        return buffer;
    }

    /** Program drawing the camera's external (OES) texture. */
    public static int createCameraProgram() {
        return GlUtil.createProgram(VERTEX_SHADER, FRAGMENT_SHADER_OES);
    }

    /** Program drawing a 2D texture through uTextureMatrix. */
    public static int createCamera2DProgram() {
        return GlUtil.createProgram(VERTEX_SHADER_MATRIX, FRAGMENT_SHADER_2D);
    }

    /**
     * Both attributes read two floats per vertex with an 8-byte stride, matching the packed arrays
     * above; each buffer is rewound because glVertexAttribPointer starts at the buffer's current
     * position.
     */
    public static void enableVertex(int posLoc, int texLoc, FloatBuffer shapeBuffer, FloatBuffer textureBuffer) {
        GLES20.glEnableVertexAttribArray(posLoc);
        GLES20.glEnableVertexAttribArray(texLoc);
        shapeBuffer.position(0);
        GLES20.glVertexAttribPointer(posLoc, 2, GLES20.GL_FLOAT, false, 8, shapeBuffer);
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(texLoc, 2, GLES20.GL_FLOAT, false, 8, textureBuffer);
    }

    /**
     * Called after each draw so the arrays are not left enabled at these locations when the next
     * program draws.
     */
    public static void disableVertex(int posLoc, int texLoc) {
        GLES20.glDisableVertexAttribArray(posLoc);
        GLES20.glDisableVertexAttribArray(texLoc);
    }

    /** One frame buffer with an RGBA texture of the given size, ids written to index 0. */
    public static void createCamFrameBuff(int[] frameBuffer, int[] frameBufferTex, int width, int height) {
        // Ids land in index 0 of each array; the texture gets RGBA storage with no data and then
        // becomes the frame buffer's colour attachment.
        GLES20.glGenFramebuffers(1, frameBuffer, 0);
        GLES20.glGenTextures(1, frameBufferTex, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, frameBufferTex[0]);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, frameBufferTex[0], 0);
        // Both bindings return to 0 so later draws go to the default frame buffer and no texture
        // stays bound.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    /** count frame buffers with a colour texture and a depth render buffer each. */
    public static void createFrameBufferWithDepth(int[] frameBuffer, int[] frameBufferTex, int[] depthBuffer,
                                                  int count, int width, int height) {
        // Each array must hold at least count entries; entry i of the three arrays together forms
        // frame buffer i.
        GLES20.glGenFramebuffers(count, frameBuffer, 0);
        GLES20.glGenTextures(count, frameBufferTex, 0);
        GLES20.glGenRenderbuffers(count, depthBuffer, 0);
        for (int i = 0; i < count; i++) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, frameBufferTex[i]);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                    GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, depthBuffer[i]);
            // 16-bit depth at the same size as the colour texture, since GLES 2 needs all
            // attachments of a frame buffer to match in size.
            GLES20.glRenderbufferStorage(GLES20.GL_RENDERBUFFER, GLES20.GL_DEPTH_COMPONENT16, width, height);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[i]);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                    GLES20.GL_TEXTURE_2D, frameBufferTex[i], 0);
            GLES20.glFramebufferRenderbuffer(GLES20.GL_FRAMEBUFFER, GLES20.GL_DEPTH_ATTACHMENT,
                    GLES20.GL_RENDERBUFFER, depthBuffer[i]);
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    /** The device's GLES major version (2 or 3). */
    public static int glVersion(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // reqGlEsVersion holds the major version in the upper 16 bits and the minor in the lower,
        // so 0x30000 is 3.0 and 0x30002 is 3.2; a missing service counts as 2.0.
        int version = am == null ? 0x20000 : am.getDeviceConfigurationInfo().reqGlEsVersion;
        // Any version of 3.0 or above answers 3; everything else answers 2.
        return version >= 0x30000 ? 3 : 2;
    }
}
