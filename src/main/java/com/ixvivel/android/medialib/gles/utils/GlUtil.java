/*
 * Wraps the OpenGL ES steps the camera pipeline repeats: compiling shaders and linking programs,
 * creating or refilling 2D textures from bitmaps, logging pending GL errors, reading pixels into a
 * bound pack buffer, and building 4x4 matrices. Every GL method acts on the context current on the
 * calling thread, so callers such as the camera delegate make their EGL context current first.
 * Failures go to the log rather than being thrown.
 */
package com.ixvivel.android.medialib.gles.utils;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLES30;
import android.opengl.GLUtils;
import android.opengl.Matrix;

import com.ixvivel.android.medialib.util.ZLog;

/**
 * GL helpers of the media library: programs, textures, error checks and matrices.
 */
public class GlUtil {

    /**
     * Compiles one shader of the given type; on a failed compile it logs the info log, deletes the
     * shader and returns 0, so a zero result is the only failure signal.
     */
    public static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 0) {
            ZLog.e("GlUtil compile shader failed: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    /**
     * Compiles both stages, links them and returns the program id; a link failure is logged but
     * the id is still returned. The shaders are deleted right after linking: being attached, GL
     * only flags them and frees them together with the program.
     */
    public static int createProgram(String vertexSource, String fragmentSource) {
        int vertex = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragment = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertex);
        GLES20.glAttachShader(program, fragment);
        GLES20.glLinkProgram(program);
        int[] linked = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linked, 0);
        if (linked[0] == 0) {
            ZLog.e("GlUtil link program failed: " + GLES20.glGetProgramInfoLog(program));
        }
        GLES20.glDeleteShader(vertex);
        GLES20.glDeleteShader(fragment);
        return program;
    }

    /**
     * Uploads the bitmap into the texture given, or into a new one when textureId is -1; answers the
     * texture's id.
     */
    public static int loadTexture(Bitmap bitmap, int textureId) {
        // textures[0] carries the result in both branches: the generated id here, or the caller's
        // id copied in below.
        int[] textures = new int[1];
        if (textureId == -1) {
            GLES20.glGenTextures(1, textures, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
            // Linear filtering and edge clamping; under GLES 2 the clamp is also what lets
            // non-power-of-two bitmaps sample.
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            if (bitmap != null) {
                // texImage2D allocates storage sized from the bitmap; with a null bitmap the new
                // texture is left without storage.
                GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
            }
        } else {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            if (bitmap != null) {
                // texSubImage2D writes at the origin into the existing storage without resizing
                // it, so the bitmap must fit inside the texture, e.g. a 1280x720 image into a
                // 1280x720 texture; showImage scales images down for this.
                GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, bitmap);
            }
            textures[0] = textureId;
        }
        return textures[0];
    }

    public static void checkError(String op) {
        // glGetError returns and clears one recorded error per call, so only one is logged here
        // even if several are pending.
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            ZLog.e(op + ": glError 0x" + Integer.toHexString(error));
        }
    }

    public static void checkGlError(String op) {
        checkError(op);
    }

    /** Answers true when no GL error is pending. */
    public static boolean checkNoGLES2Error(String op) {
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            ZLog.e(op + ": glError 0x" + Integer.toHexString(error));
            return false;
        }
        return true;
    }

    /** Reads into the bound pixel pack buffer (offset 0), as GLES 3 allows. */
    public static void glReadPixels(int x, int y, int width, int height, int format, int type) {
        // The final 0 is a byte offset into the buffer bound to GL_PIXEL_PACK_BUFFER, not a client
        // pointer, so the read lands in that buffer.
        GLES30.glReadPixels(x, y, width, height, format, type, 0);
    }

    /** Pixel buffer objects need GLES 3. */
    public static boolean supportPBO(int glVersion) {
        return glVersion >= 3;
    }

    public static int[] getMaxTextureSize() {
        int[] size = new int[1];
        // The limit comes back in a one-element array; callers read index 0.
        GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, size, 0);
        return size;
    }

    public static float[] identityMatrix() {
        float[] matrix = new float[16];
        Matrix.setIdentityM(matrix, 0);
        return matrix;
    }

    public static float[] horizontalFlipMatrix() {
        float[] matrix = identityMatrix();
        // Translating and then scaling gives x' = 1 - x on texture coordinates: 0 maps to 1, 0.25
        // to 0.75 and 1 to 0, mirroring the 0..1 range left to right while y stays unchanged.
        Matrix.translateM(matrix, 0, 1, 0, 0);
        Matrix.scaleM(matrix, 0, -1, 1, 1);
        return matrix;
    }
}
