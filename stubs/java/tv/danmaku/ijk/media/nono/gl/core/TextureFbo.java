package tv.danmaku.ijk.media.nono.gl.core;

/**
 * Stand-in for the player library's framebuffer renderer: a framebuffer with a 2D texture of the
 * video's size that an external texture is drawn into at a rotation. It hands out ids and keeps
 * the size and rotation; no GL call is made.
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
        textureId = GlCore.createTexture(0);
        framebufferId = GlCore.nextId();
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
        rect.drawFrame(externalTextureId, texMatrix, GlCore.IDENTITY_MATRIX);
    }

    public int getFramebufferId() {
        return framebufferId;
    }

    public int getTextureId() {
        return textureId;
    }

    public void release(boolean releaseProgram) {
        framebufferId = 0;
        textureId = 0;
        rect.release(releaseProgram);
    }
}
