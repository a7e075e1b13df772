/*
 * Builds the GL program for bubbles from two raw-resource shader sources and caches the uniform
 * and attribute locations once. Draw code then calls useProgram, then setMatrixAndTexture, then
 * binds vertex data to the exposed attribute locations. The constructor issues GL calls, so it
 * needs a current GL context on the calling thread.
 */
package com.ixvivel.android.common.view.glbubble.gl;

import android.content.Context;
import android.opengl.GLES20;

import com.pribevel.android.R;
import app.util.CommonUtils;
import com.ixvivel.android.common.view.glbubble.shader.ShaderUtils;

public class BubbleProgram {

    // 定点颜色(片段)渲染程序
    private final int program;

    /**
     * Looked up once by name after linking. GL returns -1 for a name that the linked shaders do
     * not actively use.
     */
    private final int uMatrixLocation;
    private final int uTextureUnitLocation;

    /**
     * The attribute locations are exposed through getters so vertex buffers can bind their data to
     * them.
     */
    private final int aPositionLocation;
    private final int aTextureCoordinatesLocation;
    private final int aAlphaLocation;

    public BubbleProgram(Context context) {

        program = ShaderUtils.createProgram(CommonUtils.readRawResource(context, R.raw.glbubble_vertex_shader),
                CommonUtils.readRawResource(context, R.raw.glbubble_fragment_shader));

        uMatrixLocation = GLES20.glGetUniformLocation(program, "u_Matrix");
        uTextureUnitLocation = GLES20.glGetUniformLocation(program, "u_TextureUnit");

        aPositionLocation = GLES20.glGetAttribLocation(program, "a_Position");
        aTextureCoordinatesLocation = GLES20.glGetAttribLocation(program, "a_TextureCoordinates");
        aAlphaLocation = GLES20.glGetAttribLocation(program, "a_Alpha");
    }

    public int getAlphaLocation() {
        return aAlphaLocation;
    }

    public int getPositionLocation() {
        return aPositionLocation;
    }

    public int getTextureCoordinatesLocation() {
        return aTextureCoordinatesLocation;
    }

    /**
     * Must be called before setMatrixAndTexture, because glUniform calls write to the program that
     * is currently in use.
     */
    public void useProgram() {
        GLES20.glUseProgram(program);
    }

    public void setMatrixAndTexture(float[] matrix, int textureId) {
        GLES20.glUniformMatrix4fv(uMatrixLocation, 1, false, matrix, 0);

        // The texture is bound to unit 0, and the sampler uniform is set to that same unit 0; the
        // two numbers must match.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(uTextureUnitLocation, 0);
    }
}
