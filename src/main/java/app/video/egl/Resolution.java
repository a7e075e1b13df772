/*
 * Immutable width-and-height value that equals another Resolution only when both fields match, and
 * never a Dimension holding the same numbers. Its hash swaps the width's 16-bit halves and XORs in
 * the height, e.g. 1920x1080 gives 0x07800000 ^ 0x438 = 0x07800438.
 */
package app.video.egl;

public final class Resolution {

    private final int width;
    private final int height;

    public Resolution(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (obj instanceof Resolution) {
            Resolution o = (Resolution) obj;
            return width == o.width && height == o.height;
        }

        return false;
    }

    @Override
    public int hashCode() {
        return height ^ ((width << 16) | (width >>> 16));
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }

}
