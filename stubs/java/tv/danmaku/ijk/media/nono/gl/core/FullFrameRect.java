package tv.danmaku.ijk.media.nono.gl.core;

/**
 * Stand-in for the player library's full-screen quad drawer: it holds its program and remembers
 * the last texture and matrices it was asked to draw; no GL drawing is done.
 */
public class FullFrameRect {
    private Texture2dProgram program;
    private int lastTextureId;
    private float[] lastTexMatrix;
    private float[] lastMvpMatrix;

    public FullFrameRect(Texture2dProgram program) {
        this.program = program;
    }

    public void drawFrame(int textureId, float[] texMatrix, float[] mvpMatrix) {
        lastTextureId = textureId;
        lastTexMatrix = texMatrix;
        lastMvpMatrix = mvpMatrix;
    }

    /** Drops the program; with releaseProgram the program is released too. */
    public void release(boolean releaseProgram) {
        if (program != null && releaseProgram) {
            program.release();
        }
        program = null;
    }

    public int getLastTextureId() {
        return lastTextureId;
    }
}
