package tv.danmaku.ijk.media.nono.gl.core;

/**
 * Stand-in for the player library's GL texture program (not served by any registry): it keeps
 * which texture kind it draws (a 2D texture or an external OES texture) and releases nothing
 * else, since no shader is compiled.
 */
public class Texture2dProgram {

    public enum ProgramType {
        TEXTURE_2D, TEXTURE_EXT
    }

    private final ProgramType programType;
    private boolean released;

    public Texture2dProgram(ProgramType programType) {
        this.programType = programType;
    }

    public ProgramType getProgramType() {
        return programType;
    }

    public void release() {
        released = true;
    }

    public boolean isReleased() {
        return released;
    }
}
