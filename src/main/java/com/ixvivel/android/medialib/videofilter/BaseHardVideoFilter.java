/*
 * Base for GL filter stages that do nothing by default: onInit records the output size and builds
 * an index buffer, onDraw renders an input texture into a target frame buffer, and onDestroy frees
 * resources, with subclasses overriding the parts they need. The direction flag starts at -1,
 * which GLHelper's texture coordinate builder treats as neither mirrored nor flipped.
 */
package com.ixvivel.android.medialib.videofilter;

import android.opengl.GLES20;

import com.ixvivel.android.medialib.gles.PixelsReader;
import com.ixvivel.android.medialib.videocapture.gl.GLHelper;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * A GL filter stage: draws an input texture into a target frame buffer at the size given to onInit.
 */
public class BaseHardVideoFilter {

    public enum FilterType {
        NORMAL,
        NO_INPUT_TEXTURE
    }

    public enum FilterTarget {
        PREVIEW,
        ENCODER
    }

    protected int SIZE_WIDTH;
    protected int SIZE_HEIGHT;
    /**
     * Stays -1 until the first onDirectionUpdate.
     */
    protected int directionFlag = -1;
    protected ShortBuffer drawIndecesBuffer;

    public void onInit(int VWidth, int VHeight) {
        SIZE_WIDTH = VWidth;
        SIZE_HEIGHT = VHeight;
        drawIndecesBuffer = GLHelper.getDrawIndecesBuffer();
    }

    public void onDrawBefore(int cameraTexture, PixelsReader pixelsReader) {
    }

    public void onDraw(final int cameraTexture, final int targetFrameBuffer, final FloatBuffer shapeBuffer, final FloatBuffer textrueBuffer) {
    }

    /**
     * Stages that ignore the target fall through to the four-argument draw.
     */
    public void onDraw(FilterTarget target, final int cameraTexture, final int targetFrameBuffer, final FloatBuffer shapeBuffer, final FloatBuffer textrueBuffer) {
        onDraw(cameraTexture, targetFrameBuffer, shapeBuffer, textrueBuffer);
    }

    public void onDestroy() {
    }

    public void onDirectionUpdate(int directionFlag) {
        this.directionFlag = directionFlag;
    }

    public FilterType getFilterType() {
        return FilterType.NORMAL;
    }

    /** Drains GL errors left by earlier stages, so this stage's checks see only its own. */
    protected void clearIfNees() {
        // Loops because glGetError clears only one recorded error per call.
        while (GLES20.glGetError() != GLES20.GL_NO_ERROR) {
        }
    }

    protected void setFloat(int location, float value) {
        GLES20.glUniform1f(location, value);
    }

    protected void setFloatVec2(int location, float[] value) {
        // Uploads the first two floats of value as one vec2.
        GLES20.glUniform2fv(location, 1, FloatBuffer.wrap(value));
    }
}
