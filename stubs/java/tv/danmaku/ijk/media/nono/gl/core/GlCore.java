package tv.danmaku.ijk.media.nono.gl.core;

import android.opengl.Matrix;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the player library's GL helpers (not served by any registry): texture ids and the
 * identity matrix. No GL call is made; each created texture gets the next id.
 */
public class GlCore {
    public static final float[] IDENTITY_MATRIX = new float[16];
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    static {
        Matrix.setIdentityM(IDENTITY_MATRIX, 0);
    }

    /** A new texture id for target (2D or external OES). */
    public static int createTexture(int target) {
        return NEXT_ID.getAndIncrement();
    }

    static int nextId() {
        return NEXT_ID.getAndIncrement();
    }
}
