/*
 * Immutable width and height pair with value equality; equal pairs give equal hash codes, and
 * toString prints them as WIDTHxHEIGHT.
 */
package app.camera.model;

public final class Resolution {
    private final int width;
    private final int height;

    public Resolution(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getHeight() {
        return this.height;
    }

    public int getWidth() {
        return this.width;
    }

    public boolean equals(Object o) {
        if (o == null) {
            return false;
        } else if (this == o) {
            return true;
        } else if (o instanceof Resolution) {
            Resolution other = (Resolution) o;
            return this.width == other.width && this.height == other.height;
        } else {
            return false;
        }
    }

    public int hashCode() {
        // Rotates width by 16 bits and XORs in height. For example, 1920x1080 gives (1920 << 16) ^
        // 1080 = 125830200, so swapped dimensions usually hash differently.
        return this.height ^ (this.width >>> 16 | this.width << 16);
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
