/*
 * Copies a texture into a frame buffer this filter owns, at the size given to onInit, so the copy
 * can be read later through getFrameBuffer. onInit must run before onDraw; it creates the buffer,
 * a pass-through shader program and default quad buffers. onDraw ignores the target it is handed
 * and always draws into its own buffer, then restores the default GL bindings.
 */
package com.ixvivel.android.medialib.videofilter;

import android.opengl.GLES20;

import com.ixvivel.android.medialib.gles.utils.GlUtil;
import com.ixvivel.android.medialib.videocapture.gl.GLHelper;

import java.nio.FloatBuffer;

/**
 * Draws a texture into its own frame buffer at the size given to onInit (a smaller copy for
 * readers); the buffers passed to onDraw may be null, its own quad is used then.
 */
public class ScaleFilter extends BaseHardVideoFilter {

    private static final String VERTEX = ""
            + "attribute vec4 aPosition;\n"
            + "attribute vec2 aTextureCoord;\n"
            + "varying vec2 vTextureCoord;\n"
            + "void main() {\n"
            + "  gl_Position = aPosition;\n"
            + "  vTextureCoord = aTextureCoord;\n"
            + "}\n";
    private static final String FRAGMENT = ""
            + "precision mediump float;\n"
            + "uniform sampler2D uTexture;\n"
            + "varying vec2 vTextureCoord;\n"
            + "void main() {\n"
            + "  gl_FragColor = texture2D(uTexture, vTextureCoord);\n"
            + "}\n";

    private final int[] frameBuffer = new int[1];
    private final int[] frameBufferTexture = new int[1];
    private int program;
    private int positionLoc;
    private int textureCoordLoc;
    private int textureLoc;
    private FloatBuffer shape;
    private FloatBuffer texture;

    public static ScaleFilter create() {
        return new ScaleFilter();
    }

    /**
     * Returns the internal array itself; element 0 is the frame buffer id, usable between onInit
     * and onDestroy.
     */
    public int[] getFrameBuffer() {
        return frameBuffer;
    }

    @Override
    public void onInit(int VWidth, int VHeight) {
        super.onInit(VWidth, VHeight);
        // Fills frameBuffer and frameBufferTexture with a buffer of VWidth x VHeight.
        GLHelper.createCamFrameBuff(frameBuffer, frameBufferTexture, VWidth, VHeight);
        program = GlUtil.createProgram(VERTEX, FRAGMENT);
        positionLoc = GLES20.glGetAttribLocation(program, "aPosition");
        textureCoordLoc = GLES20.glGetAttribLocation(program, "aTextureCoord");
        textureLoc = GLES20.glGetUniformLocation(program, "uTexture");
        // Default quad and texture coordinates, used when onDraw gets null buffers.
        shape = GLHelper.getShapeVerticesBuffer();
        texture = GLHelper.getCameraTextureVerticesBuffer();
    }

    @Override
    public void onDraw(int cameraTexture, int targetFrameBuffer, FloatBuffer shapeBuffer, FloatBuffer textrueBuffer) {
        // targetFrameBuffer is not used: the frame always goes into this filter's own buffer.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0]);
        // The viewport matches the own buffer, so the whole input texture is scaled to fit it.
        GLES20.glViewport(0, 0, SIZE_WIDTH, SIZE_HEIGHT);
        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, cameraTexture);
        GLES20.glUniform1i(textureLoc, 0);
        GLHelper.enableVertex(positionLoc, textureCoordLoc,
                shapeBuffer != null ? shapeBuffer : shape, textrueBuffer != null ? textrueBuffer : texture);
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, drawIndecesBuffer.limit(), GLES20.GL_UNSIGNED_SHORT, drawIndecesBuffer);
        GLHelper.disableVertex(positionLoc, textureCoordLoc);
        // Unbinding leaves the default texture, program and frame buffer for the next drawer.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    @Override
    public void onDestroy() {
        // Frees the buffer, its texture and the program created in onInit.
        GLES20.glDeleteFramebuffers(1, frameBuffer, 0);
        GLES20.glDeleteTextures(1, frameBufferTexture, 0);
        GLES20.glDeleteProgram(program);
        super.onDestroy();
    }
}
