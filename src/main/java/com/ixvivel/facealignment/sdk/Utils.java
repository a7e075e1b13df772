package com.ixvivel.facealignment.sdk;

import java.util.Vector;

/**
 * Array reshaping for MTCNN's model outputs and the box list clean-up.
 */
public class Utils {

    /**
     * Swaps the first two axes of data laid out as [h][w][stride] in place, so it becomes
     * [w][h][stride].
     */
    public static void flip_diag(float[] data, int h, int w, int stride) {
        float[] copy = data.clone();
        for (int i = 0; i < h; i++) {
            for (int j = 0; j < w; j++) {
                for (int z = 0; z < stride; z++) {
                    data[(j * h + i) * stride + z] = copy[(i * w + j) * stride + z];
                }
            }
        }
    }

    /** Flattens the first batch of a [1][a][b][c] output into out, in order. */
    public static void flatten(float[][][][] in, float[] out) {
        int p = 0;
        for (float[][] plane : in[0]) {
            for (float[] row : plane) {
                for (float v : row) {
                    out[p++] = v;
                }
            }
        }
    }

    /** Fills out[i][j][k] from in, in order. */
    public static void expand(float[] in, float[][][] out) {
        int p = 0;
        for (float[][] plane : out) {
            for (float[] row : plane) {
                for (int k = 0; k < row.length; k++) {
                    row[k] = in[p++];
                }
            }
        }
    }

    /** Takes the face probability (the second of each pair) of in into out[i][j]. */
    public static void expandProb(float[] in, float[][] out) {
        int p = 0;
        for (float[] row : out) {
            for (int j = 0; j < row.length; j++) {
                row[j] = in[p * 2 + 1];
                p++;
            }
        }
    }

    /** The boxes not deleted, in order. */
    public static Vector<Box> updateBoxes(Vector<Box> boxes) {
        Vector<Box> kept = new Vector<>();
        for (Box box : boxes) {
            if (!box.deleted) {
                kept.addElement(box);
            }
        }
        return kept;
    }
}
