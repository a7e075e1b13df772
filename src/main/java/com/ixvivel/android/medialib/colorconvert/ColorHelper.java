package com.ixvivel.android.medialib.colorconvert;

/** Converts pixels read back from GL into Android bitmap order. */
public class ColorHelper {

    /**
     * src holds glReadPixels RGBA rows, bottom row first, each pixel as 0xAABBGGRR; dst gets the
     * same image top row first as ARGB (0xAARRGGBB), ready for Bitmap.createBitmap.
     */
    public static void FIXGLPIXEL(int[] src, int[] dst, int width, int height) {
        for (int y = 0; y < height; y++) {
            int from = y * width;
            int to = (height - 1 - y) * width;
            for (int x = 0; x < width; x++) {
                int p = src[from + x];
                dst[to + x] = (p & 0xFF00FF00) | ((p & 0xFF) << 16) | ((p >> 16) & 0xFF);
            }
        }
    }
}
