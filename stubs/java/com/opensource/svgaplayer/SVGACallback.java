// Stand-in for SVGAPlayer (com.opensource.svgaplayer), an animation renderer no registry serves:
// what SVGAImageView tells its caller while it plays (each frame, a pause, a repeat, the end).
package com.opensource.svgaplayer;

public interface SVGACallback {
    void onPause();

    void onFinished();

    void onRepeat();

    void onStep(int frame, double percentage);
}
