package tv.danmaku.ijk.media.nono.gl.core;

import android.opengl.GLES20;

/**
 * Stand-in for the player library's framebuffer renderer: a framebuffer with a 2D texture of the
 * video's size that an external texture is drawn into at a rotation. It allocates the framebuffer
 * and texture; the draw itself is left to the (absent) program.
 */
public class TextureFbo {
    private final FullFrameRect rect;
    private int framebufferId;
    private int textureId;
    private int width;
    private int height;
    private int rotation;

    public TextureFbo(Texture2dProgram program) {
        this.rect = new FullFrameRect(program);
    }

    /** Creates the framebuffer and its texture at width x height. */
    public void create(int width, int height) {
        this.width = width;
        this.height = height;
        textureId = GlCore.createTexture(GLES20.GL_TEXTURE_2D);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        int[] ids = new int[1];
        GLES20.glGenFramebuffers(1, ids, 0);
        framebufferId = ids[0];
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, textureId, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    public void resize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public int getRotation() {
        return rotation;
    }

    /** Draws the external texture with its transform into the framebuffer. */
    public void draw(int externalTextureId, float[] texMatrix, int width, int height) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId);
        GLES20.glViewport(0, 0, width, height);
        rect.drawFrame(externalTextureId, texMatrix, GlCore.IDENTITY_MATRIX);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    public int getFramebufferId() {
        return framebufferId;
    }

    public int getTextureId() {
        return textureId;
    }

    public void release(boolean releaseProgram) {
        if (framebufferId != 0) {
            GLES20.glDeleteFramebuffers(1, new int[]{framebufferId}, 0);
            framebufferId = 0;
        }
        if (textureId != 0) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            textureId = 0;
        }
        rect.release(releaseProgram);
    }
}
