/*
 * Mutable width/height pair with value equality; toString gives e.g. "1280x720".
 */
package com.ixvivel.android.medialib.videocapture.helper;

public class Size {
    public int width;
    public int height;
    public Size(int w, int h) {
        this.width = w;
        this.height = h;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Size)) {
            return false;
        } else {
            Size s = (Size) o;
            return this.width == s.width && this.height == s.height;
        }
    }

    @Override
    public int hashCode() {
        // For example, 1280x720 hashes to 1280*65537+1+720 = 83888081; equal sizes always hash
        // alike.
        return this.width * 65537 + 1 + this.height;
    }

    @Override
    public String toString() {
        return this.width + "x" + this.height;
    }
}
