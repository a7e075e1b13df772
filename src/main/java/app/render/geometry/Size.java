/*
 * Immutable width and height pair with value equality and a "WxH" string form.
 */
package app.render.geometry;

public final class Size {
    private final int width;
    private final int height;

    public Size(int width, int height) {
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

        if (obj instanceof Size) {
            Size size = (Size) obj;
            return (width == size.width) && (height == size.height);
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Rotates width by 16 bits and XORs height; for 1x2, 65536 | 0 gives 65536, XOR 2 gives
        // 65538.
        return (width << 16 | width >>> 16) ^ height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
