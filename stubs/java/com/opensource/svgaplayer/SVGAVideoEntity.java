// Stand-in for SVGAPlayer (com.opensource.svgaplayer), an animation renderer no registry serves:
// a parsed animation. The stand-in parser decodes no SVGA data, so every entity is a placeholder
// clip with a fixed size, frame rate and frame count, which gives callers a real duration.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    static final int PLACEHOLDER_FPS = 20;
    static final int PLACEHOLDER_FRAMES = 20;
    static final int PLACEHOLDER_SIZE = 300;

    private final int fps;
    private final int frames;
    private final int width;
    private final int height;

    SVGAVideoEntity(int fps, int frames, int width, int height) {
        this.fps = fps;
        this.frames = frames;
        this.width = width;
        this.height = height;
    }

    public int getFPS() {
        return fps;
    }

    public int getFrames() {
        return frames;
    }

    int getWidth() {
        return width;
    }

    int getHeight() {
        return height;
    }
}
