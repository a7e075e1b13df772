package com.ixvivel.facealignment.sdk;

import android.graphics.Point;

/**
 * One candidate face of MTCNN: corners box = {x1, y1, x2, y2} (inclusive), its score, the
 * regression offsets bbr (fractions of width/height for each corner), five landmarks, and whether
 * suppression deleted it.
 */
public class Box {

    public int[] box = new int[4];
    public float score;
    public float[] bbr = new float[4];
    public boolean deleted;
    public Point[] landmark = new Point[5];

    public int left() {
        return box[0];
    }

    public int top() {
        return box[1];
    }

    public int width() {
        return box[2] - box[0] + 1;
    }

    public int height() {
        return box[3] - box[1] + 1;
    }

    public int area() {
        return width() * height();
    }

    /** Moves each corner by its regression offset times the box's width or height. */
    public void calibrate() {
        int w = width();
        int h = height();
        box[0] = Math.round(box[0] + w * bbr[0]);
        box[1] = Math.round(box[1] + h * bbr[1]);
        box[2] = Math.round(box[2] + w * bbr[2]);
        box[3] = Math.round(box[3] + h * bbr[3]);
        for (int i = 0; i < 4; i++) {
            bbr[i] = 0;
        }
    }

    /** Makes the box a square of its longer side around the same centre. */
    public void toSquareShape() {
        int w = width();
        int h = height();
        int side = Math.max(w, h);
        box[0] = Math.round(box[0] + (w - side) * 0.5f);
        box[1] = Math.round(box[1] + (h - side) * 0.5f);
        box[2] = box[0] + side - 1;
        box[3] = box[1] + side - 1;
    }

    /** Keeps the square inside a w x h image: moved in, and shrunk when larger than the image. */
    public void limit_square(int w, int h) {
        int side = Math.min(width(), Math.min(w, h));
        if (box[0] < 0) {
            box[0] = 0;
        }
        if (box[1] < 0) {
            box[1] = 0;
        }
        if (box[0] + side > w) {
            box[0] = w - side;
        }
        if (box[1] + side > h) {
            box[1] = h - side;
        }
        box[2] = box[0] + side - 1;
        box[3] = box[1] + side - 1;
    }
}
