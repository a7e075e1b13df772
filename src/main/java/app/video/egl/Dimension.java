/*
 * Immutable width-and-height pair that equals another Dimension only when both values match.
 * hashCode rotates the width by 16 bits and XORs in the height, so 1280x720 gives 0x05000000 ^
 * 0x2D0 = 0x050002D0; toString renders 1280x720.
 */
package app.video.egl;

public final class Dimension {

    private final int width;
    private final int height;

    public Dimension(int width, int height) {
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
        if(obj == null) {
            return false;
        }
        if(this == obj) {
            return true;
        }
        if (obj instanceof Dimension) {
            Dimension o = (Dimension) obj;
            return this.width == o.width && this.height == o.height;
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
