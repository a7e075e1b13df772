/*
 * A single GPU pass mixes each pixel with a weighted average of itself and its eight neighbours,
 * blended by a strength that follows from the level fixed at construction. onInit compiles the
 * program and looks up its attribute and uniform locations; onDraw then draws the input texture
 * into the target frame buffer with the caller's quad buffers, which must not be null here.
 */
package com.ixvivel.android.medialib.videofilter.beauty;

import android.opengl.GLES20;

import com.ixvivel.android.medialib.gles.utils.GlUtil;
import com.ixvivel.android.medialib.videofilter.BaseHardVideoFilter;

import java.nio.FloatBuffer;

/**
 * Skin smoothing in one stage: each pixel is mixed with a 3x3 Gaussian blur of its neighbourhood,
 * the more the higher the level (0 leaves the picture as it is, 5 and up blurs fully).
 */
public class CameraVideoBlurStageFilter extends BaseHardVideoFilter {

    private static final String VERTEX = ""
            + "attribute vec4 position;\n"
            + "attribute vec2 inputTextureCoordinate;\n"
            + "varying vec2 vCoord;\n"
            + "void main() {\n"
            + "  gl_Position = position;\n"
            + "  vCoord = inputTextureCoordinate;\n"
            + "}\n";
    /**
     * Weights are 4 for the centre, 2 for each of the four side neighbours and 1 for each of the
     * four corners: 4 + 8 + 4 = 16, hence the division by 16.0.
     */
    private static final String FRAGMENT = ""
            + "precision mediump float;\n"
            + "uniform sampler2D texture;\n"
            + "uniform vec2 texOffset;\n"
            + "uniform float strength;\n"
            + "varying vec2 vCoord;\n"
            + "void main() {\n"
            + "  vec4 c = texture2D(texture, vCoord);\n"
            + "  vec4 sum = c * 4.0;\n"
            + "  sum += (texture2D(texture, vCoord + vec2(texOffset.x, 0.0)) + texture2D(texture, vCoord - vec2(texOffset.x, 0.0))\n"
            + "        + texture2D(texture, vCoord + vec2(0.0, texOffset.y)) + texture2D(texture, vCoord - vec2(0.0, texOffset.y))) * 2.0;\n"
            + "  sum += texture2D(texture, vCoord + texOffset) + texture2D(texture, vCoord - texOffset)\n"
            + "        + texture2D(texture, vCoord + vec2(texOffset.x, -texOffset.y)) + texture2D(texture, vCoord + vec2(-texOffset.x, texOffset.y));\n"
            + "  gl_FragColor = mix(c, sum / 16.0, strength);\n"
            + "}\n";

    /**
     * Fixed per instance; a different strength needs a new filter.
     */
    private final int level;
    private int program;
    private int positionLoc;
    private int textureCoordLoc;
    private int textureLoc;
    private int offsetLoc;
    private int strengthLoc;

    public CameraVideoBlurStageFilter(int level) {
        this.level = level;
    }

    /** The share of blur in the output for a level: 0.2 a step, at most 1. */
    public static float strengthOf(int level) {
        // Negative levels give 0 and high ones are capped: level 3 gives 0.6, level 7 gives 1.4
        // clamped to 1.
        return Math.max(0f, Math.min(1f, level * 0.2f));
    }

    @Override
    public void onInit(int VWidth, int VHeight) {
        super.onInit(VWidth, VHeight);
        program = GlUtil.createProgram(VERTEX, FRAGMENT);
        positionLoc = GLES20.glGetAttribLocation(program, "position");
        textureCoordLoc = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        textureLoc = GLES20.glGetUniformLocation(program, "texture");
        offsetLoc = GLES20.glGetUniformLocation(program, "texOffset");
        strengthLoc = GLES20.glGetUniformLocation(program, "strength");
    }

    @Override
    public void onDraw(int cameraTexture, int targetFrameBuffer, FloatBuffer shapeBuffer, FloatBuffer textrueBuffer) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, targetFrameBuffer);
        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, cameraTexture);
        GLES20.glUniform1i(textureLoc, 0);
        // One texel step in each direction, recomputed from the current size every frame; at 720 x
        // 1280 it is about 0.00139 by 0.00078.
        setFloatVec2(offsetLoc, new float[]{1.0f / SIZE_WIDTH, 1.0f / SIZE_HEIGHT});
        setFloat(strengthLoc, strengthOf(level));
        // Rewound because glVertexAttribPointer reads from the buffer's current position; stride 8
        // is two 4-byte floats per vertex.
        shapeBuffer.position(0);
        GLES20.glVertexAttribPointer(positionLoc, 2, GLES20.GL_FLOAT, false, 8, shapeBuffer);
        GLES20.glEnableVertexAttribArray(positionLoc);
        textrueBuffer.position(0);
        GLES20.glVertexAttribPointer(textureCoordLoc, 2, GLES20.GL_FLOAT, false, 8, textrueBuffer);
        GLES20.glEnableVertexAttribArray(textureCoordLoc);
        // The viewport covers the full SIZE_WIDTH x SIZE_HEIGHT target.
        GLES20.glViewport(0, 0, SIZE_WIDTH, SIZE_HEIGHT);
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, drawIndecesBuffer.limit(), GLES20.GL_UNSIGNED_SHORT, drawIndecesBuffer);
        GLES20.glDisableVertexAttribArray(positionLoc);
        GLES20.glDisableVertexAttribArray(textureCoordLoc);
        // Unbinding leaves default GL state for the next filter.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    @Override
    public void onDestroy() {
        GLES20.glDeleteProgram(program);
        super.onDestroy();
    }
}
